/*
 * Polls the jk2cloud server in a background thread for appointments awaiting confirmation and
 * reports each step to registered listeners. startFetchData fires onStart, sets the starting time
 * and launches the thread. The thread counts 100 ms sleeps, and when the count reaches totalCount
 * it fetches using the remembered time. It then advances that time to the newest modify time seen
 * and notifies the listeners. Setting stopAgent to true ends the loop and fires onStop.
 */
package com.altarex.shop.client.agent.appointment;

import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.listener.appointment.WaitConfirmAppointmentRealTimeListener;
import com.altarex.shop.common.rpc.AppointmentInfoService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class WaitConfirmAppointmentRealTimeAgent {

	private boolean fetchRealTimeData = false;

	private Date time;

	private List<WaitConfirmAppointmentRealTimeListener> listeners;

	private volatile boolean stopAgent = false;

	/**
	 * This is the sleep unit of the poll loop. With totalCount at 600, a fetch happens about every
	 * 60 seconds plus the time the fetch itself takes.
	 */
	private static final int SLEEP_INTERVAL_MSEC = 100;

	// number of sleep intervals between two fetches
	private volatile int totalCount = 600;

	/**
	 * Counts sleeps since the last fetch. It starts at 0, so the first fetch comes only after a
	 * full 600 intervals, not right at start.
	 */
	private long curCount = 0;

	private AppointmentInfoService service;

	public WaitConfirmAppointmentRealTimeAgent() {
		this.listeners = Collections.synchronizedList(new ArrayList<WaitConfirmAppointmentRealTimeListener>());
	}

	public void startFetchData(Date time) {
		fireOnStart();
		this.time = time;
		fetchRealTimeData();
	}

	private void fetchRealTimeData() {
		Thread th = new Thread("waitConfirmAppointment realtime fetcher") {
			@Override
			public void run() {
				while (!stopAgent) {
					// The count is reset before fetching, so the next wait starts at zero however
					// long the fetch takes.
					if (curCount >= totalCount) {
						curCount = 0;
						fireOnDoing();
						// The service proxy is created lazily on the first fetch and reused on
						// later fetches.
						if (service == null) {
							service = HttpRPC.getService(AppointmentInfoService.class,
									ClientContext.getJk2cloudServerRPCURL());
						}
						try {
							List<AppointmentInfo> result = service.getWaitConfirmAppointmentInfoList(null, null, time);
							if (result != null && result.size() > 0) {
								// With no start time, the first record's modify time seeds it so
								// the loop below has something to compare against. For example,
								// records modified at 10:00 and 10:05 leave time at 10:05.
								if (time == null) {
									time = result.get(0).getModifyTime();
								}
								// remember the latest modify time for the next fetch
								for (AppointmentInfo info : result) {
									if (info.getModifyTime().getTime() > time.getTime())
										time = info.getModifyTime();
								}
							}
							// Listeners are told about every successful call, including a null or
							// empty result.
							fireOnDataFetched(result);
						} catch (HttpRPCException ex) {
							ex.printStackTrace();
							fireOnDataFetchFailed(ex.getCode(), ex.getMessage());
							// On failure, time is not advanced, so the next fetch, one full
							// interval later, uses the same time again.
							continue;
						}
					} else {
						curCount++;
						try {
							Thread.sleep(SLEEP_INTERVAL_MSEC);
						} catch (InterruptedException ex) {
							ex.printStackTrace();
						}
					}
				}
				fireOnStop();
			}
		};
		th.start();
	}

	public void setStopAgent(boolean stopAgent) {
		this.stopAgent = stopAgent;
		// Resetting curCount along with the flag also restarts the wait before the next fetch
		// while the loop is still running.
		this.curCount = 0;
	}

	public void addRealTimeListener(WaitConfirmAppointmentRealTimeListener lis) {
		// Duplicates are skipped, so each listener is notified once per event.
		if (!this.listeners.contains(lis)) {
			this.listeners.add(lis);
		}
	}

	public void removeRealTimeListener(WaitConfirmAppointmentRealTimeListener lis) {
		if (this.listeners.contains(lis)) {
			this.listeners.remove(lis);
		}
	}

	private void fireOnStart() {
		for (WaitConfirmAppointmentRealTimeListener lis : this.listeners) {
			lis.onStart();
		}
	}

	private void fireOnDoing() {
		for (WaitConfirmAppointmentRealTimeListener lis : this.listeners) {
			lis.onDoing();
		}
	}

	private void fireOnDataFetched(List<AppointmentInfo> list) {
		for (WaitConfirmAppointmentRealTimeListener lis : this.listeners) {
			lis.onDataFetched(list);
		}
	}

	private void fireOnDataFetchFailed(int code, String msg) {
		for (WaitConfirmAppointmentRealTimeListener lis : this.listeners) {
			lis.onDataFetchFailed(code, msg);
		}
	}

	private void fireOnStop() {
		for (WaitConfirmAppointmentRealTimeListener lis : this.listeners) {
			lis.onStop();
		}
	}

}
