/*
 * A labelled text area whose document listener passes the trimmed text to the registered listeners
 * after each insert, remove or attribute change. getMsgContent returns that same trimmed text on
 * demand.
 */
package com.altarex.shop.client.agent.wechat;

import com.altarex.shop.client.listener.wechat.CustomMsgEditListener;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * 自定义短信内容编辑面板; 内容每次改变都通知监听者.
 *
 */
public class MsgEditPanel extends JPanel {

	private final JTextArea msgTxArea = new JTextArea(8, 30);

	private final List<CustomMsgEditListener> listeners = new ArrayList<CustomMsgEditListener>();

	public MsgEditPanel() {
		setLayout(new BorderLayout(0, 6));
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		add(new JLabel("短信内容:"), BorderLayout.NORTH);
		msgTxArea.setLineWrap(true);
		add(new JScrollPane(msgTxArea), BorderLayout.CENTER);
		// All three callbacks route to fireEdit, so listeners always get the whole current text,
		// never just the changed part.
		msgTxArea.getDocument().addDocumentListener(new DocumentListener() {

			@Override
			public void insertUpdate(DocumentEvent e) {
				fireEdit();
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				fireEdit();
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				fireEdit();
			}
		});
	}

	/**
	 * Listeners run on the thread that changed the document, in the order they were added. Because
	 * of the trim, an edit that only adds outer spaces still notifies, with unchanged text.
	 */
	private void fireEdit() {
		String msg = getMsgContent();
		for (CustomMsgEditListener l : listeners) {
			l.onEditMsg(msg);
		}
	}

	/**
	 * Duplicates are not filtered, so a listener added twice is called twice per edit.
	 */
	public void addListeners(CustomMsgEditListener listener) {
		listeners.add(listener);
	}

	public String getMsgContent() {
		return msgTxArea.getText().trim();
	}
}
