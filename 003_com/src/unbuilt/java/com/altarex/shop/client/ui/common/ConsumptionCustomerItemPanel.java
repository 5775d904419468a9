/*
 * Shows one customer as a clickable row: a round portrait, the name, and the mobile and
 * member-card labels, with a search key highlighted inside the mobile and card text.
 * setCustomerToPane stores the customer and key and then calls setPanelSelected(false).
 * setPanelSelected switches the background, icons and label colouring, and it does nothing until a
 * customer is stored. A click on the panel or on any child goes through doMouseClick to the
 * registered MouseClickOfCustomerListener objects, which receive the stored customer and true.
 */
package com.altarex.shop.client.ui.common;

import com.altarex.common.pojo.Customer;
import com.altarex.shop.client.listener.MouseClickOfCustomerListener;
import com.altarex.shop.client.ui.PaintCirclePanel;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.mitavio.util.StringUtil;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class ConsumptionCustomerItemPanel extends JPanel {

	/**
	 * initComponents runs before the listener list exists. The mouse handlers it installs read
	 * that list only when a click arrives, and that can only happen after the constructor has
	 * finished.
	 */
	public ConsumptionCustomerItemPanel() {
		initComponents();
		customerMouseListeners = Collections
				.synchronizedList(new ArrayList<MouseClickOfCustomerListener>());
	}

	/**
	 * #FCFCFC is 252,252,252, the same background initComponents sets, so deselecting a row
	 * returns it to its starting colour.
	 */
	private final Color normalBgColor = Color.decode("#FCFCFC");
	private final Color selectedBgColor = Color.decode("#98C8EC");

	/**
	 * The search text to highlight. It is assigned only together with customer and only when
	 * non-empty, so setNormalLbText can rely on it being non-null whenever a customer is present.
	 */
	private String key;
	private Customer customer;

	/**
	 * A synchronized wrapper, so single adds and removes from different threads do not corrupt the
	 * list; add skips duplicates.
	 */
	private List<MouseClickOfCustomerListener> customerMouseListeners;

	/**
	 * 设置客户数据
	 */
	public void setCustomerToPane(Customer customer, String key) {
		// A null customer or an empty key leaves the panel unchanged, including any customer
		// already shown.
		if (customer != null && !StringUtil.isEmpty(key)) {
			this.key = key;
			this.customer = customer;

			// The portrait is drawn as an oval. The default image depends on the customer's gender
			// and is requested at 30 by 32, the fixed size of paintCirclePanel1.
			paintCirclePanel1.setPaintOval(true);
			paintCirclePanel1.setDefaultImage(Jk2cloudResourceUtil
					.getDefaultCustomerHeadPortrait4Size(30, 32, 0,
							customer.getGender()));

			nameLb.setText(customer.getName());
			// A missing value shows as "--". These plain texts are replaced right away by the HTML
			// forms that setPanelSelected(false) writes below.
			if (StringUtil.isEmpty(customer.getMobile())) {
				phoneLb.setText("--");
			} else {
				phoneLb.setText(customer.getMobile());
			}

			if (StringUtil.isEmpty(customer.getMemberCard4Import())) {
				cardLb.setText("--");
			} else {
				cardLb.setText(customer.getMemberCard4Import());
			}

			// 默认设置为非选中状态
			setPanelSelected(false);
		}
	}

	/**
	 * 设置panel是否选中状态
	 */
	public void setPanelSelected(boolean isSelfSelect) {
		// Without a stored customer the call is ignored. This check also guarantees that key is
		// set before setNormalLbText runs.
		if (customer != null) {
			// A selected row shows the full values in plain black with the selected icons, and the
			// key is not highlighted.
			if (isSelfSelect) {
				setBackground(selectedBgColor);

				phoneLb.setIcon(selectedMobileIcon);
				String phone = "--";
				if (!StringUtil.isEmpty(customer.getMobile())) {
					phone = customer.getMobile();
				}
				phoneLb.setText("<html><font color=\"#000000\">" + phone
						+ "</font></html>");

				cardLb.setIcon(selectedCardIcon);
				String card = "--";
				if (!StringUtil.isEmpty(customer.getMemberCard4Import())) {
					card = customer.getMemberCard4Import();
				}
				cardLb.setText("<html><font color=\"#000000\">" + card
						+ "</font></html>");
			} else {
				// An unselected row goes through setNormalLbText, so a missing value shows as gray
				// "--" unless the key itself occurs in "--".
				setBackground(normalBgColor);
				phoneLb.setIcon(normalMobileIcon);
				String phone = "--";
				if (!StringUtil.isEmpty(customer.getMobile())) {
					phone = customer.getMobile();
				}
				phoneLb.setText(setNormalLbText(phone));

				cardLb.setIcon(normalCardIcon);
				String card = "--";
				if (!StringUtil.isEmpty(customer.getMemberCard4Import())) {
					card = customer.getMemberCard4Import();
				}
				cardLb.setText(setNormalLbText(card));
			}
		}
	}

	/**
	 * Builds HTML that colours the first occurrence of key blue (#106BB4) and the rest gray
	 * (#A5A8B1). With key "138": "13812345678" gives blue 138 then gray 12345678; "0138" gives
	 * gray 0 then blue 138; "01385" gives gray 0, blue 138, gray 5. A string that lacks the key
	 * comes back entirely gray.
	 */
	private String setNormalLbText(String str) {
		if (!StringUtil.isEmpty(str) && str.contains(key)) {
			int idx = str.indexOf(key);
			if (idx == 0) {
				// The key is at the start, so nothing comes before it; after is empty when the key
				// is the whole string.
				String after = str.substring(idx + key.length());
				return "<html><font color=\"#106BB4\">" + key
						+ "</font><font color=\"#A5A8B1\">" + after
						+ "</font></html>";
			} else {
				String before = str.substring(0, idx);
				// The key ends the string, so no trailing gray segment is emitted.
				if ((idx + key.length()) == str.length()) {
					return "<html><font color=\"#A5A8B1\">" + before
							+ "</font><font color=\"#106BB4\">" + key
							+ "</font></html>";
				} else {
					String after = str.substring(idx + key.length());
					return "<html><font color=\"#A5A8B1\">" + before
							+ "</font><font color=\"#106BB4\">" + key
							+ "</font><font color=\"#A5A8B1\">" + after
							+ "</font></html>";
				}
			}
		}
		return "<html><font color=\"#A5A8B1\">" + str + "</font></html>";
	}

	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed"
	// desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		// Layout: the 2-pixel coloured strip jPanel1 and the portrait share the left column,
		// centred, and the name, phone and card labels stack in the right column. Every child
		// forwards its clicks to doMouseClick, so the whole row acts as one click target.
		paintCirclePanel1 = new PaintCirclePanel();
		nameLb = new javax.swing.JLabel();
		phoneLb = new javax.swing.JLabel();
		cardLb = new javax.swing.JLabel();
		jPanel1 = new javax.swing.JPanel();

		setBackground(new java.awt.Color(252, 252, 252));
		setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
		addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				formMouseClicked(evt);
			}
		});

		paintCirclePanel1.setMaximumSize(new java.awt.Dimension(30, 32));
		paintCirclePanel1.setMinimumSize(new java.awt.Dimension(30, 32));
		paintCirclePanel1.setOpaque(false);
		paintCirclePanel1.setPreferredSize(new java.awt.Dimension(30, 32));
		paintCirclePanel1.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				paintCirclePanel1MouseClicked(evt);
			}
		});

		javax.swing.GroupLayout paintCirclePanel1Layout = new javax.swing.GroupLayout(
				paintCirclePanel1);
		paintCirclePanel1.setLayout(paintCirclePanel1Layout);
		paintCirclePanel1Layout.setHorizontalGroup(paintCirclePanel1Layout
				.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGap(0, 30, Short.MAX_VALUE));
		paintCirclePanel1Layout.setVerticalGroup(paintCirclePanel1Layout
				.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGap(0, 32, Short.MAX_VALUE));

		nameLb.setFont(nameLb.getFont().deriveFont(
				nameLb.getFont().getSize() + 2.0f));
		// These are design-time sample texts; setCustomerToPane overwrites them.
		nameLb.setText("张三");
		nameLb.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				nameLbMouseClicked(evt);
			}
		});

		phoneLb.setText("11111111111");
		phoneLb.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				phoneLbMouseClicked(evt);
			}
		});

		cardLb.setText("12345678");
		cardLb.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				cardLbMouseClicked(evt);
			}
		});

		jPanel1.setBackground(new java.awt.Color(62, 145, 212));
		jPanel1.setMaximumSize(new java.awt.Dimension(2, 32767));
		jPanel1.setMinimumSize(new java.awt.Dimension(2, 100));
		jPanel1.setPreferredSize(new java.awt.Dimension(2, 100));
		jPanel1.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				jPanel1MouseClicked(evt);
			}
		});

		javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(
				jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 2,
				Short.MAX_VALUE));
		jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 0,
				Short.MAX_VALUE));

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup()
						.addGap(0, 0, 0)
						.addGroup(
								layout.createParallelGroup(
										javax.swing.GroupLayout.Alignment.CENTER)
										.addComponent(jPanel1,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addComponent(
												paintCirclePanel1,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(
								javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(
								layout.createParallelGroup(
										javax.swing.GroupLayout.Alignment.LEADING)
										.addComponent(nameLb).addComponent(cardLb)
										.addComponent(phoneLb)).addGap(0, 0,
								Short.MAX_VALUE)));
		layout.setVerticalGroup(layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup()
						.addGap(0, 0, 0)
						.addGroup(
								layout.createParallelGroup(
										javax.swing.GroupLayout.Alignment.CENTER)
										.addComponent(nameLb).addComponent(
												paintCirclePanel1,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(
								javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(
								layout.createParallelGroup(
										javax.swing.GroupLayout.Alignment.LEADING,
										false)
										.addGroup(
												layout.createSequentialGroup()
														.addComponent(phoneLb)
														.addPreferredGap(
																javax.swing.LayoutStyle.ComponentPlacement.RELATED)
														.addComponent(cardLb))
										.addComponent(
												jPanel1,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												0, Short.MAX_VALUE))
						.addGap(0, 0, 0)));
	}// </editor-fold>//GEN-END:initComponents

	private void formMouseClicked(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_formMouseClicked
		doMouseClick(evt);
	}// GEN-LAST:event_formMouseClicked

	private void paintCirclePanel1MouseClicked(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_paintCirclePanel1MouseClicked
		doMouseClick(evt);
	}// GEN-LAST:event_paintCirclePanel1MouseClicked

	private void nameLbMouseClicked(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_nameLbMouseClicked
		doMouseClick(evt);
	}// GEN-LAST:event_nameLbMouseClicked

	private void phoneLbMouseClicked(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_phoneLbMouseClicked
		doMouseClick(evt);
	}// GEN-LAST:event_phoneLbMouseClicked

	private void cardLbMouseClicked(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_cardLbMouseClicked
		doMouseClick(evt);
	}// GEN-LAST:event_cardLbMouseClicked

	private void jPanel1MouseClicked(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_jPanel1MouseClicked
		doMouseClick(evt);
	}// GEN-LAST:event_jPanel1MouseClicked

	/**
	 * Every click handler ends here. The event plays no part in the outcome, so single and double
	 * clicks fire the same way. The customer passed is null until setCustomerToPane has accepted
	 * one.
	 */
	private void doMouseClick(MouseEvent evt) {
		evt.getClickCount();
		fireOnMouseClick(customer, true);
	}

	/**
	 * A duplicate registration is ignored, so each listener is notified once per click.
	 */
	public void addCustomerClickListener(MouseClickOfCustomerListener lis) {
		if (!customerMouseListeners.contains(lis)) {
			customerMouseListeners.add(lis);
		}
	}

	/**
	 * Removing a listener that was never added has no effect.
	 */
	public void removeCustomerClickListener(MouseClickOfCustomerListener lis) {
		if (customerMouseListeners.contains(lis)) {
			customerMouseListeners.remove(lis);
		}
	}

	/**
	 * Notifies listeners in registration order. The only caller, doMouseClick, always passes true
	 * for isClose.
	 */
	private void fireOnMouseClick(Customer customer, boolean isClose) {
		for (MouseClickOfCustomerListener lis : customerMouseListeners) {
			lis.onMouseClick(customer, isClose);
		}
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JLabel cardLb;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JLabel nameLb;
	private PaintCirclePanel paintCirclePanel1;
	private javax.swing.JLabel phoneLb;
	// End of variables declaration//GEN-END:variables

	private static final ImageIcon selectedMobileIcon = Jk2cloudResourceUtil
			.readIcon("mobile-selected-16.png");
	/**
	 * These icons, like selectedMobileIcon above, are loaded once when the class is initialised
	 * and shared by every row; setPanelSelected switches the mobile and card labels between the
	 * selected and normal pairs.
	 */
	private static final ImageIcon selectedCardIcon = Jk2cloudResourceUtil
			.readIcon("card-selected-16.png");
	private static final ImageIcon normalMobileIcon = Jk2cloudResourceUtil
			.readIcon("mobile-16.png");
	private static final ImageIcon normalCardIcon = Jk2cloudResourceUtil
			.readIcon("card-16.png");

}
