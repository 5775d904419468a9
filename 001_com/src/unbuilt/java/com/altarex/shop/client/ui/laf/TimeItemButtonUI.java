/*
 * A button UI that draws a pill-shaped background behind the button text: filled when selected and
 * outlined when not. setSelected stores the state and picks the colours. paint derives them again
 * from isSelected, sets the button foreground, and draws the shape on a copy of the Graphics. It
 * then lets BasicButtonUI paint the text and icon on top. installUI gives the button an empty
 * border whose left side is twice leftGap, so the text starts clear of the shape's rounded left
 * end.
 */
package com.altarex.shop.client.ui.laf;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.basic.BasicButtonUI;

public class TimeItemButtonUI extends BasicButtonUI {
	private Color textNormalColor = Color.decode("#747474");
	private Color textSelectedColor = Color.WHITE;
	/**
	 * The current text colour is derived from isSelected and switched between the two colours
	 * above.
	 */
	private Color textColor = textNormalColor;
	
	private Color normalBg = Color.decode("#ECECEC");
	private Color selectedBg = Color.decode("#53A7EB");
	private Color bgColor = normalBg;
	
	private boolean isSelected = false;
	
	private static final int x = 0;
	private static final int y = 0;
	
	/**
	 * All sizes are scaled by getScaleFact() and rounded up. At a factor of 1.5, roundWidth is 45,
	 * topGap is ceil(7.5)=8 and leftGap is ceil(22.5)=23. Being static, they are fixed when the
	 * class first loads.
	 */
	private static final int roundWidth = (int)Math.ceil(30 * NazcaLAFTool.getScaleFact());
	private static final int roundHeight = (int)Math.ceil(30 * NazcaLAFTool.getScaleFact());
	private static final int topGap = (int)Math.ceil(5 * NazcaLAFTool.getScaleFact());
	private static final int bottomGap = (int)Math.ceil(5 * NazcaLAFTool.getScaleFact());
	private static final int leftGap = (int)Math.ceil(15 * NazcaLAFTool.getScaleFact());
	private static final int rightGap = (int)Math.ceil(15 * NazcaLAFTool.getScaleFact());
	
	/**
	 * The new state takes effect on the next paint. This method does not repaint the button
	 * itself.
	 */
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
		if (this.isSelected) {
			bgColor = selectedBg;
			textColor = textSelectedColor;
		} else {
			bgColor = normalBg;
			textColor = textNormalColor;
		}
	}
	
	public void paint(Graphics g, JComponent c) {
		if (isSelected) {
			bgColor = selectedBg;
			textColor = textSelectedColor;
		} else {
			bgColor = normalBg;
			textColor = textNormalColor;
		}
		
		c.setForeground(textColor);
		
		Graphics2D g2d = (Graphics2D) g.create();
		
		Stroke stroke = new BasicStroke(1.0f);
		g2d.setStroke(stroke);
		
		g2d.setColor(bgColor);
		
		RenderingHints rh = GraphicsTool.setQuanlifiedGraphics(g2d);
		
		int width = c.getSize().width;
		int height = c.getSize().height;
		
		// The fill starts leftGap in and reaches the right edge, with the top and bottom gaps
		// removed from the height. For a 100x40 button at scale 1 it covers x 15..100, y 5..35.
		if (isSelected) {			
			g2d.fillRoundRect(x + leftGap,y + topGap, width - leftGap, height - topGap - bottomGap, roundWidth, roundHeight);
		} else {
			// The outline is moved down one pixel and made one pixel narrower. drawRoundRect
			// covers width+1 columns, so this keeps the right stroke on the last column instead of
			// past it.
			g2d.drawRoundRect(x + leftGap,y + topGap + 1, width - leftGap - 1, height - topGap - bottomGap, roundWidth, roundHeight);
		}

		g2d.setRenderingHints(rh);
		g2d.dispose();
		
		super.paint(g, c);
	}
	
	public void installUI(JComponent c) {
		super.installUI(c);
		JButton btn = (JButton) c;
		if (isSelected) {
			textColor = textSelectedColor;
		} else {
			textColor = textNormalColor;
		}
		btn.setForeground(textColor);
		// A left inset of 2*leftGap puts the text leftGap pixels to the right of where the shape
		// begins.
		btn.setBorder(new EmptyBorder(topGap, 2 * leftGap, bottomGap, rightGap));
	}
}
