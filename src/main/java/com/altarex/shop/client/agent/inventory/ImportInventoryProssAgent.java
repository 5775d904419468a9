/*
 * Polls the inventory service on a background thread for an import's progress and reports it to
 * registered listeners. start clears any earlier result and then launches a worker that asks for
 * the current result once every SLICE loop passes while running is true. A running state goes to
 * onResultFetched, succeed goes to onExportFinished, and any other state goes to onFailed. The
 * last two states also end the loop. All listener calls happen on the worker thread, not the Swing
 * event thread.
 */
package com.altarex.shop.client.agent.inventory;

import com.altarex.common.enums.ImportAndExportResultState;
import com.altarex.common.util.ImportOrExportResult;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.listener.ImportInventoryQueryAgentListener;
import com.altarex.shop.common.rpc.InventoryService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.util.TimeFairy;

import java.util.concurrent.ExecutionException;

import javax.swing.event.EventListenerList;

/**
 * 
 * 导入进度
 */
public class ImportInventoryProssAgent {
	private EventListenerList listeners = new EventListenerList();
	
	private Thread worker;
	
	/**
	 * This is volatile because start and stop write it on the caller's thread while the worker
	 * reads it on every pass.
	 */
	private volatile boolean running = false;
	
	private static final int INTERVAL = 100;	
	
	private static final int SLICE = 10;
	
	/**
	 * Loop-pass counter that only the worker changes, and start does not reset it. Starting at 1,
	 * the first poll happens when count reaches SLICE (pass ten). count is then reset to 0 and
	 * incremented back to 1, so each later poll is also ten passes apart.
	 */
	private int count = 1;
	
	public final void start() {
		running = true;
		final InventoryService service = HttpRPC.getService(InventoryService.class, ClientContext.getJk2cloudServerRPCURL());
		try {
			// Runs once before polling, and before the import that the caller starts next is
			// sent. A failure here is only printed, and polling starts anyway.
			service.clearInventoryImportResult();
		} catch (HttpRPCException ex) {
			ex.printStackTrace();
		}
		worker = new Thread("ImportContentQueryThread") {			
			@Override
			public void run() {
				System.out.println("ImportContentQueryThread run");
				
				while(running) {
					if (count % SLICE == 0) {
						count = 0;
						try {
							
							ImportOrExportResult task = service.getInventoryImportResult();
							if (task == null) {
								// No result yet; keep polling.
							} else if (task.getState()
									.toString().equals(ImportAndExportResultState.running.toString())) {
								fireResultFetched(task);
							} else {
								// running is set before the state check so that a failed import
								// also ends the loop. The HttpRPCException thrown next is caught
								// below and becomes onFailed with code 452.
								running = false;
								if(!task.getState()
										.toString().equals(ImportAndExportResultState.succeed.toString())) {
									throw new HttpRPCException("导入失败", 452);
								}
								//导入完毕
								fireFinished(task);
							}
						} catch (Throwable ex) {
							// An exception from getInventoryImportResult itself leaves running
							// true. Polling therefore continues, and onFailed can fire again on
							// later polls.
							ex.printStackTrace();
							Throwable e = ex;
							if (ex instanceof ExecutionException)
								e = ex.getCause();
							if (e instanceof HttpRPCException){
								HttpRPCException hre = (HttpRPCException)e;
								fireFailed(hre.getMessage(),hre.getCode());
							} else {
								fireFailed("导入失败", 452);
							}
						}
					}
					count++;
					new TimeFairy(INTERVAL).sleepIfNecessary();
				}
			}
		};
		worker.start();
	}
	
	public void addListener(ImportInventoryQueryAgentListener listener) {
		listeners.add(ImportInventoryQueryAgentListener.class, listener);
	}
	
	public void removeListener(ImportInventoryQueryAgentListener listener) {
		listeners.remove(ImportInventoryQueryAgentListener.class, listener);
	}

	public ImportInventoryQueryAgentListener[] getListeners() {
		return listeners.getListeners(ImportInventoryQueryAgentListener.class);
	}
	
	protected void fireFinished(ImportOrExportResult result) {
		for (ImportInventoryQueryAgentListener l : getListeners()) {
			l.onExportFinished(result);
		}
	}
	
	protected void fireResultFetched(ImportOrExportResult result) {
		for (ImportInventoryQueryAgentListener l : getListeners()) {
			l.onResultFetched(result);
		}
	}
	
	protected void fireFailed(String msg, int code) {
		for (ImportInventoryQueryAgentListener l : getListeners()) {
			l.onFailed(msg,code);
		}
	}
	
	public void stop() {
		running = false;
	}

	public boolean isRunning() {
		return running;
	}
}
