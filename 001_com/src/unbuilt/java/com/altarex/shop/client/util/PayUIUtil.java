/*
 * Defines shared colours, decoded once from hex strings, and font sizes scaled by the
 * look-and-feel scale factor. All values are static finals, fixed when the class is first loaded.
 */
package com.altarex.shop.client.util;

import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.Color;

public class PayUIUtil {

    /**
     * 表头颜色
     */
    public static final Color HEAD_FONT_COLOR = Color.decode("#828282");

    /**
     * 分割线颜色
     */
    public static final Color SPLIT_LINE_COLOR1 = Color.decode("#cfcfcf");
    /**
     * 分割线颜色
     */
    public static final Color SPLIT_LINE_COLOR3 = Color.decode("#d6d6d6");

    public static final Color SPLIT_LINE_COLOR4 = Color.decode("#dcdcdc");
    /**
     * 分割线颜色
     */
    public static final Color SPLIT_LINE_COLOR2 = Color.decode("#8a5353");

    public static final Color PINK_COLOR = Color.decode("#ff6666");

    /**
     * 灰色文字
     */
    public static final Color GARY_COLOR = Color.decode("#535353");
    /**
     * 灰色文字
     */
    public static final Color GARY_COLOR2 = Color.decode("#666666");

    public static final Color GARY_COLOR3 = Color.decode("#9da9b3");


    /**
     * Each size is the base point size times NazcaLAFTool.getScaleFact(), rounded up with
     * Math.ceil, so a factor of 1.25 turns 15 into 18.75 and then 19. The factor is read once at
     * class load, so later changes to it do not resize these fonts.
     */
    public static final float FONT_SIZE_15 = (float) Math.ceil(15 * NazcaLAFTool.getScaleFact());
    public static final float FONT_SIZE_16 = (float) Math.ceil(16 * NazcaLAFTool.getScaleFact());
    public static final float FONT_SIZE_17 = (float) Math.ceil(17 * NazcaLAFTool.getScaleFact());
    public static final float FONT_SIZE_18 = (float) Math.ceil(18 * NazcaLAFTool.getScaleFact());
    public static final float FONT_SIZE_22 = (float) Math.ceil(22 * NazcaLAFTool.getScaleFact());
    public static final float FONT_SIZE_24 = (float) Math.ceil(24 * NazcaLAFTool.getScaleFact());
    public static final float FONT_SIZE_25 = (float) Math.ceil(25 * NazcaLAFTool.getScaleFact());
    public static final float FONT_SIZE_30 = (float) Math.ceil(30 * NazcaLAFTool.getScaleFact());
}
