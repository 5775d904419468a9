/*
 * A Swing border that draws one image from the ui/res resource folder at the right edge of the
 * component, centred vertically, and reserves right-hand space for it. The name given to
 * setDistrictCode is appended to the resource path, and the image is read again on every paint.
 */
package com.altarex.shop.client.ui.common;

import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.mitavio.ui.GraphicsTool;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.image.BufferedImage;

import javax.swing.border.Border;

public class RightDefaultValueImgBorder implements Border {

    private static final int LEFT_MARGIN = 0;
    private static final int RIGHT_MARGIN = 5;

    private String fileName = "";

    public void setDistrictCode(String fileName) {
        this.fileName = fileName;
    }

    public String getDistrictCode() {
        return fileName;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        // 将Icon输出到目标组件上的位置
        BufferedImage img = GraphicsTool.readImage(Jk2cloudResourceUtil.class.getResource("/com/altarex/shop/client/ui/res/" + fileName));
        // The image is centred within the given height. For example, height 30 and an image 16
        // high gives a top of y + 7.
        int textY = y + (height - img.getHeight()) / 2;
        // The x position comes from the component's own width, not the x and width arguments, so
        // the image's right edge sits 5px inside the component.
        g.drawImage(img, c.getWidth() - RIGHT_MARGIN - img.getWidth(), textY, c);
    }

    @Override
    public Insets getBorderInsets(Component c) {
        // The reserved width is fixed at 16, whatever the image size, so the total right inset is
        // 16 + 0 + 5 = 21.
        int width = 16;
        return new Insets(0, LEFT_MARGIN, 0, width + LEFT_MARGIN + RIGHT_MARGIN);
    }

    @Override
    public boolean isBorderOpaque() {
        return false;
    }
}
