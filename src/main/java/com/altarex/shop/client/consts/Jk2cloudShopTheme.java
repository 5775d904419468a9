/*
 * Holds shared UI constants: a loading message, colors for registration buttons and panels with
 * their hover variants, colors for tips, group lists, deleted rows and empty fields, and a corner
 * size. The colors are decoded once from hex strings when the class loads.
 */
package com.altarex.shop.client.consts;

import java.awt.Color;

/**
 * 
 * 系统的主题(如:字体的颜色，背景的颜色,各类尺寸等)属性
 * 
 * 
 */
public class Jk2cloudShopTheme {

	public static final String WAITING_MSG = "数据加载中，请稍候...";

	/**
	 * Each NORMAL/ROLLOVER pair gives a resting color and a slightly darker one for mouse-over;
	 * the other two pairs follow the same scheme.
	 */
	public static final Color REGIST_BUTTON_NORMAL_COLOR = java.awt.Color.decode("#6fb449"); //注册页面(按钮)域
	public static final Color REGIS_BUTTON_ROLLOVER_COLOR = java.awt.Color.decode("#62ac39"); //注册页面(按钮)悬停域

	public static final Color REGIST_PANEL_SUPERVISOR_NORMAL_COLOR = java.awt.Color.decode("#258BCB"); //注册页面(面板一)域
	public static final Color REGIST_PANEL_SUPERVISOR_ROLLOVER_COLOR = java.awt.Color.decode("#1C81C1"); //注册页面(面板一)悬停域

	public static final Color REGIST_PANEL_ASSISTANT_NORMAL_COLOR = java.awt.Color.decode("#06ACCA"); //注册页面(面板二)域
	public static final Color REGIST_PANEL_ASSISTANT_ROLLOVER_COLOR = java.awt.Color.decode("#039DB7"); //注册页面(面板二)悬停域

	public static final Color tipsMsgColor = java.awt.Color.decode("#8C8C8C");// 提示信息的文字颜色
	public static final Color tipsLeftBgColor = java.awt.Color.decode("#46BBD0");// 提示时间的左边背景色
	public static final Color tipsRightBgColor = java.awt.Color.decode("#4693D0");// 提示时间的右边背景色

	public static final Color nGroupListBgColor = java.awt.Color.decode("#CFDAE3");// 未分组背景色
	public static final Color nGroupListSelectedColor = java.awt.Color.decode("#A7BDCE");// 未分组（鼠标选中）背景色

	public static final Color deletedDataTableRowBgColor = java.awt.Color.decode("#d6d6d6");// 一览数据画面，删除数据表头背景色（可恢复）
	public static final Color deletedDataTableRowFontColor = java.awt.Color.decode("#999999");// 一览数据画面，删除数据表头字体色（可恢复）

	public static final Color emptyFontColor = java.awt.Color.decode("#9D9D9D"); //表头内容栏内容为空时显示的字体色 

	/**
	 * A corner diameter of 6 means each rounded corner curves over a radius of 3.
	 */
	public static final int roundRect = 6; //圆角矩形的圆角直径大小

}
