/*
 * Paints a panel as a horizontal rounded strip 30 pixels high across its inner width, with an
 * avatar image drawn at the top-left inset corner. The strip uses the selection color when
 * selected, else light gray or white depending on the constructor flag. The setters only store
 * state that the next paint reads and don't repaint.
 */
package com.altarex.shop.client.ui.laf;

import com.mitavio.ui.GraphicsTool;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Stroke;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicPanelUI;

public class PersonnelAvatarPanelUI extends BasicPanelUI {

	private Color normalC = Color.WHITE;
	private Color darkColor = Color.decode("#EFEFEF");
	private Color selectedC = Color.decode("#3D8DD4");
	
	/**
	 * Current state color; paint only checks whether it is selectedC, so it serves as the
	 * selection flag set by setSelected.
	 */
	private Color c = normalC;
	private BufferedImage avatar = null;
	private BufferedImage defaultImage = null;
	private boolean isSelected = false;
	/**
	 * Used as the strip height and arc width in paint, while avatarHeight is the arc height.
	 */
	private final int avatarWidth = 30;
	private final int avatarHeight = 30;
	private final int x = 0;
	private final int y = 0;
	private boolean isDarkBgColor = false;
	
	public PersonnelAvatarPanelUI(boolean isDarkBgColor) {
		this.isDarkBgColor = isDarkBgColor;
	}
	
	public void setAvatar(BufferedImage bi) {
		avatar = bi;
	}
	
	public void setDefaultImage(BufferedImage bi) {
		defaultImage = bi;
	}
	
	public void setSelected(boolean b) {
		if(b)
			c = selectedC;
		else
			c = normalC;
	}
	
	@Override
	public void paint(Graphics g, JComponent c) {
		Graphics2D g2d = (Graphics2D) g;
		Stroke stroke = new BasicStroke(1.0f);
		g2d.setStroke(stroke);
		// The fill colour depends on the selection and the constructor flag.
		if(this.c == selectedC)
			g2d.setColor(selectedC);
		else if(isDarkBgColor)
			g2d.setColor(darkColor);
		else
			g2d.setColor(normalC);
		
		GraphicsTool.setQuanlifiedGraphics(g2d);
		int width = c.getSize().width;
		Insets ins = c.getInsets();
		
		// Starts at the top-left inset corner and spans the width between the insets, so a
		// 200-wide panel with insets of 5 gives x=5 and width 190. The 30x30 arcs round both ends
		// fully.
		g2d.fillRoundRect(x + ins.left, y + ins.top, width - ins.right - ins.left, avatarWidth, avatarWidth, avatarHeight);
		// The image is drawn at its own size with no scaling, falling back to the default image
		// while no avatar is set.
		if(avatar == null)
			g.drawImage(defaultImage, x + ins.left, y + ins.top, null);
		else
			g.drawImage(avatar, x + ins.left, y + ins.top, null);
		
	}

}
