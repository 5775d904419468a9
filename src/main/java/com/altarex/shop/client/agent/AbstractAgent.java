package com.altarex.shop.client.agent;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.shop.client.listener.AgentListener;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import javax.swing.SwingUtilities;

/**
 * Runs doExecute on a background thread each time start is called. Listeners are told of the start,
 * the result and the failure on the Swing thread, each with the request id of that start.
 */
public abstract class AbstractAgent<T> {

	private static final AtomicLong REQUEST_SEQ = new AtomicLong();

	private final List<AgentListener<T>> listeners = new CopyOnWriteArrayList<AgentListener<T>>();

	/** Runs with a request id up to this one were stopped: their outcome is not handed on. */
	private volatile long stoppedUpTo = 0;
	private volatile long lastRequestId = 0;

	protected abstract T doExecute() throws Exception;

	public void addListener(AgentListener<T> listener) {
		listeners.add(listener);
	}

	public void removeAllListeners() {
		listeners.clear();
	}

	public void start() {
		final long requestId = REQUEST_SEQ.incrementAndGet();
		lastRequestId = requestId;
		onSwing(new Runnable() {
			public void run() {
				for (AgentListener<T> lis : listeners) {
					lis.onStarted(requestId);
				}
			}
		});
		Thread thd = new Thread(new Runnable() {
			public void run() {
				try {
					final T result = doExecute();
					fireSucceeded(result, requestId);
				} catch (HttpRPCException ex) {
					fireFailed(ex.getMessage(), ex.getCode(), requestId);
				} catch (JK2CException ex) {
					fireFailed(ex.getMessage(), ex.getCode(), requestId);
				} catch (Exception ex) {
					ex.printStackTrace();
					fireFailed(ex.getMessage(), HttpRPCException.UNKNOWN_ERROR, requestId);
				}
			}
		}, getClass().getSimpleName());
		thd.setDaemon(true);
		thd.start();
	}

	/** Outcomes of the runs started so far are no longer handed to the listeners. */
	public void stop() {
		stoppedUpTo = lastRequestId;
	}

	private void fireSucceeded(final T result, final long requestId) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (requestId <= stoppedUpTo) {
					return;
				}
				for (AgentListener<T> lis : listeners) {
					lis.onSucceeded(result, requestId);
				}
			}
		});
	}

	private void fireFailed(final String error, final int code, final long requestId) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (requestId <= stoppedUpTo) {
					return;
				}
				for (AgentListener<T> lis : listeners) {
					lis.onFailed(error, code, requestId);
				}
			}
		});
	}

	private static void onSwing(Runnable r) {
		if (SwingUtilities.isEventDispatchThread()) {
			r.run();
		} else {
			SwingUtilities.invokeLater(r);
		}
	}
}
