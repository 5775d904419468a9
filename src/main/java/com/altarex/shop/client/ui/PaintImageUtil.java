package com.altarex.shop.client.ui;

import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.mitavio.ui.GraphicsTool;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * Both size fields are static and shared by every call, so calls must not run concurrently.
 */
public class PaintImageUtil {

    /**
     * Outer size, the smaller of width and height
     */
    private static int outerSize = 0;

    /**
     * Preferred size of the inner circle
     */
    private static int inWidth = 1;

    /**
     * Picks the smaller side and subtracts the cut. Example: 80 by 60 with cut 10 gives outerSize
     * 60 and inWidth 50.
     */
    private static void calculatePreferredSize(int width, int height, int inWidthCut){
        if( width >= height){
            outerSize = height;
        }else if( height >= width){
            outerSize = width;
        }
        inWidth = outerSize-inWidthCut;
    }

    /**
     * if headImg == null
     * response null
     *
     * paint image in the preferred size of the mask
     */
    public static BufferedImage paintCircleImage(int width, int height, int inWidthCut, BufferedImage headImg){
        // Runs before the null check, so the shared sizes change even when null is returned.
        calculatePreferredSize(width, height, inWidthCut);
        if(headImg== null)
            return null;

        // get mask img and resize
        BufferedImage mask = Jk2cloudResourceUtil.readImage("mask.png");
        mask = GraphicsTool.createThumbnail(mask, inWidth);

        // resize headImg
        if(headImg.getHeight()>inWidth){
            headImg = GraphicsTool.createThumbnail(headImg, inWidth);
        }

        BufferedImage tmp = null;
        tmp = GraphicsTool.createCompatibleTranslucentImage(inWidth, inWidth);
        Graphics2D tmpg2d = tmp.createGraphics();
        GraphicsTool.setQuanlifiedGraphics(tmpg2d);

        tmpg2d.drawImage(mask, 0, 0, null);
        // Set after the mask is drawn: head pixels survive only where the mask is opaque, which
        // gives the mask's shape.
        tmpg2d.setComposite(AlphaComposite.SrcIn);
        GraphicsTool.paintFillCanvasWithRatio(headImg, tmpg2d, inWidth, inWidth, null);
        tmpg2d.dispose();

        return tmp;
    }


}
