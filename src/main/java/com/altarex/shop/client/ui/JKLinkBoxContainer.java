/*
 * Transparent panel that places its children left-aligned in rows, wrapping as needed, with 10 px
 * horizontal and vertical gaps.
 */
package com.altarex.shop.client.ui;

import java.awt.FlowLayout;

import javax.swing.JPanel;

/**
 * 工作台菜单的入口块容器：按加入的顺序从左到右、从上到下排列。
 */
@SuppressWarnings("serial")
public class JKLinkBoxContainer extends JPanel {

	public JKLinkBoxContainer() {
		setOpaque(false);
		setLayout(new FlowLayout(FlowLayout.LEFT, 10, 10));
	}
}
