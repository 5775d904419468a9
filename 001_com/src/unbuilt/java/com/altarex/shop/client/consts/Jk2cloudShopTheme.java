/*
 * Shared constants for the shop client's Swing screens: a loading message and fixed colours that
 * are parsed from hex strings once, when the class is first loaded.
 */
package com.altarex.shop.client.consts;

import java.awt.Color;

public class Jk2cloudShopTheme {
	/* 常用的字符串 */
	public static final String WAITING_MSG = "数据加载中，请稍候...";
	
	/* 常用的颜色设置 */
	public static final Color REGIST_BUTTON_NORMAL_COLOR = Color.decode("#6fb449");
	public static final Color REGIS_BUTTON_ROLLOVER_COLOR = Color.decode("#62ac39");
	public static final Color REGIST_PANEL_SUPERVISOR_NORMAL_COLOR = Color.decode("#258BCB");
	public static final Color REGIST_PANEL_SUPERVISOR_ROLLOVER_COLOR = Color.decode("#1C81C1");
	public static final Color REGIST_PANEL_ASSISTANT_NORMAL_COLOR = Color.decode("#06ACCA");
	public static final Color REGIST_PANEL_ASSISTANT_ROLLOVER_COLOR = Color.decode("#039DB7");
	public static final Color tipsMsgColor = Color.decode("#8C8C8C");
	public static final Color tipsLeftBgColor = Color.decode("#46BBD0");
	public static final Color tipsRightBgColor = Color.decode("#4693D0");
	public static final Color nGroupListBgColor = Color.decode("#CFDAE3");
	public static final Color nGroupListSelectedColor = Color.decode("#A7BDCE");
	/**
	 * Deleted table rows get a light grey background with darker grey text.
	 */
	public static final Color deletedDataTableRowBgColor = Color.decode("#d6d6d6");
	public static final Color deletedDataTableRowFontColor = Color.decode("#999999");
}
