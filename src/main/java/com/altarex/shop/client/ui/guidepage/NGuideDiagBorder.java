/*
 * Paints a drop shadow around the dialog by scaling one image with 18 and 24 pixel slice settings,
 * reserves 9 pixels on every side, and reports itself as not opaque.
 */
package com.altarex.shop.client.ui.guidepage;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.ImageScalePaintingTool;
import com.mitavio.ui.NazcaResourceTool;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.border.Border;

/**
 * 内部对话框的外边框
 */
public class NGuideDiagBorder  implements Border {

    private static final ImageScalePaintingTool shadowTool = new ImageScalePaintingTool(NazcaResourceTool.read("bg.png"), 18, 18, 24, 24);
    //这个是整个的高亮区域
    public static final Insets HIGHLIGHT_INSETS = new Insets(9, 9, 9, 9);


    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Graphics2D g2 = (Graphics2D) g;
        // The previous rendering hints are saved and put back after painting, so higher-quality
        // settings do not carry into later drawing.
        RenderingHints oldrh = GraphicsTool.setQuanlifiedGraphics(g2);
        shadowTool.paintBorder(g2, c);
        g2.setRenderingHints(oldrh);
    }

    public Insets getBorderInsets(Component c) {
        return HIGHLIGHT_INSETS;
    }

    public boolean isBorderOpaque() {
        return false;
    }
}
