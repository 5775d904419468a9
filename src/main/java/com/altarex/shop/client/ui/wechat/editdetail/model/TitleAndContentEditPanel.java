/*
 * Edits a block made of a one-line title and a multi-line body, and reports both to listeners
 * whenever either one changes. The listeners on both documents send the trimmed title, the trimmed
 * body and GENERATE_HTML, a template whose GENERATE_TITLE and GENERATE_CONTENT markers are passed
 * unfilled. setTitleAndContent fills both fields from outside, and because it writes through the
 * same documents it also triggers reports. setModuleEnabled and setFocusable act on the two fields
 * together.
 */
package com.altarex.shop.client.ui.wechat.editdetail.model;

import com.altarex.shop.client.listener.wechat.editditail.TitleAndContentEditListener;
import com.mitavio.ui.NTextHinter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * 公司或者员工的详情中有标题有内文的类型
 */
public class TitleAndContentEditPanel extends JPanel {
	private List<TitleAndContentEditListener> titleAndContentEditListeners;

	/**
	 * Markers inside GENERATE_HTML for the title and the body. The template is handed to listeners
	 * with both markers still in place.
	 */
	public static String GENERATE_TITLE = "GENERATE_TITLE";
	public static String GENERATE_CONTENT = "GENERATE_CONTENT";
	public static String GENERATE_HTML = "<div class='title_and_content'>"
			+ "<div class='dt_title'>" + GENERATE_TITLE + "</div>"
			+ "<div class='dt_content'>" + GENERATE_CONTENT + "</div>"
			+ "</div>";

	/** Creates new form TitleAndContentEditPanel */
	public TitleAndContentEditPanel() {
		initComponents();
		initUI();
		initAgentAndListener();
	}

	private void initUI() {
		// Built before the document listeners are attached, so the list exists before any edit can
		// fire.
		titleAndContentEditListeners = Collections
				.synchronizedList(new ArrayList<TitleAndContentEditListener>());

		NTextHinter.attach("输入标题", titleTxtFd);
		NTextHinter.attach("输入内容", contentTxtAd);
	}

	private void initAgentAndListener() {
		// A change to the title sends the body too, so each report carries the full current state
		// of both fields. For example, the title "  News " with an empty body sends "News" and "".
		titleTxtFd.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent e) {
				fireOnEditTitleAndContent(titleTxtFd.getText().trim(),
						contentTxtAd.getText().trim(), GENERATE_HTML);
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				fireOnEditTitleAndContent(titleTxtFd.getText().trim(),
						contentTxtAd.getText().trim(), GENERATE_HTML);
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				fireOnEditTitleAndContent(titleTxtFd.getText().trim(),
						contentTxtAd.getText().trim(), GENERATE_HTML);
			}
		});
		// Sends the same report as the title listener, so editing the body also resends the title.
		contentTxtAd.getDocument().addDocumentListener(
				new DocumentListener() {
					@Override
					public void insertUpdate(DocumentEvent e) {
						fireOnEditTitleAndContent(titleTxtFd.getText().trim(),
								contentTxtAd.getText().trim(), GENERATE_HTML);
					}

					@Override
					public void removeUpdate(DocumentEvent e) {
						fireOnEditTitleAndContent(titleTxtFd.getText().trim(),
								contentTxtAd.getText().trim(), GENERATE_HTML);
					}

					@Override
					public void changedUpdate(DocumentEvent e) {
						fireOnEditTitleAndContent(titleTxtFd.getText().trim(),
								contentTxtAd.getText().trim(), GENERATE_HTML);
					}
				});
	}

	/**
	 * 设置标题和内容
	 * 
	 * @param title
	 * @param content
	 */
	public void setTitleAndContent(String title, String content) {
		// The title is written first while the body still holds its old text, so listeners may get
		// reports that mix the new title with the old body before the final pair arrives.
		setModuleEnabled(false);
		
		titleTxtFd.setText(title);
		contentTxtAd.setText(content);
		
		setModuleEnabled(true);
	}

	@Override
	public void setFocusable(boolean b) {
		// Focus is set on both fields, and the panel's own focusability stays as it was.
		titleTxtFd.setFocusable(b);
		contentTxtAd.setFocusable(b);
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		jPanel1 = new JPanel();
		titleTxtFd = new JTextField();
		contentTxtAd = new JTextArea();

		setLayout(new BorderLayout());

		contentTxtAd.setColumns(20);
		contentTxtAd.setLineWrap(true);
		contentTxtAd.setRows(5);
		// The layout keeps the title at its preferred height and gives the body the remaining
		// vertical space, down to this minimum height of 100.
		contentTxtAd.setMinimumSize(new Dimension(104, 100));

		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(
			jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel1Layout.createSequentialGroup()
				.addGap(0, 0, 0)
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(contentTxtAd, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(titleTxtFd))
				)
		);
		jPanel1Layout.setVerticalGroup(
			jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel1Layout.createSequentialGroup()
				.addGap(0, 0, 0)
				.addComponent(titleTxtFd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(contentTxtAd, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addGap(0, 0, 0))
		);

		add(jPanel1, BorderLayout.CENTER);
	}

	/**
	 * 添加编辑标题和内容的监听器
	 * 
	 * @param lis
	 */
	public void addPaneSelectedListener(TitleAndContentEditListener lis) {
		// Duplicates are skipped by the listener's equals.
		if (!titleAndContentEditListeners.contains(lis)) {
			titleAndContentEditListeners.add(lis);
		}
	}

	/**
	 * @param title
	 *            标题
	 * @param content
	 *            内容
	 * @param html
	 *            整个html页面内容
	 */
	private void fireOnEditTitleAndContent(String title, String content,
			String html) {
		// Listeners run in the order they were added, on the thread that changed either document.
		for (TitleAndContentEditListener lis : titleAndContentEditListeners) {
			lis.onEditTitleAndContent(title, content, html);
		}
	}

	/**
	 * 将整个面板禁止或者取消禁止
	 * 
	 * @param b
	 *            false或者true
	 */
	public void setModuleEnabled(boolean b) {
		// Both fields are switched together, so this method cannot disable only one of them.
		titleTxtFd.setEnabled(b);
		contentTxtAd.setEnabled(b);
	}
	
	private JTextArea contentTxtAd;
	private JPanel jPanel1;
	private JTextField titleTxtFd;
}
