/*
 * Shows one statistic as a row: the grey caption sits on the left and the blue value fills the
 * rest, reading "--" until setItemCountInfo is called.
 */
package com.altarex.shop.client.ui.service;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * 一项优惠统计：左侧名称，右侧次数。
 */
public class DiscountCouponShareDetailItemPanel extends JPanel {

    private JLabel nameLbl = new JLabel();
    private JLabel countLbl = new JLabel("--");

    public DiscountCouponShareDetailItemPanel(String name) {
        setOpaque(false);
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(3, 10, 3, 10));
        // A full-width colon is appended here, so callers pass the bare name.
        nameLbl.setText(name + "：");
        nameLbl.setForeground(new Color(148, 148, 148));
        countLbl.setForeground(new Color(66, 147, 212));
        countLbl.setHorizontalAlignment(SwingConstants.LEADING);
        add(nameLbl, BorderLayout.WEST);
        add(countLbl, BorderLayout.CENTER);
    }

    public void setItemCountInfo(int count) {
        // Adds the unit after the number, e.g. 7 becomes "7 次"; zero and negative values are shown
        // as given.
        countLbl.setText(count + " 次");
    }
}
