/*
 * Builds one row of a settlement discount summary. A small icon and a discount name sit on top,
 * and below them a vertical stack of DiscountPayedItemPanel rows is filled by setData2Pane, one
 * row per map entry. setNameVisible hides the name and swaps the icon for a blank of similar
 * width.
 */
package com.altarex.shop.client.ui.settlement;

import com.altarex.shop.client.util.FormatNumberUtil;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.NToolTip;

import java.awt.Color;
import java.util.Map;

import javax.swing.Icon;

public class DiscountConsumptionItemPanel extends javax.swing.JPanel {

	/**
	 * One icon instance is shared by every panel of this class.
	 */
	private static final Icon discountIcon = new NFontIcon("ION_ICONS", (char) 0xf21b, Color.decode("#A3A3A3"));

	/**
	 * Creates new form DiscountConsumptionItemPanel
	 */
	public DiscountConsumptionItemPanel() {
		initComponents();
		// Replaces the designer placeholder text "1" with the shared icon.
		jLabel1.setText("");
		jLabel1.setIcon(discountIcon);
	}

	/**
	 * Tooltips hold the full texts, so names cut off by the narrow label stay readable.
	 */
	public void setItemContent(String itemName, String msg) {
		NToolTip.attach(discountNameLbl, itemName);
		NToolTip.attach(consumptionItemLbl, msg);
		discountNameLbl.setText(itemName);
		consumptionItemLbl.setText("<html>" + msg + "<html>");
	}

	public void setNameVisible(boolean flag) {
		discountNameLbl.setVisible(flag);
		// Whatever the flag, the icon is replaced by an ideographic space, which keeps the leading
		// column occupied.
		jLabel1.setText("\u3000");
		jLabel1.setIcon(null);
	}

	/**
	 * Each call appends rows without clearing earlier ones, so calling twice duplicates them. A
	 * null map throws NullPointerException, and rows follow the map's own iteration order.
	 */
	public void setData2Pane(String discountName, Map<String, Double> itemMap) {

		NToolTip.attach(discountNameLbl, discountName);
		discountNameLbl.setText(discountName);

		for (Map.Entry<String, Double> entry : itemMap.entrySet()) {
			String item = entry.getKey();
			Double value = entry.getValue();
			// Keeps only the text after the first ';'. For "12;剪发" that is "剪发"; a key without ';'
			// gives indexOf -1, so substring(0) keeps it whole.
			item = item.substring(item.indexOf(";") + 1);
			// The amount is formatted with precision argument 2 before it reaches the row.
			String amount = FormatNumberUtil.formatDoubleToString(value, 2);
			DiscountPayedItemPanel itemPane = new DiscountPayedItemPanel();
			itemPane.setData(item, amount);
			jPanel1.add(itemPane);
		}

	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
	private void initComponents() {

		consumptionItemLbl = new javax.swing.JLabel();
		discountNameLbl = new javax.swing.JLabel();
		jLabel1 = new javax.swing.JLabel();
		jPanel1 = new javax.swing.JPanel();

		consumptionItemLbl.setForeground(new java.awt.Color(163, 163, 163));
		consumptionItemLbl.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		consumptionItemLbl.setText("<html>剪发￥50/烫发￥100</html>\n"); // NOI18N

		setOpaque(false);

		discountNameLbl.setText("300元7折储值卡");
		// Small minimum and preferred widths mean long names do not widen the row; the layout
		// stretches the label to whatever space is free.
		discountNameLbl.setMinimumSize(new java.awt.Dimension(30, 18));
		discountNameLbl.setPreferredSize(new java.awt.Dimension(30, 18));

		// The icon label's font is 7 points smaller than its default.
		jLabel1.setFont(jLabel1.getFont().deriveFont(jLabel1.getFont().getSize() - 7f));
		jLabel1.setForeground(new java.awt.Color(163, 163, 163));
		jLabel1.setText("1");

		jPanel1.setOpaque(false);
		// A Y_AXIS BoxLayout stacks the appended item rows from top to bottom.
		jPanel1.setLayout(new javax.swing.BoxLayout(jPanel1, javax.swing.BoxLayout.Y_AXIS));

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		this.setLayout(layout);
		// Horizontally, the item stack is indented 41px while the icon row starts at 8px; both
		// stretch and end at the container gap.
		layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(
						javax.swing.GroupLayout.Alignment.TRAILING,
						layout.createSequentialGroup()
								.addGroup(
										layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
												.addGroup(
														layout.createSequentialGroup().addGap(41, 41, 41)
																.addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE,
																		javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
												.addGroup(
														layout.createSequentialGroup().addGap(8, 8, 8)
																.addComponent(jLabel1)
																.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																.addComponent(discountNameLbl,
																		javax.swing.GroupLayout.DEFAULT_SIZE, 164,
																		Short.MAX_VALUE))).addContainerGap()));
		// Vertically, the icon and name are centred on each other, followed by a 3px gap and then
		// the item stack, which takes the remaining height.
		layout.setVerticalGroup(layout
				.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
								.addGroup(
										layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
												.addComponent(jLabel1).addComponent(discountNameLbl,
														javax.swing.GroupLayout.PREFERRED_SIZE, -1,
														javax.swing.GroupLayout.PREFERRED_SIZE))
								.addGap(3, 3, 3)
								.addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE).addContainerGap()));
	}

	private javax.swing.JLabel consumptionItemLbl;
	private javax.swing.JLabel discountNameLbl;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JPanel jPanel1;
}
