/*
 * Lays out components in wrapping rows, with 8 units of horizontal gap and 4 units of vertical
 * gap. Each component is sized by the larger of its preferred size and its current size in each
 * dimension. preferredLayoutSize stores the rectangles in bounds and layoutContainer applies them,
 * so allowedWidth must be set and the sizing pass must run before layout.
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
 * (无边框)成员标签 布局对象
 *
 */
public class MemberTemplateTagWithWrapperLayout implements LayoutManager{
	
	/** 允许组件的宽 */
	private int allowedWidth = 0;
	
	/** 组件(JLabel)左右距离 */
	private int defaultGapSize = 8;
	
	/** 组件(JLabel)上下距离 */
	private int defaultGapSizeOfH = 4;
	
	/**
	 * Holds the rectangles computed by the last sizing pass, which layoutContainer applies.
	 */
	private Map<Component, Rectangle> bounds = Collections.synchronizedMap(new HashMap<Component, Rectangle>());
	
	/** 初期组件的边框对象 */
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
	 * 首选的布局
	 * 1：把所有Component从左到右依次显示
	 * 2：当需要换行时在下一行放置Componet
	 * 3：计算所有Component的总高度、总宽度
	 */
	@Override
	public Dimension preferredLayoutSize(Container parent) {
		synchronized (parent.getTreeLock()) {
			return preperredLayout(parent);
		}
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return new Dimension(10, 10);
	}
	
	/**
	 * 设置容器的布局.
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
	 * 1：把所有Component从左到右依次显示
	 * 2：当需要换行时在下一行放置Componet
	 * 3：计算所有Component的总高度、总宽度
	 * @param parent
	 * @return
	 */
	private Dimension preperredLayout(Container parent) {
		/** 允许组件的宽 */
		int width = this.allowedWidth;
		/** 组件累计宽 */
		int totalWidth = 0;
		/** 累计总高 */
		int totalHeight = 0;
		/** 当前行的纵坐标 */
		int curHeight = 0;
		
		Component[] comps = parent.getComponents();
		
		// 每行的最大高度
		int rowMaxHeight = 0;
		for (Component comp : comps) {
			
			// Component使用首选尺寸
			int w = comp.getPreferredSize().width;
			int h = comp.getPreferredSize().height;
			
			// Component使用显示的尺寸
			int w1 = comp.getSize().width;
			int h1 = comp.getSize().height;
			
			//使用显示尺寸和首选尺寸之间较大的那一个
			w = (w < w1)? w1 : w;
			h = (h < h1)? h1 : h;
			
			// 本行内显示
			if (totalWidth + w + defaultGapSize <= width) {
				// Component设置
				bounds.put(comp, new Rectangle(totalWidth, curHeight, w, h));
				// 更新累计宽
				totalWidth = totalWidth + w + defaultGapSize;
				// 更新本行最大高
				rowMaxHeight = (h > rowMaxHeight)?h:rowMaxHeight;
			} else// 换行
			{
				// 累计总高加入最大组件高以及组件上下离间距
				totalHeight += rowMaxHeight + defaultGapSizeOfH;
				// 当前行的纵坐标
				curHeight = totalHeight;
				// 累计宽度置0
				totalWidth = 0;
				// 组件累计的高的最大值
				rowMaxHeight = 0;
				
				// Component设置
				bounds.put(comp, new Rectangle(totalWidth, curHeight, w, h));
				// 更新累计宽
				totalWidth = totalWidth + w + defaultGapSize;
				// 更新本行最大高
				rowMaxHeight = (h > rowMaxHeight)?h:rowMaxHeight;
				
			}
		}
		//增加最后一次最大高度
		totalHeight += rowMaxHeight;
		// The height includes a 4-unit gap between rows but none after the last row.
		return new Dimension(width, totalHeight);
	}
	
	/**
	 * Set允许的宽度.
	 * 
	 * @param allowedWidth
	 */
	public void setAllowedWidth(int allowedWidth) {
		this.allowedWidth = allowedWidth;
	}
}
