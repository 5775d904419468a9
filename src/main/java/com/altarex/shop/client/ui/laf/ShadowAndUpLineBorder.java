/*
 * A Swing border that stretches one image around a component through a shared
 * ImageScalePaintingTool. The image is loaded lazily on the first paint. The insets decide where
 * the image sits, and topOffset extends the painted area upward. A standalone demo shows it inside
 * a larger panel.
 */
package com.altarex.shop.client.ui.laf;

import com.altarex.shop.client.util.ResourceUtil;
import com.mitavio.ui.ImageScalePaintingTool;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Stroke;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.AbstractBorder;
import javax.swing.border.LineBorder;

/**
 * 上边是线，其它为阴影的边框
 */
public class ShadowAndUpLineBorder extends AbstractBorder {
	private static final int SHADOW_WIDTH = 5;
	private static ImageScalePaintingTool pTool = null;

	/**
	 * By default each inset equals SHADOW_WIDTH. Every offset in paintBorder is then zero except a
	 * one-pixel drop at the top, so the image is drawn at x, y+1 and is w wide and h-1 high.
	 */
	private Insets instes = new Insets(SHADOW_WIDTH,SHADOW_WIDTH,SHADOW_WIDTH,SHADOW_WIDTH);
	private int topOffset = 0;
	private Stroke dashed = new BasicStroke(2);
	private Color color = Color.decode("#638AA9");
	private int leftInsets=1;
	private int rightInsets=1;
	private int btmInsets=1;
	private int topInsets=1;
	public ShadowAndUpLineBorder() {
		
	}
	
	public ShadowAndUpLineBorder(Insets in) {
		this.instes = in;
	}
	
	public void paintBorder(Component c, java.awt.Graphics g, int x, int y,
			int w, int h) {
		h = h + topOffset;
		g.translate(0, -topOffset);
		
		// The image loads on the first paintBorder call of any instance and is then shared by all
		// of them.
		if (pTool == null) {
			pTool = new ImageScalePaintingTool(ResourceUtil.readImage("up-line-border-bg.png"),5,7,15,15,false);
		}
		
		// With Insets(50,50,50,50), as in main, the image is drawn at x+45, y+46, w-90 wide and
		// h-91 high.
		pTool.paintBorder((Graphics2D)g,x + instes.left - SHADOW_WIDTH
				,y + instes.top - SHADOW_WIDTH + 1
				,w - (instes.left - SHADOW_WIDTH) - (instes.right - SHADOW_WIDTH)
				,h - (instes.top - SHADOW_WIDTH + 1) - (instes.bottom - SHADOW_WIDTH));
		
		g.translate(0, topOffset);
	}
	
	public Insets getBorderInsets(Component c) {
		return instes;
	}
	
	/**
	 * The border reports itself as not opaque, so Swing does not treat its inset area as fully
	 * covered by it.
	 */
	public boolean isBorderOpaque() {
		return false;
	}

	public int getTopOffset() {
		return topOffset;
	}

	public void setTopOffset(int topOffset) {
		this.topOffset = topOffset;
	}
	
	/**
	 * In this demo the red panel and black line border make it visible where the 50 px insets
	 * place the image.
	 */
	public static void main(String[] args) {
		JFrame jf = new JFrame();
		jf.setLayout(new BorderLayout());
		jf.setSize(1000, 800);
		jf.setLocationRelativeTo(null);
		jf.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		
		JPanel p = new JPanel();
		p.setLayout(new BorderLayout());
		p.setBackground(Color.red);
		p.setBorder(new LineBorder(Color.BLACK,2));
		jf.add(p, BorderLayout.CENTER);
		
		JPanel p1 = new JPanel();
		p1.setBorder(new ShadowAndUpLineBorder(new Insets(50,50,50,50)));
		p.add(p1, BorderLayout.CENTER);
		
		jf.setVisible(true);
	}
}
