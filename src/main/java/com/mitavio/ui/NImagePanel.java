/*
 * Paints an image scaled to fit inside the panel's insets, keeping its aspect ratio and centring
 * it.
 */
package com.mitavio.ui;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.JPanel;

/**
 * Shows an image scaled to fit inside the panel, keeping its proportions, centred.
 */
public class NImagePanel extends JPanel {

    private Image image;

    public NImagePanel() {
        setOpaque(false);
    }

    public void setImage(Image image) {
        this.image = image;
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (image == null) {
            return;
        }
        // The panel is the image observer, so a size of -1 while the image is still loading just
        // skips this paint; the image update repaints it later.
        int iw = image.getWidth(this);
        int ih = image.getHeight(this);
        Insets in = getInsets();
        int w = getWidth() - in.left - in.right;
        int h = getHeight() - in.top - in.bottom;
        if (iw <= 0 || ih <= 0 || w <= 0 || h <= 0) {
            return;
        }
        // The smaller ratio makes the whole image fit: 400 x 200 in a 300 x 300 area gives 0.75,
        // so it is drawn at 300 x 150 with 75 pixels above and below.
        double scale = Math.min((double) w / iw, (double) h / ih);
        int dw = (int) Math.round(iw * scale);
        int dh = (int) Math.round(ih * scale);
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g2.drawImage(image, in.left + (w - dw) / 2, in.top + (h - dh) / 2, dw, dh, this);
        g2.dispose();
    }
}
