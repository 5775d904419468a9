/*
 * Runs one background count per member-label item, asking CustomerService over HTTP RPC how many
 * customers carry each label, optionally narrowed by the mobile flag. Results and failures go back
 * to the listeners on the Swing event thread, keyed by the item name taken from the map.
 */
package com.altarex.shop.client.agent.customer;

import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.listener.StatMemberCountListener;
import com.altarex.shop.client.ui.cashier.GroupWithCountItemPanel;
import com.altarex.shop.common.consts.Jk2cloudErrorCode;
import com.altarex.shop.common.rpc.CustomerService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

/**
 * 根据标签统计会员的数量
 *
 */
public class StatMemberCountByLabelAgent
{
	private ThreadPoolExecutor threadPool;
	private List<StatMemberCountListener> listeners = null;
	private static final String MEMBER_LABEL_ALL = "全部";

	public StatMemberCountByLabelAgent()
	{
		listeners = new CopyOnWriteArrayList<StatMemberCountListener>();
		// With the unbounded deque, at most the 5 core threads run counts at once; the other tasks
		// wait in the queue.
		threadPool = new ThreadPoolExecutor(5, 10, 10, TimeUnit.MINUTES,
				new LinkedBlockingDeque<Runnable>());		
		threadPool.allowCoreThreadTimeOut(true);
	}

	public void startStat(Map<String, GroupWithCountItemPanel> map, Boolean hasMobile)
	{
		for (Map.Entry<String, GroupWithCountItemPanel> entry1 : map.entrySet())
		{
			String name = entry1.getKey();
			GroupWithCountItemPanel pane = entry1.getValue();

			threadPool.execute(new StatCount(name, pane, hasMobile));
		}
	}
	
	class StatCount implements Runnable
	{
		private String name;
		private GroupWithCountItemPanel pane;
		private Boolean hasMobile;
		public StatCount(String name, GroupWithCountItemPanel pane, Boolean hasMobile)
		{
			this.name = name;
			this.pane = pane;
			this.hasMobile = hasMobile;
		}

		public void run()
		{			
			// Runs on the pool thread and outside the try, unlike the success and failure
			// callbacks.
			fireOnStart(name);
			try
			{
				CustomerService service = HttpRPC.getService(
						CustomerService.class, ClientContext.getJk2cloudServerRPCURL());
				String labelName = "";
				// if MEMBER_LABEL_ALL is selected, label name to query should be empty string
				// if not, the label name to query should be same as the item name
				if (!name.equals(MEMBER_LABEL_ALL))
				{
					labelName = name;
				}
				int count = service.getCustomerCountByLabel(labelName, hasMobile);
				// Reports the item name, not labelName, so the all-labels item is reported under
				// MEMBER_LABEL_ALL rather than an empty string.
				fireOnSuccess(name, count);
			}
			catch (HttpRPCException ex)
			{
				fireOnFailed(name, ex.getCode(), ex.getMessage());
				ex.printStackTrace();
			}
			catch (Exception ex)
			{
				// A null item name fails at name.equals and lands here, reported as UNKNOWN_ERROR.
				ex.printStackTrace();
				fireOnFailed(name, Jk2cloudErrorCode.UNKNOWN_ERROR, "未知错误");
			}			
		}
	}

	public void addListener(StatMemberCountListener lis)
	{
		if(!listeners.contains(lis))
		{
			listeners.add(lis);
		}
	}

	public void removeListener(StatMemberCountListener lis)
	{
		// Removing a listener that was never added does nothing.
		if(listeners.contains(lis))
		{
			listeners.remove(lis);
		}
	}
	
	private void fireOnStart(String name)
	{
		for (final StatMemberCountListener listener : listeners)
		{
			listener.onStart(name);
		}
	}

	private void fireOnSuccess(final String name, final int count)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				for (final StatMemberCountListener listener : listeners)
				{
					listener.onSuccess(name, count);
				}
			}
		});
	}

	private void fireOnFailed(final String name, final int code, final String msg)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				for (final StatMemberCountListener listener : listeners)
				{
					listener.onFailed(name, code, msg);
				}
			}
		});
	}
}
