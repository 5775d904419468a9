/*
 * Draws an image-based border around a component, placed relative to configurable insets and
 * optionally shifted upward. paintBorder creates a single ImageScalePaintingTool on first use,
 * shared by all instances, and asks it to paint only the border of a rectangle whose edges sit
 * SHADOW_WIDTH pixels outside the insets. getBorderInsets returns the insets object, so layout
 * reserves exactly that space. main opens a preview frame with the border on a panel nested inside
 * a red one.
 */
package com.altarex.shop.client.ui.laf;

import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.mitavio.ui.ImageScalePaintingTool;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Stroke;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.border.AbstractBorder;
import javax.swing.border.LineBorder;

public class ShadowAndUpLineBorder extends AbstractBorder {
    private static final int SHADOW_WIDTH = 5;

    /**
     * Static, so every instance paints with one tool; paintBorder creates it the first time it
     * finds it null.
     */
    private static ImageScalePaintingTool pTool = null;

    private Insets instes = new Insets(5, 5, 5, 5);

    private int topOffset = 0;

    private Stroke dashed = new BasicStroke(2.0f);

    private Color color = Color.decode("#638AA9");

    private int leftInsets = 1;

    private int rightInsets = 1;

    private int btmInsets = 1;

    private int topInsets = 1;

    public ShadowAndUpLineBorder() {
    }

    public ShadowAndUpLineBorder(Insets in) {
        this.instes = in;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
        // The height grows and the origin moves up by topOffset, so the border reaches topOffset
        // pixels above the component while its bottom stays put; e.g. topOffset 10 and h 100 paint
        // 110 pixels starting at y - 10. The translate after the paint call undoes the shift.
        h += topOffset;// 偏移
        g.translate(0, -topOffset);
        // With the default insets of 5 the image rectangle is (x, y + 1) sized w by h - 1; with
        // the insets of 50 used in main it is (x + 45, y + 46) sized w - 90 by h - 91.
        if (pTool == null) {
            pTool = new ImageScalePaintingTool(Jk2cloudResourceUtil.readImage("up-line-border-bg.png"), 5, 7, 15,
                    15, false);
        }
        // 这里就用特殊的画法，只画边界，中间使用透明的上去
        pTool.paintBorder((Graphics2D) g, x + instes.left - SHADOW_WIDTH, y + instes.top - SHADOW_WIDTH + 1, w
                - (instes.left - SHADOW_WIDTH) - (instes.right - SHADOW_WIDTH), h - (instes.top - SHADOW_WIDTH + 1)
                - (instes.bottom - SHADOW_WIDTH));
        // 偏移回来
        g.translate(0, topOffset);
    }

    @Override
    public Insets getBorderInsets(Component c) {
        // Returns the stored Insets itself, not a copy, so changing the returned object changes
        // this border's layout space.
        return this.instes;
    }

    @Override
    public boolean isBorderOpaque() {
        // Reporting the border as non-opaque tells Swing it may leave pixels unpainted.
        return false;
    }

    public int getTopOffset() {
        return topOffset;
    }

    /**
     * Read on the next paint; a positive value shifts the border up by that many pixels.
     */
    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
    }

    /**
     * Preview only: a 1000x800 window with a black-lined red panel holding one panel that uses
     * this border with 50-pixel insets.
     */
    public static void main(String[] args) {
        JFrame jf = new JFrame();
        jf.setLayout(new BorderLayout());
        jf.setSize(1000, 800);
        jf.setLocationRelativeTo(null);
        jf.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        JPanel p = new JPanel();
        p.setLayout(new BorderLayout());
        p.setBackground(Color.red);
        p.setBorder(new LineBorder(Color.BLACK, 2));
        jf.add(p, BorderLayout.CENTER);
        JPanel p1 = new JPanel();
        p1.setBorder(new ShadowAndUpLineBorder(new Insets(50, 50, 50, 50)));
        p.add(p1, BorderLayout.CENTER);
        jf.setVisible(true);
    }
}
