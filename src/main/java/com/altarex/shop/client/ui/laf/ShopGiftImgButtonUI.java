/*
 * Paints a button only as one image, right-aligned with a 2-pixel margin and centred vertically,
 * and never draws its text or background. The image is a static field, so setImg changes it for
 * every button that uses this UI, starting from their next repaint. The cursor becomes a hand
 * while the mouse is over the button.
 */
package com.altarex.shop.client.ui.laf;

import com.mitavio.ui.GraphicsTool;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * <p>
 * 自定义按钮UI
 * </p>
 *
 */
public class ShopGiftImgButtonUI extends BasicButtonUI {
    /**
     * Shared by all instances; while it is null the button paints nothing.
     */
    private  static BufferedImage img;

    public static void setImg(BufferedImage i) {
        ShopGiftImgButtonUI.img = i;
    }

    static{
        GraphicsTool.defaultAnimatorTimingSource();
    }

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        // Removes the border so that only the image is visible.
        c.setBorder(null);
    }

    public static BasicButtonUI createUI(JComponent c) {
        return new ShopGiftImgButtonUI();
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        JButton b=(JButton)c;
        Graphics2D g2d=(Graphics2D)g;
        // Keeps the hints from before the change so they can be restored at the end of paint.
        RenderingHints org=GraphicsTool.setQuanlifiedGraphics(g2d);

        int w=b.getWidth();
        int h=b.getHeight();

        ButtonModel bm=b.getModel();
        if(bm.isRollover()){
            c.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        }
        else{
            c.setCursor(Cursor.getDefaultCursor());
        }

        if (img != null) {
            int iw = img.getWidth();
            int ih = img.getHeight();
            // For example, width 100 with a 20-wide image gives x 78, and height 30 with a 16-high
            // image gives y 7.
            g2d.drawImage(img, w - iw - 2, (h - ih) / 2, null);
        }

        g2d.setRenderingHints(org);
    }

}
