package com.altarex.shop.client.ui.common;

import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NProcessingPanel;
import com.mitavio.ui.layout.NActionPaneLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The OK / Cancel bar at the foot of the edit panels. A message on the left tells the state of the
 * last action (waiting, error, success); OK and Cancel sit on the right. Callers may add their own
 * components and place them with setCompPositoin (0 = left side, 1 = right side, then the order).
 */
public class OKCancelPanel extends JPanel {

	private static final Color ERROR_COLOR = new Color(0xE6, 0x62, 0x77);
	private static final Color SUCCESS_COLOR = new Color(0x54, 0xB9, 0x8F);
	private static final Color NORMAL_COLOR = new Color(0x3E, 0x3E, 0x3E);

	private final NActionPaneLayout layout = new NActionPaneLayout();
	private final NProcessingPanel processingPane = new NProcessingPanel();
	private final JLabel msgLabel = new JLabel();
	private final JButton okButton = new JButton("确定");
	private final JButton cancelButton = new JButton("取消");
	private final List<OKCancelPanelListener> listeners = new CopyOnWriteArrayList<OKCancelPanelListener>();
	private boolean msgLbVisible = true;
	/** Order given to the next component added with a position (Float) constraint. */
	private int nextOrder = 0;

	public OKCancelPanel() {
		setOpaque(false);
		setLayout(layout);
		processingPane.setPreferredSize(new Dimension(16, 16));
		add(processingPane);
		add(msgLabel);
		add(okButton);
		add(cancelButton);
		layout.setCompPosition(processingPane, 0f, 20);
		layout.setCompPosition(msgLabel, 0f, 21);
		layout.setCompPosition(okButton, 1f, 10);
		layout.setCompPosition(cancelButton, 1f, 11);
		NComponentStyleTool.goodNewsStyle(okButton);
		okButton.addActionListener(e -> {
			for (OKCancelPanelListener lis : listeners) {
				lis.onOKClicked();
			}
		});
		cancelButton.addActionListener(e -> {
			for (OKCancelPanelListener lis : listeners) {
				lis.onCancelClicked();
			}
		});
		gotoNormalMode();
	}

	/** A Float constraint is the component's position (0 left side, 1 right side), kept in adding order. */
	@Override
	protected void addImpl(Component comp, Object constraints, int index) {
		if (constraints instanceof Float) {
			layout.setCompPosition(comp, (Float) constraints, nextOrder++);
			constraints = null;
		}
		super.addImpl(comp, constraints, index);
	}

	public void addOKCancelListener(OKCancelPanelListener listener) {
		listeners.add(listener);
	}

	public void setCompPositoin(Component comp, float position, int index) {
		layout.setCompPosition(comp, position, index);
		revalidate();
	}

	public JButton getOKButton() {
		return okButton;
	}

	public JButton getCancelButton() {
		return cancelButton;
	}

	public JLabel getMsgLabel() {
		return msgLabel;
	}

	public String getOKText() {
		return okButton.getText();
	}

	public void setOKText(String text) {
		okButton.setText(text);
	}

	public void setCancelText(String text) {
		cancelButton.setText(text);
	}

	public void setOkVisible(boolean b) {
		okButton.setVisible(b);
	}

	public void setOKButtonEnabled(boolean b) {
		okButton.setEnabled(b);
	}

	public void setButtonsEnabled(boolean b) {
		okButton.setEnabled(b);
		cancelButton.setEnabled(b);
	}

	/** false keeps the message hidden in every mode until it is set back to true. */
	public void setMsgLbVisible(boolean b) {
		msgLbVisible = b;
		msgLabel.setVisible(b && msgLabel.getText() != null && !msgLabel.getText().isEmpty());
	}

	/** No message, both buttons enabled. */
	public void gotoNormalMode() {
		showMsg(null, NORMAL_COLOR, false);
		setButtonsEnabled(true);
	}

	/** No message, both buttons disabled. */
	public void gotoDisableMode() {
		showMsg(null, NORMAL_COLOR, false);
		setButtonsEnabled(false);
	}

	/** The message with a running indicator; both buttons disabled until the work is done. */
	public void gotoWaitMode(String msg) {
		showMsg(msg, NORMAL_COLOR, true);
		setButtonsEnabled(false);
	}

	/** The message in the success colour; the buttons stay disabled, the panel is about to close. */
	public void gotoSuccessMode(String msg) {
		showMsg(msg, SUCCESS_COLOR, false);
		setButtonsEnabled(false);
	}

	/** The message in the error colour; both buttons enabled, so the user can try again. */
	public void gotoErrorMode(String msg) {
		showMsg(msg, ERROR_COLOR, false);
		setButtonsEnabled(true);
	}

	public void gotoErrorMode(String msg, int code) {
		gotoErrorMode(msg + "(" + code + ")");
	}

	public void switch2ErrorMode(String msg) {
		gotoErrorMode(msg);
	}

	public void switch2PlainMode() {
		gotoNormalMode();
	}

	/** The OK button in the style of an add action. */
	public void toAddButtonStyle() {
		NComponentStyleTool.goodNewsStyle(okButton);
	}

	/** The OK button in the style of a delete action. */
	public void toDeleteButtonStyle() {
		NComponentStyleTool.errorStyle(okButton);
	}

	private void showMsg(String msg, Color color, boolean waiting) {
		msgLabel.setText(msg);
		msgLabel.setForeground(color);
		msgLabel.setToolTipText(msg);
		msgLabel.setVisible(msgLbVisible && msg != null && !msg.isEmpty());
		processingPane.setIndeterminate(waiting);
		processingPane.setVisible(waiting);
		revalidate();
		repaint();
	}
}
