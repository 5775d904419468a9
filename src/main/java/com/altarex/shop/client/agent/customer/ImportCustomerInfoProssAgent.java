/*
 * Polls the server for the progress of a customer import on a background thread and reports it to
 * listeners. start sets the running flag, clears the previous result and launches a worker that
 * polls on every tenth loop pass. A running state fires onResultFetched, success fires
 * onExportFinished, and other final states and errors fire onFailed. stop and isRunning share the
 * volatile flag with the worker, and all callbacks run on the worker thread.
 */
package com.altarex.shop.client.agent.customer;

import com.altarex.common.enums.ImportAndExportResultState;
import com.altarex.common.util.ImportOrExportResult;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.listener.ExportContentQueryAgentListener;
import com.altarex.shop.common.rpc.CustomerService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.concurrent.ExecutionException;

import javax.swing.event.EventListenerList;

public class ImportCustomerInfoProssAgent {
	
	private EventListenerList listeners = new EventListenerList();
	
	private Thread worker;
	
	private volatile boolean running = false;

	private static final int INTERVAL = 100;
	private static final int SLICE = 10;
	private int count = 1;

	

	public final void start() {
		running = true;
		final CustomerService service = HttpRPC.getService(
					CustomerService.class,ClientContext.getJk2cloudServerRPCURL());
		try {
			// Clears the previous import result before polling starts, so the first poll
			// cannot report the last run's final state. It is done here, before the import
			// that the caller starts next is sent, so it can never clear that import's result.
			// If this call fails, the error is only printed and polling still goes ahead.
			service.clearCustomerImportResult();	//清空上次导入结果
		} catch (HttpRPCException e1) {
			e1.printStackTrace();
		}
		worker = new Thread("ImportContentQueryThread") {
			@Override
			public void run() {
				System.out.println("ImportContentQueryThread run");
				
				while (running) {
		            // The counter starts at 1 and reaches 10 on the tenth pass. That pass polls
		            // and resets it to 0, and the increment below brings it back to 1, so a poll
		            // comes every 10 passes.
		            if (count % SLICE == 0) {
		                count = 0;
		                try {
		                    // Fire updates
		                	ImportOrExportResult result = service.getCustomerInfoImportResult();
		                    if (result == null) {
		                    	// No result yet; keep polling.
		                    } else if (!result.getState().toString().equals(ImportAndExportResultState.running.toString())) {
		                    	running = false;
		                    	if(result.getState().toString().equals(ImportAndExportResultState.succeed.toString())){
									fireFinished(result);	//导入完成
		                    	}else{
		                    		// Thrown into the catch below so that a failed final state is
		                    		// reported the same way as any other HttpRPCException.
		                    		throw new HttpRPCException("导入失败", 452);
		                    	}
		                    } else {
		                    	fireResultFetched(result);	//导入信息更新
		                    }
		                } catch (Throwable e) {
		                    // A poll that throws leaves running set, so polling continues after
		                    // onFailed fires. Only the failed-state case above has already cleared
		                    // the flag.
		                    e.printStackTrace();
		                    Throwable actual = e;
		                    // Unwraps an ExecutionException so that a wrapped HttpRPCException
		                    // still reports its own message and code.
		                    if (e instanceof ExecutionException) {
		                        actual = e.getCause();
		                    }
		                    if (actual instanceof HttpRPCException) {
		                        HttpRPCException hre = (HttpRPCException) actual;
		                        fireFailed(hre.getMessage(), hre.getCode());
		                    } else {
		                        fireFailed("导入失败", 452);
		                    }
		                }
		            }
		            count ++;
		        }
			}
		};
		worker.start();
	}

	
	public void addListener(ExportContentQueryAgentListener listener) {
		listeners.add(ExportContentQueryAgentListener.class, listener);
	}

	public void removeListener(ExportContentQueryAgentListener listener) {
		listeners.remove(ExportContentQueryAgentListener.class, listener);
	}

	public ExportContentQueryAgentListener[] getListeners() {
		return listeners.getListeners(ExportContentQueryAgentListener.class);
	}
	
	protected void fireFinished(ImportOrExportResult result) {
		for (ExportContentQueryAgentListener l : getListeners()) {
			l.onExportFinished(result);
		}
	}
	
	protected void fireResultFetched(ImportOrExportResult result) {
		for (ExportContentQueryAgentListener l : getListeners()) {
			l.onResultFetched(result);
		}
	}
	protected void fireFailed(String msg, int code) {
		for (ExportContentQueryAgentListener l : getListeners()) {
			l.onFailed(msg, code);
		}
	}

	public void stop() {
		// The worker exits at its next check of the flag. A poll already in progress still
		// finishes and may fire one more event.
		running = false;
	}

	public boolean isRunning() {
		return running;
	}
	
}
