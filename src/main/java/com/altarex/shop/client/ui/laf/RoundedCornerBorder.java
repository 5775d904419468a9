/*
 * Border that reserves a 10-pixel margin on every side but paints a white rounded rectangle with a
 * 1.5-pixel outline that reaches 7 pixels into that margin. The outline is black unless a color is
 * given. main opens a frame showing one panel with this border.
 */
package com.altarex.shop.client.ui.laf;

import com.mitavio.ui.GraphicsTool;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class RoundedCornerBorder implements Border {


    /**
     * How far the painted rectangle extends outward into the 10-pixel margin, so it starts 3
     * pixels from the edge.
     */
    private int SELECT_SHADOW_WIDTH = 7;

    private Color lineC = Color.decode("#000000");
    private Color panelbg = Color.decode("#ffffff");
    private int round = 8;
    private Insets outterIns = new Insets(10, 10, 10, 10);

    public RoundedCornerBorder(Color lineColor) {
        this.lineC = lineColor;
    }

    public RoundedCornerBorder() {
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Graphics2D g2d = (Graphics2D)g;
        RenderingHints orgHints =  GraphicsTool.setQuanlifiedGraphics(g2d);
        g2d.setColor(panelbg);
        // For a 200x100 area at (0,0), the fill starts at (3,3) and is 200-3-3=194 wide and
        // 100-(3+1)-3=93 high. The outline is drawn on the same rectangle.
        g2d.fillRoundRect(x + outterIns.left - SELECT_SHADOW_WIDTH, y + outterIns.top - SELECT_SHADOW_WIDTH, width - (outterIns.left - SELECT_SHADOW_WIDTH) - (outterIns.right - SELECT_SHADOW_WIDTH), height- (outterIns.top - SELECT_SHADOW_WIDTH + 1) - (outterIns.bottom- SELECT_SHADOW_WIDTH), round,
            round);
        g2d.setStroke(new BasicStroke(1.5f));
        g2d.setColor(lineC);
        g2d.drawRoundRect(x + outterIns.left - SELECT_SHADOW_WIDTH, y + outterIns.top - SELECT_SHADOW_WIDTH, width - (outterIns.left - SELECT_SHADOW_WIDTH) - (outterIns.right - SELECT_SHADOW_WIDTH), height- (outterIns.top - SELECT_SHADOW_WIDTH + 1) - (outterIns.bottom- SELECT_SHADOW_WIDTH), round,
            round);

        g2d.setRenderingHints(orgHints);
    }
    public Insets getBorderInsets(Component c) {
        // Hands out a copy, so changing the returned Insets leaves the border's margin unchanged.
        return (Insets) outterIns.clone();
    }
    public boolean isBorderOpaque() {
        return true;
    }

    /**
     * Shows a 1000x800 frame, centered on screen, holding a single panel that uses the default
     * border.
     */
    public static void main(String[] args) {
        JFrame jf = new JFrame();
        jf.setSize(1000, 800);
        jf.setLocationRelativeTo(null);
        jf.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        JPanel p = new JPanel();
        p.setBorder(new RoundedCornerBorder());
        jf.add(p);
        jf.setVisible(true);
    }
}
