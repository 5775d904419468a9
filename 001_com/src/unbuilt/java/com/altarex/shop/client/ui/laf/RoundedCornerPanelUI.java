/*
 * Gives a panel a white rounded-rectangle background with a light gray outline by installing an
 * inner border that does the painting. Any border already on the panel is kept as the outer part
 * of a CompoundBorder. The panel is made non-opaque, so only the rounded shape shows and the
 * corners reveal the parent.
 */
package com.altarex.shop.client.ui.laf;

import com.mitavio.ui.GraphicsTool;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.plaf.PanelUI;

public class RoundedCornerPanelUI extends PanelUI {
    private RoundedCornerPanelBorder border = null;

    /**
     * The given insets serve both as the margin around the drawn rectangle and as the border
     * insets reported to layout.
     */
    public RoundedCornerPanelUI(Insets outter) {
        border = new RoundedCornerPanelBorder(outter);
    }
    public RoundedCornerPanelUI() {
        border = new RoundedCornerPanelBorder();
    }

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        Border b = c.getBorder();
        if (null != b) {
            c.setBorder(new CompoundBorder(b, border));
        } else {
            c.setBorder(border);
        }
        c.setOpaque(false);
    }

    class RoundedCornerPanelBorder implements Border {
        private Color lineC = Color.decode("#d1d1d1");
        private Color panelbg = Color.decode("#ffffff");
        private int round = 8;
        private Insets outterIns = new Insets(0, 0, 0, 0);

        public RoundedCornerPanelBorder(Insets outter) {
            outterIns = outter;
        }

        public RoundedCornerPanelBorder() {
        }

        /**
         * Fills, then outlines, the area inside the outer insets with arc 8. The outline is one
         * pixel smaller in each dimension so its right and bottom edges stay inside: with width
         * 100 and no insets the fill spans 100 pixels and the outline runs from x to x+99.
         */
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            Graphics2D g2d = (Graphics2D)g;
            RenderingHints orgHints =  GraphicsTool.setQuanlifiedGraphics(g2d);
            g.setColor(panelbg);
            g.fillRoundRect(x + outterIns.left, y + outterIns.top, width - outterIns.left - outterIns.right,
                    height- outterIns.top - outterIns.bottom, round,
                    round);
            g.setColor(lineC);
            g.drawRoundRect(x + outterIns.left, y + outterIns.top, width - outterIns.left - outterIns.right - 1,
                    height- outterIns.top - outterIns.bottom  - 1, round,
                    round);
            // Restores the hints replaced by setQuanlifiedGraphics; the color set here is left as
            // is.
            g2d.setRenderingHints(orgHints);
        }

        /**
         * The margin outside the drawn rectangle is the whole inset, so content starts right at
         * the rectangle's edge.
         */
        public Insets getBorderInsets(Component c) {
            return outterIns;
        }

        public boolean isBorderOpaque() {
            return true;
        }
    }
}
