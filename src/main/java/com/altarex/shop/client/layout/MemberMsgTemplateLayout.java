/*
 * Lays out components left to right with no gaps, starting a new row when the next one would go
 * past allowedWidth. preferredLayoutSize computes each component's rectangle and stores it in
 * bounds, and layoutContainer only applies the stored rectangles. So allowedWidth must be set and
 * the preferred size queried before layout, or components keep their placeholder or old
 * rectangles.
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

public class MemberMsgTemplateLayout implements LayoutManager {
	
	private int allowedWidth = 0;
	
	/**
	 * Holds the rectangles computed by the last sizing pass; it is written by preferredLayoutSize
	 * and read by layoutContainer.
	 */
	private Map<Component, Rectangle> bounds = Collections.synchronizedMap(new HashMap<Component, Rectangle>());
	
	/**
	 * One shared 1x1 placeholder used for newly added components until the next sizing pass
	 * replaces it.
	 */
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
	 * 首选的布局： 1：把所有Component从左到右依次显示 2：当需要换行时在下一行放置Componet 3：计算所有Component的总高度、总宽度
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
				// A component without an entry keeps whatever bounds it already has.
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
		int width = this.allowedWidth;
		parent.getHeight();
		int totalWidth = 0;
		int totalHeight = 0;
		int curHeight = 0;
		Component[] comps = parent.getComponents();
		// 每行的最大高度
		int rowMaxHeight = 0;
		for (Component comp : comps) {
			// Component使用首选尺寸
			int w = comp.getPreferredSize().width;
			int h = comp.getPreferredSize().height;
			// 如果在当前行放置空间够，则还是在当前行
			if (totalWidth + w <= width) {// 本行放置新的Component
				////////////////////////////////////////////////
				//设置Component位置(width 设置为Component自己的宽度)
				////////////////////////////////////////////////
				bounds.put(comp, new Rectangle(totalWidth, curHeight, w, h));
				totalWidth += w;
				rowMaxHeight = (h > rowMaxHeight)?h:rowMaxHeight;
				
			} else {// 在下一行放置新的Component
				/////////////////////////////////////////////////////
				//重置totalWidth 、rowMaxHeight 、curHeight
				/////////////////////////////////////////////////////
				//重置totalHeight
				totalHeight += rowMaxHeight;
				//重置curHeight
				curHeight = totalHeight;
				//重置totalWidth
				totalWidth = 0;
				//重置rowMaxHeight
				rowMaxHeight = 0;
				
				////////////////////////////////////////////////
				//设置Component位置(width 设置为Component自己的宽度)
				////////////////////////////////////////////////
				bounds.put(comp, new Rectangle(totalWidth, curHeight, w, h));
				totalWidth += w;
				//重置rowMaxHeight
				rowMaxHeight = (h > rowMaxHeight)?h:rowMaxHeight;
			}
		}
		//增加最后一次最大高度
		totalHeight += rowMaxHeight;
		// The returned width is always allowedWidth, not the widest row.
		return new Dimension(width, totalHeight);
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
