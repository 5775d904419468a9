/*
 * Shared colours and font sizes for the payment screens, held as constants. Colours come from hex
 * strings, and each font size is its point size times NazcaLAFTool.getScaleFact(), rounded up: a
 * factor of 1.25 gives 16 → 20 and 15 → 18.75 → 19. All values are computed once when the class
 * loads, so a later change of the scale factor does not change them.
 */
package com.altarex.shop.client.util;

import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.Color;

/**
 * 结算样式
 */
public class PayUIUtil {
	/**
	 * Color.decode reads the hex string as an opaque RGB colour; a malformed string would throw
	 * while the class loads.
	 */
	public static final Color HEAD_FONT_COLOR = Color.decode("#828282");

	
	/** 头部分割线颜色 **/
	public static final Color SPLIT_LINE_COLOR1 = Color.decode("#cfcfcf");
    /** 主体项目分割线颜色 **/
    public static final Color SPLIT_LINE_COLOR3 = Color.decode("#d6d6d6");
    /** 主体项目分割线颜色 **/
    public static final Color SPLIT_LINE_COLOR4 = Color.decode("#dcdcdc");
	/** 下边的分割线 **/
	public static final Color SPLIT_LINE_COLOR2 = Color.decode("#8a5353");
	
	/** 颜色深粉 **/
	public static final Color PINK_COLOR = Color.decode("#ff6666");

	/** 深灰色线条 **/
	public static final Color GARY_COLOR = Color.decode("#535353");

	/** 深灰色线条 **/
	public static final Color GARY_COLOR2 = Color.decode("#666666");

    public static final Color GARY_COLOR3 = Color.decode("#9da9b3");

	public static final Color GREEN_COLOR = Color.decode("#3E91D4");

	/** 灰色 **/
	public static final Color GRAY_COLOR4 = Color.decode("#a4a7ad");

	/** 15号字体 **/
	public static final float FONT_SIZE_15 = (float) Math.ceil(15 * NazcaLAFTool.getScaleFact());

	/** 16号字体 **/
	public static final float FONT_SIZE_16 = (float) Math.ceil(16 * NazcaLAFTool.getScaleFact());

	/** 17号字体 **/
	public static final float FONT_SIZE_17 = (float) Math.ceil(17 * NazcaLAFTool.getScaleFact());

	/** 18号字体 **/
	public static final float FONT_SIZE_18 = (float) Math.ceil(18 * NazcaLAFTool.getScaleFact());

	/** 22号字体 **/
	public static final float FONT_SIZE_22 = (float) Math.ceil(22 * NazcaLAFTool.getScaleFact());

    /** 24号字体 **/
    public static final float FONT_SIZE_24 = (float) Math.ceil(24 * NazcaLAFTool.getScaleFact());

    /** 25号字体 **/
    public static final float FONT_SIZE_25 = (float) Math.ceil(25 * NazcaLAFTool.getScaleFact());

	/** 30号字体 **/
	public static final float FONT_SIZE_30 = (float) Math.ceil(30 * NazcaLAFTool.getScaleFact());
}
