package com.mitavio.ui;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JComponent;

import org.jdesktop.core.animation.timing.Animator;
import org.jdesktop.core.animation.timing.TimingSource;
import org.jdesktop.swing.animation.timing.sources.SwingTimerTimingSource;

/**
 * 图形工具：高质量绘制设置、读图、缩略图、组件截图与动画的默认时钟。
 */
public class GraphicsTool {

    private static TimingSource timingSource = null;

    /**
     * Sets antialiasing and quality rendering on the graphics, and returns the hints it had so
     * that the caller can put them back.
     */
    public static RenderingHints setQuanlifiedGraphics(Graphics2D g2d) {
        RenderingHints org = g2d.getRenderingHints();
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
        return org;
    }

    /**
     * Makes a Swing timer the default timing source of every Animator that is built without one.
     * Only the first call creates it.
     */
    public static synchronized TimingSource defaultAnimatorTimingSource() {
        if (timingSource == null) {
            timingSource = new SwingTimerTimingSource();
            timingSource.init();
            Animator.setDefaultTimingSource(timingSource);
        }
        return timingSource;
    }

    public static double calFontHeight(Font font) {
        FontMetrics fm = createCompatibleTranslucentImage(1, 1).getGraphics().getFontMetrics(font);
        return fm.getAscent() + fm.getDescent();
    }

    public static BufferedImage createCompatibleTranslucentImage(int width, int height) {
        width = Math.max(1, width);
        height = Math.max(1, height);
        if (!GraphicsEnvironment.isHeadless()) {
            GraphicsConfiguration gc = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
            return gc.createCompatibleImage(width, height, Transparency.TRANSLUCENT);
        }
        return new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }

    /**
     * Paints the component, children included, into a translucent image of its size.
     */
    public static BufferedImage createComponentShot(JComponent comp) {
        BufferedImage img = createCompatibleTranslucentImage(comp.getWidth(), comp.getHeight());
        Graphics2D g2 = img.createGraphics();
        comp.paint(g2);
        g2.dispose();
        return img;
    }

    /**
     * Scales the image so that its longer side is newSize, keeping the ratio.
     */
    public static BufferedImage createThumbnail(BufferedImage image, int newSize) {
        int w = image.getWidth();
        int h = image.getHeight();
        if (w >= h) {
            return createThumbnail(image, newSize, Math.max(1, h * newSize / w));
        }
        return createThumbnail(image, Math.max(1, w * newSize / h), newSize);
    }

    public static BufferedImage createThumbnail(BufferedImage image, int newWidth, int newHeight) {
        BufferedImage tmp = createCompatibleTranslucentImage(newWidth, newHeight);
        Graphics2D g2 = tmp.createGraphics();
        setQuanlifiedGraphics(g2);
        g2.drawImage(image, 0, 0, tmp.getWidth(), tmp.getHeight(), null);
        g2.dispose();
        return tmp;
    }

    /**
     * Draws the text antialiased, in the component's font and the colour already set on g.
     */
    public static void drawString(JComponent c, Graphics g, String text, int x, int y) {
        if (text == null) {
            return;
        }
        Graphics2D g2 = (Graphics2D) g;
        Object org = g2.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g2.setFont(c.getFont());
        g2.drawString(text, x, y);
        if (org != null) {
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, org);
        }
    }

    /**
     * Paints the image so that it covers the whole w x h canvas, keeping its ratio and cutting
     * off what overflows equally on both sides.
     */
    public static void paintFillCanvasWithRatio(BufferedImage img, Graphics g, int w, int h, ImageObserver observer) {
        double scale = Math.max(w / (double) img.getWidth(), h / (double) img.getHeight());
        int dw = (int) Math.ceil(img.getWidth() * scale);
        int dh = (int) Math.ceil(img.getHeight() * scale);
        Graphics2D g2 = (Graphics2D) g;
        setQuanlifiedGraphics(g2);
        g2.drawImage(img, (w - dw) / 2, (h - dh) / 2, dw, dh, observer);
    }

    /**
     * Returns null when the image cannot be read.
     */
    public static BufferedImage readImage(URL url) {
        if (url == null) {
            return null;
        }
        try {
            return ImageIO.read(url);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public static BufferedImage toBufferedImage(Image image) {
        // No image, such as a guide page without an icon, gives no image.
        if (image == null || image instanceof BufferedImage) {
            return (BufferedImage) image;
        }
        image = new ImageIcon(image).getImage();
        BufferedImage bi = createCompatibleTranslucentImage(image.getWidth(null), image.getHeight(null));
        Graphics2D g2 = bi.createGraphics();
        g2.drawImage(image, 0, 0, null);
        g2.dispose();
        return bi;
    }

    public static BufferedImage toCompatibleImage(BufferedImage image) {
        if (GraphicsEnvironment.isHeadless()) {
            return image;
        }
        GraphicsConfiguration gc = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
        if (image.getColorModel().equals(gc.getColorModel())) {
            return image;
        }
        BufferedImage ci = gc.createCompatibleImage(image.getWidth(), image.getHeight(), image.getTransparency());
        Graphics2D g2 = ci.createGraphics();
        g2.drawImage(image, 0, 0, null);
        g2.dispose();
        return ci;
    }
}
