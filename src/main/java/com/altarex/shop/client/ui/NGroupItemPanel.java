/*
 * A selectable list row with one name label, which paints a DPI-scaled accent bar on its left edge
 * when selected and an optional shared icon when icon visibility is on. The bar and icon are drawn
 * in paint after the children, so they overlay the label. Selection changes repaint immediately;
 * icon visibility changes wait for the next paint.
 */
package com.altarex.shop.client.ui;

import com.mitavio.ui.NSelectable;
import com.mitavio.ui.UIUtilities;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class NGroupItemPanel extends JPanel implements NSelectable
{

    private boolean selected;
    private boolean iconVisible;

    /**
     * Colour used for the selection bar.
     */
    private Color c = Color.decode("#3e91d4");
    private static BufferedImage icon = null;

    public NGroupItemPanel()
    {
        initComponents();
    }

    public void setShowName(String name)
    {
        jLabel1.setText(name);
    }

    /**
     * Draws children first, then the bar of 4 pixels times the DPI scale factor; at factor 2 the
     * bar is 8 pixels wide.
     */
    public void paint(Graphics g)
    {
        super.paint(g);
        if(selected)
        {
            g.setColor(c);
            g.fillRect(0, 0, (int)(4*UIUtilities.getScaleFactByDPI()), getHeight());
        }
        if(isIconVisible() && icon != null)
        {
            // The vertical offset centres the icon; a 30-pixel row with a 16-pixel icon places it
            // at y 7.
            g.drawImage(icon, 10, (getHeight() - icon.getHeight()) / 2, this);
        }
    }

    public void setSelected(boolean b)
    {
        selected = b;
        // Repaints so the bar appears or disappears without waiting for another trigger.
        repaint();
    }

    private void initComponents() {

        jLabel1 = new JLabel();
        // Derives a font one point above the label's default size.
        jLabel1.setFont(jLabel1.getFont().deriveFont(jLabel1.getFont().getSize() + 1f));
        jLabel1.setText("供应商名称");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The label starts 10 pixels in, prefers 291 pixels and can grow to the full width.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 291, Short.MAX_VALUE)
                        .addContainerGap())
        );
        // The label is anchored at the top, with all spare height below it.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jLabel1)
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }

    public boolean isIconVisible() {
        return iconVisible;
    }

    public void setIconVisible(boolean iconVisible) {
        // Only stores the flag; no repaint is requested here.
        this.iconVisible = iconVisible;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getLabName(){
        // Trims the label text before returning it.
        return jLabel1.getText().trim();
    }

    private JLabel jLabel1;
}
