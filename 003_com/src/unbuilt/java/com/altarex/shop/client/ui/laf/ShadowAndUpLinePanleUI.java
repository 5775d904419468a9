/*
 * Paints a panel's background from an image resource by delegating the whole paint to an
 * ImageScalePaintingTool. Each constructor call reads the image again and replaces the static
 * image and tool shared by all instances; if the read fails, the exception is only printed, so
 * tool can still be null when paint runs.
 */
package com.altarex.shop.client.ui.laf;

import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.mitavio.ui.ImageScalePaintingTool;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicPanelUI;

public class ShadowAndUpLinePanleUI extends BasicPanelUI {
    private static BufferedImage bg = null;

    private static ImageScalePaintingTool tool = null;

    public ShadowAndUpLinePanleUI() {
        try {
            bg = Jk2cloudResourceUtil.readImage("up-line-border-bg.png");
            tool = new ImageScalePaintingTool(bg, 8, 10, 12, 12);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        Graphics2D g2d = (Graphics2D) g;
        tool.paint(g2d, c);
    }
}
