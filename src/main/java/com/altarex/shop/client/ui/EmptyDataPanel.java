/*
 * A placeholder panel for screens that have no data yet. It shows a title, a message, an image and
 * three link buttons: add, import and help. Clicks on add and import are forwarded to every
 * registered EmptyDataLisener, while help opens the help URL from ClientConfig. initComponents
 * builds a layout with inventory texts by default, and callers replace those through
 * setEmptyMessageContent. Listeners are kept in a synchronized list that refuses duplicates.
 */
package com.altarex.shop.client.ui;

import com.altarex.shop.client.ClientConfig;
import com.altarex.shop.client.listener.EmptyDataLisener;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.mitavio.ui.JLinkLabel;
import com.mitavio.ui.NFontIcon;
import com.mitavio.util.OpenBrowser;
import com.mitavio.util.StringUtil;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 无数据时的引导信息
 * 
 */
public class EmptyDataPanel extends JPanel {

	private static final Color titleC = Color.decode("#474c52");
	private static final Color contentC = Color.decode("#8c959f");
	/**
	 * These icons are static and shared by every panel, so each constructor resizes the same icon
	 * objects to its own link font size.
	 */
	private static NFontIcon addIcon = new NFontIcon("ION_ICONS", '\uf217');
	private static NFontIcon importIcon = new NFontIcon("FONTAWESOME", '\uf090');
	private static NFontIcon helpIcon = new NFontIcon("FONTAWESOME", '\uf059');

	/**
	 * Listeners told about add and import clicks. addEmptyDataListener refuses duplicates.
	 */
	private List<EmptyDataLisener> emptyDataLiseners = null;

	/**
	 * Creates new form EmptyDataPanel
	 */
	public EmptyDataPanel() {
		initComponents();
		// The list is created right after initComponents. The buttons wired there only call the
		// fire methods on a click, which comes after construction.
		emptyDataLiseners = Collections.synchronizedList(new ArrayList<EmptyDataLisener>());
		// Each icon is sized to the font of its link, so the glyph matches the text height.
		addIcon.setSize(addLkBtn.getFont().getSize());
		importIcon.setSize(importLkBtn.getFont().getSize());
		helpIcon.setSize(helpLkBtn.getFont().getSize());
		addLkBtn.setIcon(addIcon);
		importLkBtn.setIcon(importIcon);
		helpLkBtn.setIcon(helpIcon);
		// The same icon is used for the disabled state, so a disabled link keeps its glyph.
		addLkBtn.setDisabledIcon(addIcon);
		importLkBtn.setDisabledIcon(importIcon);
		helpLkBtn.setDisabledIcon(helpIcon);
	}

	/**
	 * 设置信息的内容
	 * 
	 * @param title
	 * @param msg
	 * @param img
	 */
	public void setEmptyMessageContent(String title, String msg, String img, String addBtnName,
			String importBtnName) {
		// Replaces the default texts and image set in initComponents. img is a resource name
		// passed to readIcon.
		titleLbl.setText(title);
		msgLbl.setText(msg);
		imgLbl.setIcon(Jk2cloudResourceUtil.readIcon(img));
		addLkBtn.setText(addBtnName);
		// 是否需要是否导入
		if (StringUtil.isEmpty(importBtnName)) {
			importLkBtn.setVisible(false);
			jLabel1.setVisible(false);
		} else {
			jLabel1.setVisible(true);
			importLkBtn.setVisible(true);
			importLkBtn.setText(importBtnName);
		}
	}

	private void painBtn() {
	}

	/**
	 * This method is called from within the constructor to initialize the
	 * form.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	private void initComponents() {

		titleLbl = new JLabel();
		msgLbl = new JLabel();
		imgLbl = new JLabel();
		addLkBtn = new JLinkLabel();
		jLabel1 = new JLabel();
		importLkBtn = new JLinkLabel();
		jLabel2 = new JLabel();
		helpLkBtn = new JLinkLabel();

		// A 60-pixel empty left border shifts the whole block to the right.
		setBorder(BorderFactory.createEmptyBorder(0, 60, 0, 0));

		// The title font is 15 points larger than the label's default font.
		titleLbl.setFont(titleLbl.getFont().deriveFont(titleLbl.getFont().getSize() + 15f));
		titleLbl.setText("让库存和外卖品井然有序");

		msgLbl.setForeground(new java.awt.Color(140, 149, 159));
		// The default message is wrapped in html so the label can wrap it within the fixed width
		// given in the layout.
		msgLbl.setText(
				"<html>实时掌握库存状况能够帮助您“节流”和更好的使用资金，云集客为您提供了全套的库管功能，并与外卖品联动，自动计算增减余量、统计收益。现在就开始添加/导入店内的库存信息吧。</html>");

		imgLbl.setIcon(
				new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/empty-customer.png"))); // NOI18N

		addLkBtn.setText("添加库存产品");
		// Each link forwards its click to a handler method, and the add and import handlers fire
		// the listeners.
		addLkBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				addLkBtnActionPerformed(evt);
			}
		});

		jLabel1.setForeground(new java.awt.Color(167, 189, 206));
		jLabel1.setText("|");

		importLkBtn.setText("导入库存产品");
		importLkBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				importLkBtnActionPerformed(evt);
			}
		});

		jLabel2.setForeground(new java.awt.Color(167, 189, 206));
		jLabel2.setText("|");

		helpLkBtn.setText("查看帮助");
		helpLkBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				helpLkBtnActionPerformed(evt);
			}
		});

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		this.setLayout(layout);
		// Flexible gaps, from 0 up to Short.MAX_VALUE, on both sides center the text column and
		// the image horizontally. The message is fixed at 350 wide, and the image sits 30 to its
		// right.
		layout.setHorizontalGroup(
				layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(layout.createSequentialGroup().addGap(0, 0, Short.MAX_VALUE)
								.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
										.addGroup(layout.createSequentialGroup()
												.addComponent(addLkBtn, javax.swing.GroupLayout.PREFERRED_SIZE,
														javax.swing.GroupLayout.DEFAULT_SIZE,
														javax.swing.GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
												.addComponent(jLabel1)
												.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
												.addComponent(importLkBtn, javax.swing.GroupLayout.PREFERRED_SIZE,
														javax.swing.GroupLayout.DEFAULT_SIZE,
														javax.swing.GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
												.addComponent(jLabel2)
												.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
												.addComponent(helpLkBtn, javax.swing.GroupLayout.PREFERRED_SIZE,
														javax.swing.GroupLayout.DEFAULT_SIZE,
														javax.swing.GroupLayout.PREFERRED_SIZE))
										.addComponent(titleLbl)
										.addComponent(msgLbl, javax.swing.GroupLayout.PREFERRED_SIZE, 350,
												javax.swing.GroupLayout.PREFERRED_SIZE))
								.addGap(30, 30, 30).addComponent(imgLbl).addGap(0, 0, Short.MAX_VALUE)));
		// Vertically, flexible gaps above and below center the block, and the text column and the
		// image are centered against each other. The link row sits 44 below the message.
		layout.setVerticalGroup(
				layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(layout.createSequentialGroup().addGap(0, 0, Short.MAX_VALUE)
								.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
										.addGroup(layout.createSequentialGroup().addComponent(titleLbl).addGap(17, 17, 17)
												.addComponent(msgLbl, javax.swing.GroupLayout.PREFERRED_SIZE,
														javax.swing.GroupLayout.DEFAULT_SIZE,
														javax.swing.GroupLayout.PREFERRED_SIZE)
												.addGap(44, 44, 44)
												.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
														.addComponent(addLkBtn, javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE)
														.addComponent(jLabel1)
														.addComponent(importLkBtn,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE)
														.addComponent(jLabel2)
														.addComponent(helpLkBtn, javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE)))
										.addComponent(imgLbl))
								.addGap(0, 0, Short.MAX_VALUE)));
	}// </editor-fold>//GEN-END:initComponents

	private void addLkBtnActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_addLkBtnActionPerformed
		fireOnAddData();
	}// GEN-LAST:event_addLkBtnActionPerformed

	private void importLkBtnActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_importLkBtnActionPerformed
		fireOnImportData();
	}// GEN-LAST:event_importLkBtnActionPerformed

	private void helpLkBtnActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_helpLkBtnActionPerformed
		// Any exception from opening the browser is caught and ignored, so the panel stays as it
		// is.
		try {
			OpenBrowser.openBrowser(ClientConfig.HELP_URL);
		} catch (Exception ex) {
		}
	}// GEN-LAST:event_helpLkBtnActionPerformed

	public void addEmptyDataListener(EmptyDataLisener lis) {
		// A listener that is already present is not added again, so a listener added twice is
		// still told only once per click.
		if (!emptyDataLiseners.contains(lis)) {
			emptyDataLiseners.add(lis);
		}
	}

	public void removeEmptyDataListener(EmptyDataLisener lis) {
		// Removes the listener only if the list contains it.
		if (emptyDataLiseners.contains(lis)) {
			emptyDataLiseners.remove(lis);
		}
	}

	public void clearEmptyDataListener() {
		// After clearing, add and import clicks reach no listener until a new one is added.
		emptyDataLiseners.clear();
	}

	private void fireOnAddData() {
		// Listeners are called in the order they were added, on the thread that handled the click.
		for (EmptyDataLisener lis : emptyDataLiseners) {
			lis.onAddData();
		}
	}

	private void fireOnImportData() {
		for (EmptyDataLisener lis : emptyDataLiseners) {
			lis.onImportData();
		}
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private JLinkLabel addLkBtn;
	private JLabel imgLbl;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLinkLabel helpLkBtn;
	private JLinkLabel importLkBtn;
	private JLabel msgLbl;
	private JLabel titleLbl;
	// End of variables declaration//GEN-END:variables
}
