/*
 * Shows one line for a paid discount: a name, a bold amount and a fixed "元" unit label. setData
 * replaces the two texts with the given strings, so the caller must supply the amount already
 * formatted.
 */
package com.altarex.shop.client.ui.settlement;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DiscountPayedItemPanel extends JPanel {

	/**
	 * Creates new form DiscountPayedItemPanel
	 */
	public DiscountPayedItemPanel() {
		initComponents();
	}
	
	/**
	 * Both strings are shown exactly as passed, with no number formatting.
	 */
	public void setData(String name, String amount){
		this.nameLb.setText(name);
		this.amountLb.setText(amount);
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {

		nameLb = new JLabel();
		amountLb = new JLabel();
		jLabel1 = new JLabel();

		setOpaque(false);

		// Placeholder texts; setData replaces them.
		nameLb.setText("jLabel1");
		nameLb.setMinimumSize(new Dimension(20, 18));

		amountLb.setFont(amountLb.getFont().deriveFont(
				amountLb.getFont().getStyle() | Font.BOLD));
		amountLb.setText("jLabel1");

		jLabel1.setText("元");

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// The name keeps its preferred width, 2px gaps separate the three labels, and a trailing
		// gap of at least 42px absorbs any extra width.
		layout.setHorizontalGroup(layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup().addComponent(nameLb,
						GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
						GroupLayout.PREFERRED_SIZE).addGap(2, 2, 2)
						.addComponent(amountLb).addGap(2, 2, 2)
						.addComponent(jLabel1).addContainerGap(42,
								Short.MAX_VALUE)));
		// A 5px top gap precedes the row; the name and amount share a baseline while the unit
		// label aligns to the trailing edge.
		layout.setVerticalGroup(layout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						GroupLayout.Alignment.TRAILING,
						layout.createSequentialGroup().addGap(5, 5, 5)
								.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
												.addComponent(nameLb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
												.addComponent(amountLb)
										)
										.addComponent(jLabel1, GroupLayout.Alignment.TRAILING))
								.addGap(0, 0, 0)));
	}

	// Variables declaration
	private JLabel amountLb;

	private JLabel jLabel1;

	private JLabel nameLb;

	// End of variables declaration
}
