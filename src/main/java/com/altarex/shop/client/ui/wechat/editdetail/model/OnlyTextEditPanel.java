/*
 * Offers a single text area for a text-only block and reports its whole text to listeners after
 * each document change. Each report pairs the text with GENERATE_HTML, a div template whose
 * GENERATE_TEXT marker is passed unfilled. setContent loads text from outside, and because it
 * writes through the same document it also produces reports.
 */
package com.altarex.shop.client.ui.wechat.editdetail.model;

import com.altarex.shop.client.listener.wechat.editditail.OnlyTextEditListener;
import com.mitavio.ui.NTextHinter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * 公司或者员工的详情中只有文字的类型
 */
public class OnlyTextEditPanel extends JPanel {
	private List<OnlyTextEditListener> onlyTextEditListeners;

	/**
	 * Marker inside GENERATE_HTML. The template is handed to listeners unchanged, with this marker
	 * still in it.
	 */
	public static String GENERATE_TEXT = "GENERATE_TEXT";
	public static String GENERATE_HTML = "<div class='only_text dt_content'>"
			+ GENERATE_TEXT + "</div>";
	
	/** Creates new form OnlyTextEditPanel */
	public OnlyTextEditPanel() {
		initComponents();
		initUI();
		initAgentAndListener();
	}

	private void initUI() {
		// Created after initComponents but before the document listener is attached, so the list
		// exists before any edit can fire.
		onlyTextEditListeners = Collections
				.synchronizedList(new ArrayList<OnlyTextEditListener>());

		NTextHinter.attach("输入内容", jTextArea);
	}

	private void initAgentAndListener() {
		// All three callbacks send the full current text, not just the changed part, so each
		// keystroke produces a report holding everything typed so far.
		jTextArea.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent e) {
				fireOnEditText(jTextArea.getText(), GENERATE_HTML);
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				fireOnEditText(jTextArea.getText(), GENERATE_HTML);
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				fireOnEditText(jTextArea.getText(), GENERATE_HTML);
			}
		});
	}

	/**
	 * 设置内容
	 * 
	 * @param content
	 */
	public void setContent(String content) {
		// Disabling only changes the area's enabled state. setText still removes the old text and
		// inserts the new text, so listeners may first get an empty text and then the new content.
		setModuleEnabled(false);

		jTextArea.setText(content);

		setModuleEnabled(true);
	}

	@Override
	public void setFocusable(boolean b) {
		// Only the text area's focusability changes; the panel keeps its own.
		jTextArea.setFocusable(b);
	}

	/** This method is called from within the constructor to
	* initialize the form.
	*/
	private void initComponents() {
		jPanel1 = new JPanel();
		jTextArea = new JTextArea();

		setLayout(new BorderLayout());

		jTextArea.setColumns(20);
		jTextArea.setLineWrap(true);
		jTextArea.setRows(5);
		jTextArea.setMinimumSize(new Dimension(104, 150));

		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(
			jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
				.addGap(0, 0, 0)
				.addComponent(jTextArea, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addGap(0, 0, 0))
		);
		jPanel1Layout.setVerticalGroup(
			jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel1Layout.createSequentialGroup()
				.addComponent(jTextArea, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addGap(0, 0, 0))
		);

		add(jPanel1, BorderLayout.CENTER);
	}

	/**
	 * 添加编辑内容的监听器
	 * 
	 * @param lis
	 */
	public void addPaneSelectedListener(OnlyTextEditListener lis) {
		// Duplicates are skipped by the listener's equals.
		if (!onlyTextEditListeners.contains(lis)) {
			onlyTextEditListeners.add(lis);
		}
	}

	/**
	 * @param text
	 *            内容
	 * @param html
	 *            整个html页面内容
	 */
	private void fireOnEditText(String text, String html) {
		// Listeners run in the order they were added, on the thread that changed the document.
		for (OnlyTextEditListener lis : onlyTextEditListeners) {
			lis.onEditText(text, html);
		}
	}

	/**
	 * 将整个面板禁止或者取消禁止
	 * 
	 * @param b
	 *            false或者true
	 */
	public void setModuleEnabled(boolean b) {
		jTextArea.setEnabled(b);
	}
	
	private JPanel jPanel1;
	private JTextArea jTextArea;
}
