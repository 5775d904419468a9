/*
 * The same shadow border as ShadowBorder, but drawn from a separate image used for the selected
 * state. That image is loaded lazily on the first paintBorder call and kept in a static tool
 * shared by all instances.
 */
package com.altarex.shop.client.ui.laf;

import com.altarex.shop.client.util.ResourceUtil;
import com.mitavio.ui.ImageScalePaintingTool;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.AbstractBorder;

/**
 * 自定义的阴影效果边框组件
 *
 */
public class ShadowBorderOfSelected extends AbstractBorder {
	private static final int SHADOW_WIDTH = 7;
	private static ImageScalePaintingTool pTool = null;
	
	public ShadowBorderOfSelected() {
		
	}
	
	/**
	 * These insets are both the reported border insets and the reference used to position the
	 * shadow. The default of 10 on each side leaves 3 px of shadow outside the image's inner edge.
	 */
	private Insets instes = new Insets(10,10,10,10);
	private int topOffset = 0;
	
	public ShadowBorderOfSelected(Insets in) {
		this.instes = in;
	}
	
	public void paintBorder(Component c, java.awt.Graphics g, int x, int y,
			int w, int h) {
		h = h + topOffset;
		g.translate(0, -topOffset);
		
		// The first border painted loads the image, and later instances reuse it. The check is not
		// synchronized, so the work assumes painting happens on the event thread only.
		if (pTool == null) {
			pTool = new ImageScalePaintingTool(ResourceUtil.readImage("shadow-border-selected-bg.png"),14,14,20,20);
		}
		
		// With the default insets the shadow is drawn at x+3, y+4, w-6 wide and h-7 high. For a
		// 200x100 border that gives 194x93.
		pTool.paintBorder((Graphics2D)g,x + instes.left - SHADOW_WIDTH
				,y + instes.top - SHADOW_WIDTH + 1
				,w - (instes.left - SHADOW_WIDTH) - (instes.right - SHADOW_WIDTH)
				,h - (instes.top - SHADOW_WIDTH + 1) - (instes.bottom - SHADOW_WIDTH)
				);
		
		g.translate(0, topOffset);
	}
	
	public Insets getBorderInsets(Component c) {
		return instes;
	}

	public int getTopOffset() {
		return topOffset;
	}

	public void setTopOffset(int topOffset) {
		this.topOffset = topOffset;
	}
	
	public static void main(String[] args) {
		JFrame jf = new JFrame();
		jf.setSize(1000, 800);
		jf.setLocationRelativeTo(null);
		jf.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		
		JPanel p = new JPanel();
		p.setBorder(new ShadowBorderOfSelected());
		jf.add(p);
		
		jf.setVisible(true);
	}
}
