/*
 * AWT layout that places children left to right in rows no wider than a set width and wraps to a
 * new row when the next child would overflow. Positions are computed and cached in a map when the
 * preferred size is asked for. layoutContainer only applies the cached rectangles, so
 * preferredLayoutSize must run first or children keep the 1x1 placeholder bounds.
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

public class MemberLabelLayout implements LayoutManager {

	/**
	 * Row width limit, 0 until setAllowedWidth is called; at 0 every child wider than zero wraps
	 * onto a row of its own.
	 */
	private int allowedWidth = 0;
	
	private Map<Component, Rectangle>  bounds = Collections.synchronizedMap(new HashMap<Component, Rectangle>());
	
	private Rectangle defaultRectangle = new Rectangle(1,1,1,1);
	
	public MemberLabelLayout(){
		
	
	}
	@Override
	public void addLayoutComponent(String name, Component comp) {
		// A 1x1 placeholder until preperredLayout stores the real rectangle; all placeholder
		// entries share this one instance.
		this.bounds.put(comp, defaultRectangle);
		
	}

	@Override
	public void removeLayoutComponent(Component comp) {
		this.bounds.remove(comp);
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		// Held under the tree lock, like layoutContainer, so the child list cannot change while
		// positions are computed.
		synchronized (parent.getTreeLock()){
			return preperredLayout(parent);
		}
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return new Dimension(10,10);
	}

	@Override
	public void layoutContainer(Container parent) {
		synchronized (parent.getTreeLock()){
			for(Component c: parent.getComponents()){
				Rectangle r = bounds.get(c);
				if (r != null)
					c.setBounds(r);
			}
		}
	}
	
	private Dimension preperredLayout(Container parent){
		int width = this.allowedWidth;
		int height = parent.getHeight();
		int totalWidth = 0;
		int totalHeight = 0;
		int curHeight = 0;
		Component[] comps = parent.getComponents();
		int rowMaxHeight = 0;
		for(Component comp: comps){
			// Each child takes the larger of its preferred and current size in each dimension, so
			// a child already sized bigger keeps that size.
			int w = comp.getPreferredSize().width;
			int h = comp.getPreferredSize().height;
			
			int w1 = comp.getSize().width;
			int h1 = comp.getSize().height;
			if(w<w1) w = w1;
			if(h<h1) h = h1;
			
			// With width 100, children 40, 50 and 30 wide go to x 0 and x 40, and the third wraps
			// to x 0 one row lower, below the tallest child of the first row.
			if((totalWidth+w)<=width){
				bounds.put(comp, new Rectangle(totalWidth,curHeight,w,h));
				totalWidth+=w;
				
				if(h>rowMaxHeight)	rowMaxHeight = h;
			}
			else{
				totalHeight+=rowMaxHeight;
				curHeight = totalHeight;
				totalWidth = 0;
				rowMaxHeight = 0;
				bounds.put(comp, new Rectangle(totalWidth,curHeight,w,h));
				totalWidth+=w;
				if(h>rowMaxHeight)
					rowMaxHeight = h;
			}		
		}
		totalHeight +=rowMaxHeight;
		// The reported width is the allowed width, not the width of the widest row.
		return new Dimension(width,totalHeight); 
	}
	public void setAllowedWidth(int width){
		this.allowedWidth = width;
	}

}
