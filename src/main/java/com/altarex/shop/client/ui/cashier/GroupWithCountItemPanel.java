package com.altarex.shop.client.ui.cashier;

import com.mitavio.ui.NLoading;
import com.mitavio.ui.NSelectable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A group entry of a group list: the group name on the left and its count on the right, with a
 * loading indicator in place of the count while the count is fetched; a bar at the left edge while
 * selected.
 */
public class GroupWithCountItemPanel extends JPanel implements NSelectable {

    private static final Color SELECTED_COLOR = Color.decode("#3e91d4");

    private final JLabel leftLabel = new JLabel();
    private final JLabel rightLabel = new JLabel();
    private final NLoading loading = new NLoading();
    private boolean selected;

    public GroupWithCountItemPanel() {
        super(new BorderLayout());
        setOpaque(false);
        setBorder(BorderFactory.createEmptyBorder(8, 12, 8, 8));
        rightLabel.setForeground(Color.GRAY);
        loading.setPreferredSize(new Dimension(16, 16));
        loading.setVisible(false);
        JPanel right = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        right.setOpaque(false);
        right.add(loading);
        right.add(rightLabel);
        add(leftLabel, BorderLayout.CENTER);
        add(right, BorderLayout.EAST);
    }

    public void setLeftLabelText(String text) {
        leftLabel.setText(text);
    }

    public void setRightLabelText(String text) {
        rightLabel.setText(text);
    }

    public void setLoadingShow(boolean show) {
        loading.setVisible(show);
        rightLabel.setVisible(!show);
    }

    @Override
    public void setSelected(boolean b) {
        selected = b;
        repaint();
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (selected) {
            g.setColor(SELECTED_COLOR);
            g.fillRect(0, 0, 4, getHeight());
        }
    }
}
