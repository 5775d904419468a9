/*
 * Paints a list-row button: a flat background, an optional image at the left (optionally ringed),
 * an optional check icon at the right, and then the text through BasicButtonUI. The row state
 * lives in this UI object and is changed through its setters, and paint only reads it. The order
 * of setSelected and setContain matters, because each one overwrites the background and text
 * colors. installUI reserves border space for the image and the check icon.
 */
package com.altarex.shop.client.ui.laf;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.basic.BasicButtonUI;

public class Avatar4MultipleButtonUI extends BasicButtonUI {
	private static final Color textNormalColor = Color.decode("#747474");
	private static final Color textSelectedColor = Color.WHITE;
	/**
	 * This field and bgColor hold the colors derived by the setters, and paint uses them as they
	 * are.
	 */
	private Color textColor = textNormalColor;
	private static final Color normalBg = Color.WHITE;
	private static final Color selectedBg = Color.decode("#3D8DD4");
	private static final Color containBg = Color.decode("#DCF5C6");
	private Color bgColor = normalBg;
	private boolean isSelected = false;
	private boolean isCheck = false;
	private boolean isContain = false;

	// 图标大小
	private static final int x = 0;
	private static final int y = 0;
	private static final int imgSize = (int) Math.ceil(30 * NazcaLAFTool.getScaleFact());

	
	private static final int topGap = (int) Math.ceil(5 * NazcaLAFTool.getScaleFact());
	private static final int bottomGap = (int) Math.ceil(5 * NazcaLAFTool.getScaleFact());
	private static final int leftGap = (int) Math.ceil(15 * NazcaLAFTool.getScaleFact());
	private static final int rightGap = (int) Math.ceil(15 * NazcaLAFTool.getScaleFact());
	private static final int rightIconGap = (int) Math.ceil(10 * NazcaLAFTool.getScaleFact());
	private static final int imgLeftGap = (int) Math.ceil(5 * NazcaLAFTool.getScaleFact());
	private static final int imgRightGap = (int) Math.ceil(10 * NazcaLAFTool.getScaleFact());
	
	private static final Color okIconC =  Color.decode("#51BF88");
	/**
	 * Shared by every instance and created without a size argument.
	 */
	private static NFontIcon okIcon = new NFontIcon("ION_ICONS",'\uf122', okIconC);
	
	private BufferedImage bfImg = null;
	
	private boolean paintOval = false;	
	private Color ovalColor = Color.decode("#cecece");
	
	/**
	 * Sets the colors without checking isContain, so calling setSelected(true) after
	 * setContain(true) shows the selected colors even though isContain stays true.
	 */
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
		if (isSelected) {
			bgColor = selectedBg;
			textColor = textSelectedColor;
		} else {
			bgColor = normalBg;
			textColor = textNormalColor;
		}
	}

	/**
	 * Only the flag changes, and paint draws the check icon when it is true.
	 */
	public void setChecked(boolean isCheck) {
		this.isCheck = isCheck;
	}
	/**
	 * Contain takes precedence over selection, and clearing contain falls back to the selected or
	 * normal colors.
	 */
	public void setContain(boolean isContain) {
		this.isContain = isContain;
		if (isContain) {
			bgColor = containBg;
			textColor = textNormalColor;
		} else if(isSelected) {
			bgColor = selectedBg;
			textColor = textSelectedColor;
		} else {
			bgColor = normalBg;
			textColor = textNormalColor;
		}
	}
	
	public void setPaintOval(boolean b) {
		paintOval = b;
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		c.setForeground(textColor);

		Graphics2D g2d = (Graphics2D) g.create();
		Stroke stroke = new BasicStroke(1.0f);
		g2d.setStroke(stroke);
		g2d.setColor(bgColor);

		RenderingHints rh = GraphicsTool.setQuanlifiedGraphics(g2d);
		int width = c.getSize().width;
		int height = c.getSize().height;
		g2d.fillRect(x, y, width, height);

		// 如果被选中，就画上对勾
		if (isCheck) {
			// Painted on the original Graphics, not the copy. At scale 1 on a 200 px row it is
			// drawn at x = 200 - 15 - 10 = 175 and centred vertically.
			okIcon.paintIcon(c, g, width - rightGap - rightIconGap, (height - okIcon.getIconHeight()) / 2);
		}

		if (bfImg != null) {
			if(paintOval) {
				g2d.setColor(ovalColor);			
				GraphicsTool.setQuanlifiedGraphics(g2d);
				int imgHeight = bfImg.getHeight();
				int imgWidth = bfImg.getWidth();
				// The ring's diameter is the image width + 1 on both axes, so it fits a square
				// image. The image is drawn one pixel inside the ring at a fixed, unscaled x of 5.
				g2d.drawOval(5, (height - imgHeight) / 2, imgWidth+1,imgWidth+1);
				g.drawImage(bfImg, 5 +1 , (height - imgHeight) / 2 + 1, null);

			} else {
				int imgHeight = bfImg.getHeight();		
				g.drawImage(bfImg, 5 , (height - imgHeight) / 2, null);
			}
		}

		g2d.setRenderingHints(rh);
		g2d.dispose();
		// Draws the text last, after the background, image and check icon.
		super.paint(g, c);
	}

	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		// isSelected may already be set before install, so the first text color follows it, while
		// bgColor is left as it is.
		if (isSelected) {
			textColor = textSelectedColor;
		} else {
			textColor = textNormalColor;
		}
		c.setForeground(textColor);
		// The left inset is 30 + 5 + 10 = 45 at scale 1, which keeps the text clear of the image.
		// The right inset of 15 + 2 * 10 = 35 leaves room for the check icon.
		c.setBorder(new EmptyBorder(topGap, imgSize + imgLeftGap + imgRightGap, bottomGap, rightGap + rightIconGap*2));
	}

	/**
	 * The image is drawn at its own size rather than scaled to imgSize, and nothing here repaints.
	 */
	public void setBfImg(BufferedImage bfImg) {
		this.bfImg = bfImg;
	}
}
