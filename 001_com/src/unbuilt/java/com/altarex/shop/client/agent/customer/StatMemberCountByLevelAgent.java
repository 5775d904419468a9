/*
 * Counts customers per member level, running one background task per level name against the
 * customer service over HttpRPC. startStat submits a StatCount for each map entry. Each task fires
 * onStart on the pool thread and turns the name into a MemberLevelEnum or null. It then reports
 * onSuccess with the count, or onFailed with a code and message, on the Swing event thread. All
 * tasks share the pool and the listener list.
 */
package com.altarex.shop.client.agent.customer;

import com.altarex.common.enums.MemberLevelEnum;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.listener.StatMemberCountListener;
import com.altarex.shop.client.ui.cashier.GroupWithCountItemPanel;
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

public class StatMemberCountByLevelAgent {

	private ThreadPoolExecutor threadPool;
	private List<StatMemberCountListener> listeners = null;
	/**
	 * This key is sent to the server as a null level rather than as an enum constant.
	 */
	private static final String MEMBER_LEVEL_OTHER = "散客";
	
	/**
	 * 统计用户数
	 */
	public StatMemberCountByLevelAgent() {
		listeners = new CopyOnWriteArrayList<StatMemberCountListener>();
		// The queue is unbounded, so tasks run on at most the 5 core threads, and idle ones end
		// after 10 minutes.
		threadPool = new ThreadPoolExecutor(5, 10, 10, TimeUnit.MINUTES, new LinkedBlockingDeque<Runnable>());
		threadPool.allowCoreThreadTimeOut(true);
	}
	
	/**
	 * 开始统计按用户等级
	 * @param map
	 */
	public void startStat(Map<String,GroupWithCountItemPanel> map){
		for (Map.Entry<String, GroupWithCountItemPanel> entry : map.entrySet()) {
			String name = entry.getKey();
			GroupWithCountItemPanel pane = entry.getValue();
			threadPool.execute(new StatCount(name, pane));
		}
	}
	
	class StatCount implements Runnable {
		private String name;
		private GroupWithCountItemPanel pane;
		public StatCount(String name, GroupWithCountItemPanel pane) {
			this.name = name;
			this.pane = pane;
		}
		@Override
		public void run() {
			fireOnStart(name);
			try {
				CustomerService service = (CustomerService) HttpRPC.getService(CustomerService.class,ClientContext.getJk2cloudServerRPCURL());
				MemberLevelEnum level = null;
				// Other names must match a MemberLevelEnum constant name exactly. Otherwise
				// valueOf throws IllegalArgumentException, which the generic catch reports as code
				// 9999 after onStart has already fired.
				if(!name.equals(MEMBER_LEVEL_OTHER)){
					level = MemberLevelEnum.valueOf(name);
				}
				
				int count = service.getCustomerCountByLevel(level);
				fireOnSuccess(name, count);
			} catch (HttpRPCException ex) {
				fireOnFailed(name, ex.getCode(), ex.getMessage());
				ex.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
				fireOnFailed(name, 9999, "未知错误");
			}
		}
		
	}
	
	public void addListener(StatMemberCountListener lis){
		if(!listeners.contains(lis))
		listeners.add(lis);
	}
	
	public void removeListener(StatMemberCountListener lis){
		if(listeners.contains(lis))
		listeners.remove(lis);
	}
	
	/**
	 * 统计开始反馈
	 * @param name
	 */
	private void fireOnStart(String name) {
		for (StatMemberCountListener listener : listeners) {
			listener.onStart(name);
		}
	}
	
	/**
	 * 统计结束反馈
	 * @param name
	 * @param count
	 */
	private void fireOnSuccess(final String name, final int count) {
		// Success and failure are posted with invokeLater, so listeners can update Swing
		// components on the event thread after the task has moved on.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				for (StatMemberCountListener listener : listeners) {
					listener.onSuccess(name, count);
				}
			}
		});
	}
	
	/**
	 * 统计失败反馈
	 * @param name
	 * @param code 
	 * @param msg
	 */
	private void fireOnFailed(final String name, final int code, final String msg) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				for (StatMemberCountListener listener : listeners) {
					listener.onFailed(name, code, msg);
				}
			}
		});
	}
	
}
