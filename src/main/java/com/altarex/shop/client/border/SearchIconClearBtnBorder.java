/*
 * Draws a magnifier icon as a Swing border in the left part of a component. The constructor
 * reserves a left inset as wide as the icon. Each paint draws the icon in a 16-unit grid scaled to
 * the icon size and centres it vertically. It then reverses the transform and restores the
 * rendering hints.
 */
package com.altarex.shop.client.border;

import com.mitavio.ui.GraphicsTool;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;

import javax.swing.JComponent;
import javax.swing.border.Border;

public class SearchIconClearBtnBorder implements Border
{
    private int iconSize = 16;
    private Insets ins = null;

    public SearchIconClearBtnBorder() { this(16);}

    public SearchIconClearBtnBorder(int iconSize)
    {
        this.iconSize = iconSize;

        // Because the left inset equals the icon size, the component's content starts just after
        // the icon.
        this.ins = new Insets(0, iconSize, 0, 0);
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
    {
        Graphics2D g2 = (Graphics2D)g;
        // The component must be a JComponent, or this cast throws.
        Insets insets = ((JComponent)c).getInsets();

        int h = c.getHeight() - insets.top - insets.bottom;

        // For example, a height of 30 with zero insets and a 16-pixel icon gives an offset of 7.
        double offset = (h - this.iconSize) / 2.0;

        RenderingHints oldHints = GraphicsTool.setQuanlifiedGraphics(g2);

        g2.translate(x, y + offset);

        // For example, an icon size of 24 gives a scale of 1.5.
        float scale = this.iconSize / 16.0F;
        g2.scale(scale, scale);
        g2.setColor(new Color(6645093));
        g2.setStroke(new BasicStroke(2.0F));
        g2.draw(new Ellipse2D.Float(2.0F, 2.0F, 8.0F, 8.0F));
        g2.draw(new Line2D.Float(9.0F, 9.0F, 13.5F, 13.5F));

        // Undoing the scale before the translate reverses the steps in order, so later painting
        // with this Graphics is not shifted.
        g2.scale(1.0F / scale, 1.0F / scale);

        g2.translate(-x, -y - offset);

        g2.setRenderingHints(oldHints);
    }

    public Insets getBorderInsets(Component c)
    {
        return this.ins;
    }

    public boolean isBorderOpaque()
    {
        return false;
    }
}
