/*
 * Paints the translucent backdrop of a guide dialog. When the dialog uses a static background,
 * each paint first draws a snapshot of the frame's content pane. It then covers the whole
 * component with either a radial gradient, clear at the centre and darker toward the edges, or a
 * flat translucent black. The snapshot is taken on the first paint and again on ancestor resizes,
 * but only while no other guide dialog shares the frame's layered pane.
 */
package com.altarex.shop.client.ui.guidepage;

import com.mitavio.ui.GraphicsTool;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.MultipleGradientPaint;
import java.awt.RadialGradientPaint;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;
import javax.swing.plaf.PanelUI;

/**
 * <div class="zh" >
 * <p>
 * 半透明对话框的定制绘制和逻辑控制。
 * </p>
 * <p>
 * 该类实现了对话框半透明效果。
 * </p>
 * </div>
 */
@SuppressWarnings("unused")
public class NGuideDiagUI extends PanelUI implements HierarchyBoundsListener {

    /**
     * Snapshot of the frame's content pane; null until createBGShot succeeds.
     */
    private BufferedImage img = null;

    private NGuideDiag diag = null;

    /**
     * Cleared once another NGuideDiag is found in the layered pane; it is never set back.
     */
    private boolean isFirstDiag = true;

    /**
     * <div class="zh" >
     * <p>
     * 构造器参数为需要定制的组件
     * </p>
     * </div>
     * 
     * @param ddiag
     */
    public NGuideDiagUI(NGuideDiag ddiag) {
        super();
        diag = ddiag;
        diag.addHierarchyBoundsListener(this);
    }

    public void installUI(final JComponent c) {

    }

    public static Color bg = new Color(0, 0, 0, 150);

    public static Color GB_GB_COLOR_CENTER = new Color(0, 0, 0, 0);

    public static Color GB_GB_COLOR_EDGE = new Color(0, 0, 0, 100);

    /**
     * Static and private, so every instance takes the gradient path.
     */
    private static boolean useGradiantBG = true;

    public void paint(Graphics g, final JComponent c) {

        if (diag.isUseStaticBG()) {
            paintStaticBG(g);
        }

        if (useGradiantBG) {
            paintBG(g, c);
        } else {
        	g.setColor(bg);
        	g.fillRect(0, 0, c.getWidth(), c.getHeight());
        }

        super.paint(g, c);
    }

    private void paintStaticBG(Graphics g) {
        // The first paint only creates the snapshot and asks for a repaint; the image is drawn
        // from the next paint on.
        if (img == null && isFirstDiag) {
            createBGShot();
        } else {
            g.drawImage(img, 0, 0, diag);
        }
    }

    private void createBGShot() {

        JFrame f = (JFrame) SwingUtilities.getRoot(diag);
        if (f != null) {
            JLayeredPane layeredPane = f.getRootPane().getLayeredPane();
            Component[] diags = layeredPane.getComponents();
            for (Component c : diags) {
                if (c instanceof NGuideDiag) {
                    // Any other guide dialog in the layered pane stops the snapshot for this one.
                    if (c != diag) {
                        isFirstDiag = false;
                        diag.repaint();
                        return;
                    }
                }
            }

            diag.setOpaque(true);
            
            JComponent content= (JComponent) f.getContentPane();

            img = GraphicsTool.createComponentShot(content);
            
            diag.repaint();
        }

    }

    public void ancestorMoved(HierarchyEvent e) {
    }

    public void ancestorResized(HierarchyEvent e) {
        if (diag.isUseStaticBG()) {
            createBGShot();
            diag.repaint();
        }
    }

    private void paintBG(Graphics g, JComponent c) {
        Graphics2D g2d = (Graphics2D) g;

        // The centre sits at half the size and the radius is the half-diagonal, so the gradient
        // reaches the corners: 800 x 600 gives centre (400, 300) and radius 500. The floor of 1
        // keeps the radius positive for an unsized component.
        float w = Math.max(1, c.getWidth() / 2f);
        float h = Math.max(1, c.getHeight() / 2f);
        float size = (float) Math.sqrt(w * w + h * h);
        // Stops: fully clear at the centre, alpha 100 at 40 % of the radius, and bg's alpha 150 at
        // the rim.
        RadialGradientPaint rgp = new RadialGradientPaint(w, h, size,
                new float[] { 0f, 0.4f, 1f }, new Color[] {
                        GB_GB_COLOR_CENTER, GB_GB_COLOR_EDGE, bg },
                MultipleGradientPaint.CycleMethod.NO_CYCLE);

        g2d.setPaint(rgp);
        g2d.fillRect(0, 0, c.getWidth(), c.getHeight());
    }

}
