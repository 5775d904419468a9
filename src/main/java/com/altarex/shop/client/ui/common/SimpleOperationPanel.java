package com.altarex.shop.client.ui.common;

import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.mitavio.ui.NInternalDiag;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * A small confirm dialog: a message and OK / Cancel. With an agent, OK starts it and the dialog
 * closes with the agent's result once it succeeds, or shows the error and stays open. Without an
 * agent, OK closes it with Boolean.TRUE. Cancel closes it with null.
 */
public class SimpleOperationPanel<T> extends JPanel {

	@SuppressWarnings("rawtypes")
	private final AbstractAgent agent;
	private final JLabel msgLabel = new JLabel();
	private final OKCancelPanel okCancelPanel = new OKCancelPanel();
	@SuppressWarnings("rawtypes")
	private final List<AgentListener> paneListeners = new ArrayList<AgentListener>();
	/** True from the OK click until the agent answers, so a reused agent's later runs are not taken for this one. */
	private boolean running = false;

	public SimpleOperationPanel() {
		this(null);
	}

	/** The agent's result becomes the dialog's result, whatever result type the caller declares. */
	@SuppressWarnings("unchecked")
	public SimpleOperationPanel(AbstractAgent<?> agent) {
		this.agent = agent;
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(10, 15, 10, 15));
		msgLabel.setVerticalAlignment(SwingConstants.CENTER);
		add(msgLabel, BorderLayout.CENTER);
		add(okCancelPanel, BorderLayout.SOUTH);
		if (agent != null) {
			agent.addListener(agentListener);
		}
		okCancelPanel.addOKCancelListener(new OKCancelPanelListener() {
			public void onOKClicked() {
				if (SimpleOperationPanel.this.agent == null) {
					hide(Boolean.TRUE);
					return;
				}
				running = true;
				okCancelPanel.gotoWaitMode("正在处理...");
				SimpleOperationPanel.this.agent.start();
			}

			public void onCancelClicked() {
				hide(null);
			}
		});
	}

	/** The message shown above the buttons (HTML allowed). */
	public void configDeteleMsg(String msg) {
		msgLabel.setText(msg);
	}

	public OKCancelPanel getOKCancelPanel() {
		return okCancelPanel;
	}

	/** Also told of the agent's start, result and failure while this dialog runs it. */
	@SuppressWarnings("rawtypes")
	public void addPaneListener(AgentListener listener) {
		paneListeners.add(listener);
	}

	public T showMe(JComponent parent, Icon icon, String title) {
		NInternalDiag<T, SimpleOperationPanel<T>> diag = new NInternalDiag<T, SimpleOperationPanel<T>>(title, icon, this);
		diag.setCloseButtonVisible(true);
		return diag.showInternalDiag(parent);
	}

	public T showMe(JComponent parent, Icon icon, String title, int width, int height) {
		NInternalDiag<T, SimpleOperationPanel<T>> diag = new NInternalDiag<T, SimpleOperationPanel<T>>(title, icon, this, width, height);
		diag.setCloseButtonVisible(true);
		return diag.showInternalDiag(parent);
	}

	@SuppressWarnings("unchecked")
	private void hide(Object result) {
		NInternalDiag<T, JComponent> diag = NInternalDiag.findNInternalDiag(this);
		if (diag != null) {
			diag.hideDiag((T) result);
		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private final AgentListener agentListener = new AgentListener() {
		public void onStarted(long requestId) {
			if (!running) {
				return;
			}
			for (AgentListener lis : paneListeners) {
				lis.onStarted(requestId);
			}
		}

		public void onSucceeded(Object result, long requestId) {
			if (!running) {
				return;
			}
			running = false;
			for (AgentListener lis : paneListeners) {
				lis.onSucceeded(result, requestId);
			}
			okCancelPanel.gotoSuccessMode("操作成功");
			hide(result);
		}

		public void onFailed(String error, int code, long requestId) {
			if (!running) {
				return;
			}
			running = false;
			for (AgentListener lis : paneListeners) {
				lis.onFailed(error, code, requestId);
			}
			okCancelPanel.gotoErrorMode(error, code);
		}
	};
}
