/*
 * Lays out components left to right with no gaps, starting a new row when the next one would go
 * past allowedWidth. preferredLayoutSize stores each component's rectangle in bounds and
 * layoutContainer applies them, so allowedWidth must be set and the preferred size queried before
 * layout.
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
 *等待确认预约记录一览布局
 *
 */
public class WaitConfirmAppointmentLayout implements LayoutManager{

	private int allowedWidth = 0;
	
	/**
	 * Holds the rectangles from the last sizing pass, read by layoutContainer.
	 */
	private Map<Component, Rectangle> bounds = Collections.synchronizedMap(new HashMap<Component, Rectangle>());
	
	/**
	 * A shared 1x1 placeholder for newly added components until they are measured.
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

	@Override
	public void layoutContainer(Container parent) {
	    synchronized (parent.getTreeLock()) {
		for (Component c : parent.getComponents()) {
		    Rectangle r = bounds.get(c);
		    // Components never measured have no entry and keep their current bounds.
		    if (r != null) {
			c.setBounds(r);
		    }
		}
	    }
	}
	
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
		    bounds.put(comp, new Rectangle(totalWidth, curHeight, w, h));
		    totalWidth += w;
		    rowMaxHeight = (h > rowMaxHeight)?h:rowMaxHeight;
			
		} else {
		    totalHeight += rowMaxHeight;
		    
		    curHeight = totalHeight;
		    //重置totalWidth
		    totalWidth = 0;
		    //重置rowMaxHeight
		    rowMaxHeight = 0;
		    
		    // This is placed without checking again, so a component wider than allowedWidth
		    // overflows its own row.
		    bounds.put(comp, new Rectangle(totalWidth, curHeight, w, h));
		    totalWidth += w;
		    //重置rowMaxHeight
		    rowMaxHeight = (h > rowMaxHeight)?h:rowMaxHeight;
		}
	    }
	    
	    //增加最后一次最大高度
	    totalHeight += rowMaxHeight;
	    // The returned width is always allowedWidth, whatever the actual row widths are.
	    return new Dimension(width, totalHeight);
	}
	
	/**
	 * Must be set before the size is computed; while it is 0, every component with a positive
	 * width takes its own row.
	 */
	public void setAllowedWidth(int allowedWidth) {
	    this.allowedWidth = allowedWidth;
	}
    
}
