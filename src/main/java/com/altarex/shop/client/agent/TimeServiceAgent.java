package com.altarex.shop.client.agent;

import com.altarex.shop.client.ClientContext;
import com.altarex.shop.common.rpc.Jk2cloudTimeService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.Calendar;
import java.util.Date;

/**
 * 店铺服务器时间同步服务。登录后定时读取服务器时间，记下与本机时钟的差值，
 * getServerTime 按本机时钟加上该差值给出服务器时间。
 */
public class TimeServiceAgent {

	private static TimeServiceAgent instance = null;

	/** 同步间隔：5分钟 */
	private static final long SYNC_PERIOD = 5 * 60 * 1000L;

	/** 服务器时间减去本机时间（毫秒）；同步前为0，即本机时间 */
	private volatile long offset = 0;

	private Thread syncThread = null;

	protected TimeServiceAgent() {
	}

	public static synchronized TimeServiceAgent getInstance() {
		if (instance == null) {
			instance = new TimeServiceAgent();
		}
		return instance;
	}

	protected Calendar getCurrentTime() throws HttpRPCException {
		Jk2cloudTimeService serv = HttpRPC.getService(Jk2cloudTimeService.class, ClientContext.getJk2cloudServerRPCURL());
		return serv.getCurrentTime();
	}

	/**
	 * Starts a new sync loop; one that is already running is stopped first. The first sync runs at
	 * once on the loop's thread.
	 */
	public synchronized void startSyncTime() {
		stopSyncTime();
		syncThread = new Thread(getClass().getSimpleName()) {
			public void run() {
				while (!isInterrupted()) {
					syncTime();
					try {
						Thread.sleep(SYNC_PERIOD);
					} catch (InterruptedException ex) {
						return;
					}
				}
			}
		};
		syncThread.setDaemon(true);
		syncThread.start();
	}

	public synchronized void stopSyncTime() {
		if (syncThread != null) {
			syncThread.interrupt();
			syncThread = null;
		}
	}

	/**
	 * The server time is taken as the time at the middle of the request. A failed request keeps
	 * the last offset.
	 */
	private void syncTime() {
		try {
			long before = System.currentTimeMillis();
			Calendar serverTime = getCurrentTime();
			long after = System.currentTimeMillis();
			offset = serverTime.getTimeInMillis() - (before + after) / 2;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public Date getServerTime() {
		return new Date(System.currentTimeMillis() + offset);
	}
}
