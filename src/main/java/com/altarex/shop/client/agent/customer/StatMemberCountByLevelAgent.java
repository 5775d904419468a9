/*
 * Counts customers per member level in parallel: each map key is turned into a MemberLevelEnum and
 * sent to CustomerService over HTTP RPC by a task on a private pool. Listeners hear of the start
 * on the pool thread and of the count or error on the Swing event thread.
 */
package com.altarex.shop.client.agent.customer;

import com.altarex.common.enums.MemberLevelEnum;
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
 * 根据会员等级查询会员的数量
 *
 */
public class StatMemberCountByLevelAgent
{
	private ThreadPoolExecutor threadPool;
	private List<StatMemberCountListener> listeners = null;
	private static final String MEMBER_LEVEL_OTHER = "散客";

	public StatMemberCountByLevelAgent()
	{
		listeners = new CopyOnWriteArrayList<StatMemberCountListener>();
		// The unbounded queue means only the 5 core threads ever run; they time out after 10 idle
		// minutes because core timeout is enabled.
		threadPool = new ThreadPoolExecutor(5, 10, 10, TimeUnit.MINUTES,
				new LinkedBlockingDeque<Runnable>());		
		threadPool.allowCoreThreadTimeOut(true);
	}

	/**
	 * Takes no mobile flag; every level count is requested with null as the second argument.
	 */
	public void startStat(Map<String, GroupWithCountItemPanel> map)
	{
		for (Map.Entry<String, GroupWithCountItemPanel> entry1 : map.entrySet())
		{
			String name = entry1.getKey();
			GroupWithCountItemPanel pane = entry1.getValue();

			threadPool.execute(new StatCount(name, pane));
		}
	}
	
	class StatCount implements Runnable
	{
		private String name;
		private GroupWithCountItemPanel pane;
		public StatCount(String name, GroupWithCountItemPanel pane)
		{
			this.name = name;
			this.pane = pane;
		}

		public void run()
		{			
			fireOnStart(name);
			try
			{
				CustomerService service = HttpRPC.getService(
						CustomerService.class, ClientContext.getJk2cloudServerRPCURL());
				MemberLevelEnum level = null;
				// if MEMBER_LEVEL_OTHER is selected, member level to search should be null
				// if not, the member level to search should be same as the item name
				if (!name.equals(MEMBER_LEVEL_OTHER))
				{
					// valueOf needs the exact constant name; any other key throws
					// IllegalArgumentException, which the generic catch reports as UNKNOWN_ERROR.
					level = MemberLevelEnum.valueOf(name);
				}
				int count = service.getCustomerCountByLevel(level, null);
				// Reported under the map key, so the MEMBER_LEVEL_OTHER item keeps its own name
				// rather than the null level that was queried.
				fireOnSuccess(name, count);
			}
			catch (HttpRPCException ex)
			{
				fireOnFailed(name, ex.getCode(), ex.getMessage());
				ex.printStackTrace();
			}
			catch (Exception ex)
			{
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

	/**
	 * Queued with invokeLater, so listeners' onFailed runs on the event thread after the task has
	 * ended.
	 */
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
