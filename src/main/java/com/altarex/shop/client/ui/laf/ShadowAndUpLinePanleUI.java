/*
 * A panel UI that paints the whole panel by stretching one image through an
 * ImageScalePaintingTool. It does not draw a background fill of its own.
 */
package com.altarex.shop.client.ui.laf;

import com.altarex.shop.client.util.ResourceUtil;
import com.mitavio.ui.ImageScalePaintingTool;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicPanelUI;

/**
 * 带阴影加上线的面板
 */
public class ShadowAndUpLinePanleUI extends BasicPanelUI {
	private static BufferedImage bg = null;
	private static ImageScalePaintingTool tool = null;
	
	/**
	 * Every construction reads the image into the static fields again, so all instances share the
	 * last tool loaded. A read failure is only printed, and the fields keep their previous values.
	 */
	public ShadowAndUpLinePanleUI() {
		try {
			bg = ResourceUtil.readImage("up-line-border-bg.png");
			tool = new ImageScalePaintingTool(bg,8,10,12,12);
		}catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public void paint(Graphics g, JComponent c) {
		Graphics2D g2d = (Graphics2D)g;
		// All painting is handed to the tool, which sizes the image to the component c.
		tool.paint(g2d, c);
	}
	
}
