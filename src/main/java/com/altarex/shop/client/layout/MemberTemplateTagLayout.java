/*
 * Lays out components in a single row, left to right, reserving an 8-unit gap after each one. As
 * soon as one does not fit, that component and every later one get a zero-size rectangle at the
 * right edge, so they are hidden. preferredLayoutSize stores the rectangles in bounds and
 * layoutContainer applies them, so the sizing pass must run first and allowedWidth must be set.
 */
package com.altarex.shop.client.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** 
 *群发消息-选择成员栏 布局对象
 *
 */
public class MemberTemplateTagLayout implements LayoutManager {
	
	private int allowedWidth = 0;
	
	/** 组间距 */
	private int defaultGapSize = 8;
	
	/**
	 * Holds the rectangles from the last sizing pass, which layoutContainer applies.
	 */
	private Map<Component, Rectangle> bounds = Collections.synchronizedMap(new HashMap<Component, Rectangle>());
	
	private Rectangle defaultRectangle = new Rectangle(1,1,1,1); 
	
	@Override
	public void addLayoutComponent(String name, Component comp) {
		bounds.put(comp, defaultRectangle);
	}

	@Override
	public void removeLayoutComponent(Component comp) {
		bounds.remove(comp);
	}

	/**
	 * 首选的布局： 1：把所有Component在一行内从左到右依次显示 2：放不下的Component不显示 3：计算行的最大高度
	 */
	@Override
	public Dimension preferredLayoutSize(Container parent) {
		synchronized (parent.getTreeLock()) {
			return preperredLayout(parent);
		}
	}

	/**
	 * 最小的尺寸，这里设置为10
	 */
	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return new Dimension(10, 10);
	}
	
	/**
	 * 按照布局显示Component
	 */
	@Override
	public void layoutContainer(Container parent) {
		synchronized (parent.getTreeLock()) {
			for (Component c : parent.getComponents()) {
				Rectangle r = bounds.get(c);
				if (r != null) {
					c.setBounds(r);
				}
			}
		}
	}

	/**
	 * 首选的布局
	 * 1：把所有Component在一行内从左到右依次显示
	 * 2：放不下的Component不显示
	 * 3：计算行的最大高度
	 * @param parent
	 * @return
	 */
	private Dimension preperredLayout(Container parent) {
		int width = this.allowedWidth;
		
		int totalWidth = 0;
		
		Component[] comps = parent.getComponents();
		
		// 每行的最大高度
		int rowMaxHeight = 0;
		for (Component comp : comps) {
			
			// Component使用首选尺寸
			int w = comp.getPreferredSize().width;
			int h = comp.getPreferredSize().height;
			
			// 如果在当前行放置空间够
			if (totalWidth + w + defaultGapSize <= width) {// 本行放置新的Component
				////////////////////////////////////////////////
				//设置Component位置(width 设置为Component自己的宽度)
				////////////////////////////////////////////////
				bounds.put(comp, new Rectangle(totalWidth, 0, w, h));
				totalWidth = totalWidth + w + defaultGapSize;
				rowMaxHeight = (h > rowMaxHeight)?h:rowMaxHeight;
			} else {// 空间不够时不显示该Component
				/////////////////////////////////////////////////////
				//设置Component位置(width 设置为0)
				/////////////////////////////////////////////////////
				totalWidth = width;
				bounds.put(comp, new Rectangle(totalWidth, 0, 0, 0));
				
			}
		}
		// The height is that of the tallest shown component, or 0 if none fits.
		return new Dimension(width, rowMaxHeight);
	}
	
	/**
	 * 设置允许的宽度
	 * 
	 * @param allowedWidth
	 */
	public void setAllowedWidth(int allowedWidth) {
		this.allowedWidth = allowedWidth;
	}
}
