/*
 * A Swing border that paints a shadow by stretching one image through a shared
 * ImageScalePaintingTool. The insets set the room left around the content, and topOffset extends
 * the painted area upward past the border's own top.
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
public class ShadowBorder extends AbstractBorder {
	private static final int SHADOW_WIDTH = 7;
	private static ImageScalePaintingTool pTool = null;
	
	static {
		// The image is read once when the class is loaded, and every ShadowBorder instance paints
		// through this one tool.
		pTool = new ImageScalePaintingTool(ResourceUtil.readImage("shadow-border-bg.png"),14,14,20,20);
	}
	
	private Insets instes = new Insets(10,10,10,10);
	private int topOffset = 0;
	
	public ShadowBorder() {
		
	}
	
	public ShadowBorder(Insets in) {
		this.instes = in;
	}
	
	public void paintBorder(Component c, java.awt.Graphics g, int x, int y,
			int w, int h) {
		h = h + topOffset;
		g.translate(0, -topOffset);

		// The shadow rectangle starts SHADOW_WIDTH pixels outside the content edge. With the
		// default insets of 10 it is drawn at x+3, y+4, w-6 wide and h-7 high.
		pTool.paintBorder((Graphics2D)g,x + instes.left - SHADOW_WIDTH
				,y + instes.top - SHADOW_WIDTH + 1
				,w - (instes.left - SHADOW_WIDTH) - (instes.right - SHADOW_WIDTH)
				,h - (instes.top - SHADOW_WIDTH + 1) - (instes.bottom - SHADOW_WIDTH));
		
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
	
	/**
	 * Standalone demo that shows the border on an empty panel in a 1000x800 window.
	 */
	public static void main(String[] args) {
		JFrame jf = new JFrame();
		jf.setSize(1000, 800);
		jf.setLocationRelativeTo(null);
		jf.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		
		JPanel p = new JPanel();
		p.setBorder(new ShadowBorder());
		jf.add(p);
		
		jf.setVisible(true);
	}
}
