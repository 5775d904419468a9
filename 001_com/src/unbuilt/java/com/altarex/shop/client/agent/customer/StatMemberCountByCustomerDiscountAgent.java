/*
 * Counts customers for each discount configuration by sending one background task per
 * configuration to the server through HttpRPC. startStat submits a StatCount for each map entry to
 * a shared pool. Each task fires onStart, calls the customer service, and then reports onSuccess
 * with the count or onFailed with a code and message. All three fire methods read the same
 * listener list. Success and failure reach listeners on the Swing event thread, while start is
 * fired on the pool thread.
 */
package com.altarex.shop.client.agent.customer;

import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.listener.StatCustomerCountByDiscountListener;
import com.altarex.shop.client.ui.customer.CustomerDiscountConfigItemPane;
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

public class StatMemberCountByCustomerDiscountAgent {

	private ThreadPoolExecutor threadPool;
	private List<StatCustomerCountByDiscountListener> listeners = null;
	
	/**
	 * 统计用户数
	 */
	public StatMemberCountByCustomerDiscountAgent() {
		listeners = new CopyOnWriteArrayList<StatCustomerCountByDiscountListener>();
		// The queue is unbounded, so the pool does not grow past its 5 core threads and extra
		// tasks wait in the queue. allowCoreThreadTimeOut lets idle threads end after 10 minutes,
		// so an idle agent holds no threads.
		threadPool = new ThreadPoolExecutor(5, 10, 10, TimeUnit.MINUTES, new LinkedBlockingDeque<Runnable>());
		threadPool.allowCoreThreadTimeOut(true);
	}
	
	/**
	 * 开始统计用户数
	 * @param map
	 */
	public void startStat(Map<CustomerDiscountWrap, CustomerDiscountConfigItemPane> map){
		// An empty map submits nothing and fires no event. Tasks run in parallel, so results may
		// arrive in any order.
		for (Map.Entry<CustomerDiscountWrap, CustomerDiscountConfigItemPane> entry : map.entrySet()) {
			CustomerDiscountWrap config = entry.getKey();
			CustomerDiscountConfigItemPane pane = entry.getValue();
			threadPool.execute(new StatCount(pane, config));
		}
	}
	
	class StatCount implements Runnable {
		private CustomerDiscountConfigItemPane pane;
		private CustomerDiscountWrap  config;
		public StatCount(CustomerDiscountConfigItemPane pane, CustomerDiscountWrap config) {
			this.pane = pane;
			this.config = config;
		}
		@Override
		public void run() {
			fireOnStart(config);
			try {
				CustomerService service = (CustomerService) HttpRPC.getService(CustomerService.class,ClientContext.getJk2cloudServerRPCURL());
				int count = service.getCustomerCountByCustomerDiscountConfig(config);
				fireOnSuccess(config, count);
			} catch (HttpRPCException ex) {
				fireOnFailed(config, ex.getCode(), ex.getMessage());
				ex.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
				fireOnFailed(config, 9999, "未知错误");
			}
		}
		
	}
	
	public void addListener(StatCustomerCountByDiscountListener lis){
		// A listener already present, compared by equals, is not added a second time.
		if(!listeners.contains(lis))
		listeners.add(lis);
	}
	
	public void removeListener(StatCustomerCountByDiscountListener lis){
		if(listeners.contains(lis))
		listeners.remove(lis);
	}
	
	/**
	 * 统计开始反馈
	 * @param config
	 */
	private void fireOnStart(CustomerDiscountWrap config) {
		for (StatCustomerCountByDiscountListener listener : listeners) {
			listener.onStart(config);
		}
	}
	
	/**
	 * 统计结束反馈
	 * @param config
	 * @param count
	 */
	private void fireOnSuccess(final CustomerDiscountWrap config, final int count) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				for (StatCustomerCountByDiscountListener listener : listeners) {
					listener.onSuccess(config, count);
				}
			}
		});
	}
	
	/**
	 * 统计失败反馈
	 * @param config
	 * @param code 
	 * @param msg
	 */
	private void fireOnFailed(final CustomerDiscountWrap config, final int code, final String msg) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				for (StatCustomerCountByDiscountListener listener : listeners) {
					listener.onFailed(config, code, msg);
				}
			}
		});
	}

}
