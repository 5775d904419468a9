/*
 * A selectable list row that shows a formatted date on the left and a text label filling the rest.
 * When selected, paint draws a coloured bar down its left edge, and setSelected repaints so the
 * bar follows the flag.
 */
package com.altarex.shop.client.ui.inventory;

import com.mitavio.ui.NSelectable;
import com.mitavio.ui.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 盘点时间列表中的一项：盘点日期和说明（如本月盘点中）
 */
public class CheckYearItemJPanel extends JPanel implements NSelectable {

    private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
    private boolean selected;
    private Color color = Color.decode("#3e91d4");

    public CheckYearItemJPanel() {
        initComponents();
    }

    public void setLabelTxt(Date date, String value) {
        // A null date shows "--" and a null value shows empty text.
        dateLbl.setText(date == null ? "--" : df.format(date));
        valueLbl.setText(value == null ? "" : value);
    }

    @Override
    public void paint(Graphics g) {
        // Painting the children first lets the bar draw over them and the border.
        super.paint(g);
        if (selected) {
            g.setColor(color);
            // The bar width scales with DPI and is truncated, so a factor of 1.5 gives 6 pixels.
            g.fillRect(0, 0, (int) (4 * UIUtilities.getScaleFactByDPI()), getHeight());
        }
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        // paint reads the flag, so the repaint is needed for the change to show.
        repaint();
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    private void initComponents() {
        dateLbl = new JLabel();
        valueLbl = new JLabel();
        setBorder(BorderFactory.createEmptyBorder(10, 17, 10, 10));
        setLayout(new BorderLayout(10, 0));
        add(dateLbl, BorderLayout.WEST);
        add(valueLbl, BorderLayout.CENTER);
    }

    private JLabel dateLbl;
    private JLabel valueLbl;
}
