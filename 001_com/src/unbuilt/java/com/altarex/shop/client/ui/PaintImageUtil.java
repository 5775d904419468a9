/*
 * Produces a square translucent image by drawing a source picture through a mask image resource.
 * paintCircleImage first derives the side length from the smaller of width and height minus
 * inWidthCut, keeping it in static fields. It then scales the mask and, if needed, the source to
 * that side, and composites the source with SrcIn.
 */
package com.altarex.shop.client.ui;

import com.altarex.shop.client.util.ResourceUtil;
import com.mitavio.ui.GraphicsTool;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class PaintImageUtil {
    /**
     * Static scratch values written by calculatePreferredSize and read by paintCircleImage within
     * the same call.
     */
    private static int outerSize = 0;
    private static int inWidth = 1;

    /**
     * Takes the smaller side. For example, 120x90 with a cut of 4 gives outerSize 90 and inWidth
     * 86; equal sides take the first branch.
     */
    private static void calculatePreferredSize(int width, int height, int inWidthCut) {
        if (width >= height) {
            outerSize = height;
        } else if (height >= width) {
            outerSize = width;
        }
        inWidth = outerSize - inWidthCut;
    }

    /**
     * 画圆形图片
     * @param width : 区域宽度
     * @param height : 区域高度
     * @param inWidthCut : 从边长中减去的尺寸
     * @param headImg : 原始图片
     * @return 圆形图片，原始图片为null时返回null
     */
    public static BufferedImage paintCircleImage(int width,
            int height, int inWidthCut, BufferedImage headImg) {
        calculatePreferredSize(width, height, inWidthCut);
        // The sizes are already recomputed even when the image is null.
        if (headImg == null) {
            return null;
        }

        // 处理原始图片，截成指定图片大小
        BufferedImage mask = ResourceUtil.readImage("mask.png");
        mask = GraphicsTool.createThumbnail(mask, inWidth);

        BufferedImage originalImage = headImg;
        // Only images taller than the side are shrunk first; smaller ones are fitted by
        // paintFillCanvasWithRatio.
        if (originalImage.getHeight() > inWidth) {
            originalImage = GraphicsTool.createThumbnail(originalImage,
                    inWidth);
        }
        BufferedImage tmp = null;
        tmp = GraphicsTool.createCompatibleTranslucentImage(inWidth, inWidth);
        Graphics2D tmpg2d = tmp.createGraphics();

        //设置高质量绘画
        GraphicsTool.setQuanlifiedGraphics(tmpg2d);

        tmpg2d.drawImage(mask, 0, 0, null);
        // SrcIn keeps the source only where the mask left pixels, so the mask must be drawn before
        // this line.
        tmpg2d.setComposite(AlphaComposite.SrcIn);
        GraphicsTool.paintFillCanvasWithRatio(originalImage, tmpg2d, inWidth, inWidth, null);
        tmpg2d.dispose();

        return tmp;
    }
}
