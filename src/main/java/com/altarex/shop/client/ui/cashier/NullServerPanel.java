package com.altarex.shop.client.ui.cashier;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Placeholder row of a list that has no entries: one grey line of text, "暂无" unless set.
 */
public class NullServerPanel extends JPanel {

    private final JLabel msgLab = new JLabel("暂无", SwingConstants.CENTER);

    public NullServerPanel() {
        super(new BorderLayout());
        setOpaque(false);
        setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));
        msgLab.setForeground(new Color(153, 153, 153));
        add(msgLab, BorderLayout.CENTER);
    }

    public void setMsg(String msg) {
        msgLab.setText(msg);
    }
}
