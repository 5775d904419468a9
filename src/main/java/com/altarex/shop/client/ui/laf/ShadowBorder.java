/*
 * Draws a shadow around a component using an image painted by an ImageScalePaintingTool that is
 * built once when the class initializes and shared by every instance. paintBorder places the image
 * rectangle SHADOW_WIDTH pixels outside the insets and can shift it upward by topOffset.
 * getBorderInsets returns the insets object, so layout reserves that space. main shows the border
 * on an empty panel.
 */
package com.altarex.shop.client.ui.laf;

import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.mitavio.ui.ImageScalePaintingTool;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.border.AbstractBorder;

public class ShadowBorder extends AbstractBorder {
    
    private static final int SHADOW_WIDTH = 7;
    private static ImageScalePaintingTool pTool = null;
    
    private Insets instes = new Insets(10, 10, 10, 10);
    private int topOffset = 0;
    
    static {
    	// Runs in a static initializer, so the image is read when the class initializes rather
    	// than on the first paint.
    	pTool = new ImageScalePaintingTool(Jk2cloudResourceUtil.readImage("shadow-border-bg.png"), 14, 14, 20, 20);
    }
    
    public ShadowBorder(){
        super();
    }
    
    public ShadowBorder(Insets in){
        this.instes = in;
    }
    
    /**
     * @param c Component
     * @param g Graphics
     * @param x int
     * @param y int
     * @param w int
     * @param h int
     * @see javax.swing.border.Border#paintBorder(Component, Graphics, int, int, int, int)
     */
    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
        // The height grows and the origin moves up by topOffset, extending the shadow upward
        // without moving its bottom; the translate after painting undoes the shift.
        h += topOffset;    // 偏移
        // With the default insets of 10 and SHADOW_WIDTH 7, the image rectangle is (x + 3, y + 4)
        // sized w - 6 by h - 7.
        g.translate(0, -topOffset);
        
        // 这里就用特殊的画法，只画边界，中间使用透明的上去
        pTool.paintBorder((Graphics2D)g, x+instes.left-SHADOW_WIDTH, y+instes.top-SHADOW_WIDTH+1, w-(instes.left-SHADOW_WIDTH)-(instes.right-SHADOW_WIDTH), 
                h-(instes.top-SHADOW_WIDTH+1)-(instes.bottom-SHADOW_WIDTH));
        
        // 偏移回来
        g.translate(0, topOffset);
    }

    @Override
    public Insets getBorderInsets(Component c) {
        // Returns the stored Insets itself, so changing the returned object changes the space this
        // border reserves.
        return this.instes;
    }
    
	
	public int getTopOffset() {
		return topOffset;
	}
	
	
	
	/**
	 * Read on the next paint; a positive value extends the shadow that many pixels upward.
	 */
	public void setTopOffset(int topOffset) {
		this.topOffset = topOffset;
	}
	
	
	/**
	 * Preview only: a 1000x800 window whose content panel uses this border with its default
	 * insets.
	 */
	public static void main(String[] args) {
		JFrame jf = new JFrame();
		jf.setSize(1000, 800);
		jf.setLocationRelativeTo(null);
		jf.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		JPanel p = new JPanel();
		p.setBorder(new ShadowBorder());
		jf.add(p);
		jf.setVisible(true);
	}
}
