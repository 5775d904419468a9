/*
 * Counts customers for several customer discount configurations at once, one background task per
 * map entry on a private thread pool. Each task tells the listeners it has started, asks
 * CustomerService over HTTP RPC for the count of its discount wrap, then reports the count or an
 * error code to every registered listener. Success and failure callbacks are queued onto the Swing
 * event thread with invokeLater, while the start callback runs on the pool thread. Tasks run
 * concurrently, so results can arrive in any order and are told apart by the wrap they carry.
 */
package com.altarex.shop.client.agent.customer;

import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.listener.StatCustomerCountByDiscountListener;
import com.altarex.shop.client.ui.customer.CustomerDiscountConfigItemPane;
import com.altarex.shop.common.consts.Jk2cloudErrorCode;
import com.altarex.shop.common.model.CustomerDiscountWrap;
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
 * 根据客户折扣统计会员的数量
 *
 */
public class StatMemberCountByCustomerDiscountAgent
{
	private ThreadPoolExecutor threadPool;
	/**
	 * Copy-on-write list, so the fire methods can iterate on pool or event threads while listeners
	 * are added or removed elsewhere without a ConcurrentModificationException.
	 */
	private List<StatCustomerCountByDiscountListener> listeners = null;

	public StatMemberCountByCustomerDiscountAgent()
	{
		listeners = new CopyOnWriteArrayList<StatCustomerCountByDiscountListener>();
		// Core 5, max 10, but the deque is unbounded, so ThreadPoolExecutor queues extra tasks
		// instead of starting more than 5 threads; with core timeout enabled, idle threads end
		// after 10 minutes.
		threadPool = new ThreadPoolExecutor(5, 10, 10, TimeUnit.MINUTES,
				new LinkedBlockingDeque<Runnable>());		
		threadPool.allowCoreThreadTimeOut(true);
	}

	/**
	 * Submits one task per entry and returns at once; an empty map submits nothing and fires no
	 * callbacks.
	 */
	public void startStat(Map<CustomerDiscountWrap, CustomerDiscountConfigItemPane> map, Boolean hasMobile)
	{
		for (Map.Entry<CustomerDiscountWrap, CustomerDiscountConfigItemPane> entry1 : map.entrySet())
		{
			CustomerDiscountWrap config = entry1.getKey();
			CustomerDiscountConfigItemPane pane = entry1.getValue();

			threadPool.execute(new StatCount(pane, config, hasMobile));
		}
	}
	
	class StatCount implements Runnable
	{
		private CustomerDiscountConfigItemPane pane;
		private CustomerDiscountWrap config;
		private Boolean hasMobile;
		public StatCount(CustomerDiscountConfigItemPane pane, CustomerDiscountWrap config, Boolean hasMobile)
		{
			this.pane = pane;
			this.config = config;
			this.hasMobile = hasMobile;
		}

		public void run()
		{			
			// Called before the try, so an exception from a listener's onStart ends the task with
			// neither a success nor a failure callback.
			fireOnStart(config);
			try
			{
				CustomerService service = HttpRPC.getService(
						CustomerService.class, ClientContext.getJk2cloudServerRPCURL());
				int count = service.getCustomerCountByCustomerDiscountConfig(config, hasMobile);
				fireOnSuccess(config, count);
			}
			catch (HttpRPCException ex)
			{
				fireOnFailed(config, ex.getCode(), ex.getMessage());
				ex.printStackTrace();
			}
			catch (Exception ex)
			{
				// Any exception other than HttpRPCException is reported with UNKNOWN_ERROR and a
				// fixed message instead of its own.
				ex.printStackTrace();
				fireOnFailed(config, Jk2cloudErrorCode.UNKNOWN_ERROR, "未知错误");
			}			
		}
	}

	public void addListener(StatCustomerCountByDiscountListener lis)
	{
		// Duplicates, judged by equals, are skipped, so a listener added twice is notified once.
		if(!listeners.contains(lis))
		{
			listeners.add(lis);
		}
	}

	public void removeListener(StatCustomerCountByDiscountListener lis)
	{
		if(listeners.contains(lis))
		{
			listeners.remove(lis);
		}
	}
	
	private void fireOnStart(CustomerDiscountWrap config)
	{
		for (final StatCustomerCountByDiscountListener listener : listeners)
		{
			listener.onStart(config);
		}
	}

	private void fireOnSuccess(final CustomerDiscountWrap config, final int count)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				for (final StatCustomerCountByDiscountListener listener : listeners)
				{
					listener.onSuccess(config, count);
				}
			}
		});
	}

	private void fireOnFailed(final CustomerDiscountWrap config, final int code, final String msg)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				for (final StatCustomerCountByDiscountListener listener : listeners)
				{
					listener.onFailed(config, code, msg);
				}
			}
		});
	}
}
