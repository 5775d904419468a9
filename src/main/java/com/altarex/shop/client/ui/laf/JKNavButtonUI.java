/*
 * Paints a transparent, borderless navigation button whose foreground and font icons turn white
 * when selected and half-transparent white otherwise. paint lays out icon and text with the
 * standard compound-label layout, draws image icons greyed when unselected, and moves both down by
 * offset. getPreferredSize scales the icon for screen density before measuring and adds fixed
 * padding. installUI attaches a cursor listener that uninstallUI removes again.
 */
package com.altarex.shop.client.ui.laf;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.text.View;

public class JKNavButtonUI extends BasicButtonUI {
	/**
	 * Pixels by which icon and text are pushed down inside their laid-out rectangles.
	 */
	private int offset = 1;
	private Image imageA = null;
	private Image imageD = null;
	/**
	 * Guards the image-icon branch so the icon set on the button is replaced by a scaled copy only
	 * once; without it each size query would scale an already scaled icon again.
	 */
	private boolean iconScaled = false;
	
	@Override
	public Dimension getPreferredSize(JComponent c) {
		AbstractButton b=(AbstractButton)c; 
		// 根据屏幕缩放动态调整图标大小
  		AbstractButton btn = (AbstractButton)c;
  		Icon ic = btn.getIcon();
  		if(ic != null && ic instanceof ImageIcon){
  			float scale = UIUtilities.getScaleFactByDPI();
  			if(!iconScaled){
  				Icon newic = UIUtilities.scaleImageIcon(c,ic,scale);
  				btn.setIcon(newic);
  				iconScaled = true;
  			}
  		}else if(ic instanceof NFontIcon){  			
			NFontIcon ni = (NFontIcon)ic;
			// Font icons are resized against the button font on every call, not just the first.
			UIUtilities.scaleFontIcon(ni, btn.getFont());
			iconScaled = true;
    	}
  		
		Dimension d=BasicGraphicsUtils.getPreferredButtonSize(b, b.getIconTextGap()); 
		// Adds 30 pixels of width and 20 of height around the basic icon-and-text size.
		d.setSize(d.getWidth() + 30, d.getHeight() + 20);
		return d;
	}
	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		c.setBorder(null);
    	c.setOpaque(false);
    	Font f = NazcaLAFTool.getDefaultFont();
    	// The font is the default font in plain style, one point larger.
    	c.setFont(f.deriveFont(Font.PLAIN).deriveFont(f.getSize2D() + 1));
    	final AbstractButton b = (AbstractButton)c;
    	cursorListener = new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				// Only unselected buttons get the hand cursor on entry; leaving always restores
				// the default cursor.
				if (!b.isSelected()) 
					b.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			}
			@Override
			public void mouseExited(MouseEvent e) {
				b.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
    		
    	};
    	b.addMouseListener(cursorListener);
	}
	/**
	 * The listener is kept so uninstallUI can remove exactly the instance installUI added.
	 */
	private MouseAdapter cursorListener = null;
	@Override
	public void uninstallUI(JComponent c) {
		c.removeMouseListener(cursorListener);
		super.uninstallUI(c);
	}
    private static Color selForeGB = Color.WHITE;
    /**
     * An alpha of 125 out of 255 makes unselected text and icons roughly half transparent.
     */
    private static Color unselForeGB = new Color(255,255,255,125);
    
    @Override
    public void paint(Graphics g, JComponent c) {

    	
    	AbstractButton b=(AbstractButton)c; 
    	// Font icons are recoloured on the icon object itself, so any other holder of the same
    	// icon sees the new colour too.
    	if (b.isSelected()) {
    		b.setForeground(selForeGB);
    		if(b.getIcon() != null){
    			if(b.getIcon() instanceof NFontIcon){
        			NFontIcon ni = (NFontIcon)b.getIcon();
        			ni.setColor(selForeGB);
        		}
    		}
    		
    	} else {
    		b.setForeground(unselForeGB);
    		if(b.getIcon() != null){
    			if(b.getIcon() instanceof NFontIcon){
        			NFontIcon ni = (NFontIcon)b.getIcon();
        			ni.setColor(unselForeGB);
        		}
    		}
    	}
    	
        ButtonModel model=b.getModel();
        Graphics2D g2=(Graphics2D)g; 
        AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.DST_OUT, 1f);
        GraphicsTool.setQuanlifiedGraphics(g2);
        
        Dimension size = b.getSize();
        FontMetrics fm = g.getFontMetrics();

        Insets i = c.getInsets();

        Rectangle viewRect = new Rectangle(size);

        viewRect.x += i.left;
        viewRect.y += i.top;
        // The view rectangle is the size minus the insets; a width of 100 with left and right
        // insets of 5 gives x 5 and width 100 - (5 + 5) = 90.
        viewRect.width -= (i.right + viewRect.x);
        viewRect.height -= (i.bottom + viewRect.y);

        Rectangle iconRect = new Rectangle();
        Rectangle textRect = new Rectangle();
        Font f = c.getFont();
        g.setFont(f);
        // layout the text and icon
        String text = 
        	SwingUtilities.layoutCompoundLabel(c, fm, b.getText(), b.getIcon(),
                                 b.getVerticalAlignment(), b.getHorizontalAlignment(),
                                 b.getVerticalTextPosition(), b.getHorizontalTextPosition(),
                                 viewRect, iconRect, textRect, 
                                 b.getText() == null ? 0 : b.getIconTextGap());
        g.setColor(b.getBackground());
        
          if(b.getIcon() != null){
    			iconRect.y += offset;
    			Icon ii = b.getIcon();
        		if (b.isSelected()) {
        			ii.paintIcon(b, g, iconRect.x, iconRect.y);
        		} else {
        			// Unselected image icons are drawn through a grey filter, building a new image
        			// on each paint; other icon types draw in the colour set above.
        			if(b.getIcon() instanceof ImageIcon){
        				ImageIcon icon = 
        						new ImageIcon(GrayFilter.createDisabledImage(((ImageIcon) ii).getImage()));
            			icon.paintIcon(b, g, iconRect.x, iconRect.y);
        			} else {
        				ii.paintIcon(b, g, iconRect.x, iconRect.y);
        			}
        		}
          }
        
        if (text != null && !text.equals("")) {
            textRect.y += offset;
            // HTML text has a View stored under this client property and paints through it; plain
            // text goes to paintText in the foreground colour set above.
            View v = (View) c.getClientProperty(BasicHTML.propertyKey);
            if (v != null) {
                v.paint(g, textRect);
            } else {
                this.paintText(g, b, textRect, text);
            }
        }
    }
    private static final Color gBT = new Color(0,0,0,25);
    private static final Color gTOP = new Color(0,0,0,0);
}
