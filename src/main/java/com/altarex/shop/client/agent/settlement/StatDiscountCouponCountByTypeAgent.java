/*
 * Counts discount coupons per coupon type in parallel and reports each count to registered
 * listeners. startStat queues one StatCount task per map entry on a thread pool. Each task asks
 * the server's DiscountCouponService for the count of its type and then notifies the listeners.
 * Start events fire on the pool thread, while success and failure events are posted to the Swing
 * event thread.
 */
package com.altarex.shop.client.agent.settlement;

import com.altarex.common.enums.DiscountCouponTypeEnum;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.listener.settlement.StatDiscountCouponCountListener;
import com.altarex.shop.client.ui.cashier.GroupWithCountItemPanel;
import com.altarex.shop.common.consts.Jk2cloudErrorCode;
import com.altarex.shop.common.rpc.DiscountCouponService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

/**
 * 统计各种类型优惠券的数量
 */  
public class StatDiscountCouponCountByTypeAgent {

	private ThreadPoolExecutor threadPool;

	private List<StatDiscountCouponCountListener> listeners = null;//监听器集合
	
	public StatDiscountCouponCountByTypeAgent() {
		listeners = new ArrayList<StatDiscountCouponCountListener>();
		// 采用线程池管理统计线程
		threadPool = new ThreadPoolExecutor(5, 10, 10, TimeUnit.MINUTES,
				new LinkedBlockingDeque<Runnable>());
		// With an unbounded queue the pool never grows past its 5 core threads, so a sixth group
		// waits its turn. Allowing core thread timeout lets every thread end after 10 idle
		// minutes.
		threadPool.allowCoreThreadTimeOut(true);

	}

	public void startStat(Map<String, GroupWithCountItemPanel> groupMap) {
		// Each map key becomes the task's name and is echoed back in every listener event, so
		// listeners can match results to groups.
		for (Map.Entry<String, GroupWithCountItemPanel> entry : groupMap.entrySet()) {
			String name = entry.getKey();
			GroupWithCountItemPanel pane = entry.getValue();
			threadPool.execute(new StatCount(name, pane));
		}
	}

	private static final String DISCOUNT_ALL = "全部";

	class StatCount implements Runnable {
		
		private String name;
		private GroupWithCountItemPanel pane;

		public StatCount(String name,GroupWithCountItemPanel pane) {
			this.name = name;
			this.pane = pane;
		}

		@Override
		public void run() {
			fireOnStart(name);
			try {
				DiscountCouponService service = HttpRPC.getService(DiscountCouponService.class,ClientContext.getJk2cloudServerRPCURL());
				DiscountCouponTypeEnum type = null;

				// The name 全部 means every type and is sent as a null type. Any other name must
				// match a DiscountCouponTypeEnum constant exactly, or valueOf throws and the
				// generic branch reports UNKNOWN_ERROR.
				if (!DISCOUNT_ALL.equals(name)) {
					type = DiscountCouponTypeEnum.valueOf(name);
				}
				int count = service.getDiscountCouponCountByType(type);

				fireOnSuccess(name, count);
			}catch(HttpRPCException ex) {
				fireOnFailed(name, ex.getCode(), ex.getMessage());
				ex.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
				fireOnFailed(name, Jk2cloudErrorCode.UNKNOWN_ERROR, "未知错误");
			} 
		}

	}

	public void addListener(StatDiscountCouponCountListener lis) {
		// Duplicate registrations are ignored, so a listener is notified at most once per event.
		if (!listeners.contains(lis)) {
			listeners.add(lis);
		}
	}

	public void removeListener(StatDiscountCouponCountListener lis) {
		if (listeners.contains(lis)) {
			listeners.remove(lis);
		}
	}

	private void fireOnStart(String name) {
		for (StatDiscountCouponCountListener listener : listeners) {
			listener.onStart(name);
		}
	}

	private void fireOnSuccess(final String name, final int count) {
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() { // 需要在事件线程中执行
				for (StatDiscountCouponCountListener listener : listeners) {
					listener.onSuccess(name, count);
				}

			}
		});

	}

	private void fireOnFailed(final String name, final int code, final String msg) {

		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() { // 需要在事件线程中执行
				for (StatDiscountCouponCountListener listener : listeners) {
					listener.onFailed(name, code, msg);
				}

			}
		});

	}

}
