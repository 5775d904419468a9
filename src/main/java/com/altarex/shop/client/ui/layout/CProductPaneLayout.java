/*
 * Computes a grid cell size from the preferred cell size and the container's inner width, then
 * records each visible component's current bounds and its target cell. The target cells are kept
 * in lastStatus and the current bounds in orgStatus. layoutContainer runs this preparation first,
 * then positions only the first child, sized to one cell and centred horizontally 10 pixels from
 * the top. The size that prepareLayout returns is discarded by layoutContainer.
 */
package com.altarex.shop.client.ui.layout;

import com.mitavio.ui.ComponentStatus;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 定制产品类别布局管理器<br>
 */
public class CProductPaneLayout implements LayoutManager{

	private Dimension preferedGridSize = new Dimension(200, 100);		//首选的网格(一个组件)尺寸
	private Dimension actualGridSize = new Dimension(10, 10);			//为了合适布局实际的网格(一个组件)尺寸
	
	private Map<Component, ComponentStatus> lastStatus = 				//保存布局后组件的目标位置信息
					Collections.synchronizedMap(new HashMap<Component, ComponentStatus>());
	private Map<Component, ComponentStatus> orgStatus = 				//保存进行布局组件变换前的信息
					Collections.synchronizedMap(new HashMap<Component, ComponentStatus>());
	
	/**
	 * 设置首选的网格(一个组件)尺寸</br>
	 * @param preferedGridSize
	 */
	public void setPreferedGridSize(Dimension preferedGridSize) {
		// The Dimension is stored by reference, so later changes to the passed object change the
		// layout.
		this.preferedGridSize = preferedGridSize;
	}
	
	@Override
	public void addLayoutComponent(String name, Component comp) {
		//do nothing
	}
	
	@Override
	public void removeLayoutComponent(Component comp) {
		//do nothing
	}
	
	@Override
	public Dimension preferredLayoutSize(Container parent) {
		// The layout reports the container's current size, so it never asks the container to grow.
		return parent.getSize();
	}
	
	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return new Dimension(0,0);
	}
	
	@Override
	public void layoutContainer(Container parent) {
		
		// This runs first so that actualGridSize and orgStatus reflect the current width before
		// the first child is sized.
		prepareLayout(parent);
		
		if(parent.getComponents().length > 0){
			Component c = parent.getComponents()[0];
			int pWidth = parent.getWidth();
			
			// Math.pow(1, 0.5) is 1, so the interpolation below gives exactly the grid size: org +
			// (grid - org) * 1.
			double fraction = (float) Math.pow(1, 0.5);
			
			Rectangle orgCS = orgStatus.get(c).getRect();
			int w = (int) (orgCS.width + (actualGridSize.width-orgCS.width)*fraction);
			int h = (int) (orgCS.height + (actualGridSize.height-orgCS.height)*fraction);
			
			//水平居中
			c.setBounds((pWidth - w)/2,10, w, h);
		}
	}
	
	/**
	 * 布局前处理，确定组件尺寸<br>
	 * @param parent</br>
	 * @return d
	 */
	private Dimension prepareLayout(Container parent){
		
		Insets border = parent.getInsets();
		int pw = parent.getSize().width - border.left - border.right;
		int ph = parent.getSize().height - border.top - border.bottom;
		
		// If fewer than two preferred cells fit across, one cell spans the whole inner width.
		// Otherwise the width is split evenly among the cells that fit, so 650 pixels with a
		// preferred width of 200 gives 3 cells of 216.
		if(pw/getPreferedGridSize().width <= 1)
		{
			actualGridSize = new Dimension(pw, getPreferedGridSize().height);
		}
		else
		{
			actualGridSize = new Dimension(pw/(pw/getPreferedGridSize().width),
					getPreferedGridSize().height);
		}
		
		Component[] comps = parent.getComponents();
		
		//确定能正好容纳得下组件数据的列数
		int cols = pw/getPreferedGridSize().width;
		// The column count is clamped to 1 so the modulo and division below never divide by zero
		// when the inner width is narrower than one preferred cell.
		if(cols < 1)
			cols = 1;
		
		int visiableNum = 0;		//可视组件数目
		for(int num=0; num<comps.length; num++){
			Component c = comps[num];
			// Every child, hidden ones included, has its maximum size capped at the cell size.
			c.setMaximumSize(actualGridSize);
			c.invalidate();
			
			// Hidden children take no grid slot, so the visible ones pack together without gaps.
			if(c.isVisible() == false)
				continue;
			
			ComponentStatus orgCS = new ComponentStatus();
			orgCS.setRect(new Rectangle(c.getX(), c.getY(), c.getWidth(), c.getHeight()));
			orgStatus.put(c, orgCS);
			
			// An existing status object is reused, so repeated layouts keep one entry per
			// component.
			ComponentStatus cs = lastStatus.get(c);
			if(cs == null)
				cs = new ComponentStatus();
			
			// Visible child n goes to column n % cols and row n / cols. With 3 columns, the fifth
			// visible child (n = 4) lands at column 1, row 1.
			cs.setRect(border.left + actualGridSize.width * (visiableNum%cols),
					border.top + actualGridSize.height * (visiableNum/cols),
					actualGridSize.width, 
					actualGridSize.height);
			lastStatus.put(c, cs);	
			
			visiableNum++;	
		}
		
		int rows = (int) Math.ceil(visiableNum/cols);
		
		return new Dimension(cols*actualGridSize.width + border.left + border.right,
				rows*actualGridSize.height + border.bottom + border.top);
	}

	/**
	 * 获取首选的网格(一个组件)尺寸, 在修正前的尺寸</br>
	 * @return
	 */
	public Dimension getPreferedGridSize() {
		return preferedGridSize;
	}
}
