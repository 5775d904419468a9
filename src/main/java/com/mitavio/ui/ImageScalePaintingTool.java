/*
 * Paints an image as a nine-part grid over a rectangle. paint and paintBorder pass a component's
 * whole area to the x, y, w, h version, which maps each source cell onto the matching target cell.
 */
package com.mitavio.ui;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

/**
 * 九宫格绘制：图片的四角按原大小画，四边按一个方向拉伸，中间两个方向拉伸（可不画）。
 * top/left/bottom/right 是图片上四个角的大小。
 */
public class ImageScalePaintingTool {

    private final BufferedImage img;

    private final int top;

    private final int left;

    private final int bottom;

    private final int right;

    private final boolean paintCenter;

    public ImageScalePaintingTool(BufferedImage img, int top, int left, int bottom, int right) {
        this(img, top, left, bottom, right, true);
    }

    public ImageScalePaintingTool(BufferedImage img, int top, int left, int bottom, int right, boolean paintCenter) {
        this.img = img;
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
        this.paintCenter = paintCenter;
    }

    public void paint(Graphics2D g2, JComponent c) {
        paintBorder(g2, 0, 0, c.getWidth(), c.getHeight());
    }

    public void paintBorder(Graphics2D g2, Component c) {
        paintBorder(g2, 0, 0, c.getWidth(), c.getHeight());
    }

    public void paintBorder(Graphics2D g2, int x, int y, int w, int h) {
        // A missing image or an empty area paints nothing.
        if (img == null || w <= 0 || h <= 0) {
            return;
        }
        int iw = img.getWidth();
        int ih = img.getHeight();
        // Cell edges on the target and on the image. For a 30x30 image with corners of 10 on a
        // 100x40 area, dx is {0,10,90,100} and sx is {0,10,20,30}, so the middle column stretches
        // 10 source pixels across 80.
        int[] dx = {x, x + left, x + w - right, x + w};
        int[] dy = {y, y + top, y + h - bottom, y + h};
        int[] sx = {0, left, iw - right, iw};
        int[] sy = {0, top, ih - bottom, ih};
        for (int r = 0; r < 3; r++) {
            for (int col = 0; col < 3; col++) {
                // Skipping the centre leaves the inside unpainted, so only the frame is drawn.
                if (r == 1 && col == 1 && !paintCenter) {
                    continue;
                }
                // When the area is narrower than left plus right, the middle column has no width.
                // For example, w = 15 gives dx {0,10,5,15}, so that column is skipped rather than
                // drawn reversed.
                if (dx[col + 1] > dx[col] && dy[r + 1] > dy[r]) {
                    g2.drawImage(img, dx[col], dy[r], dx[col + 1], dy[r + 1], sx[col], sy[r], sx[col + 1], sy[r + 1], null);
                }
            }
        }
    }
}
