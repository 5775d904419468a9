/*
 * Paints a pill-shaped bar for an avatar row, then the avatar image at its top-left corner, and
 * finally calls BasicPanelUI.paint. The bar color comes from the state set through setSelected and
 * the dark flag given to the constructor. The avatar falls back to the default image, and
 * setPaintOval adds a thin circle around it. All of this state lives in the UI instance.
 */
package com.altarex.shop.client.ui.laf;

import com.mitavio.ui.GraphicsTool;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicPanelUI;

public class PersonnelAvatarPanelUI extends BasicPanelUI{
	
	private Color normalC = Color.WHITE;
	private Color darkColor = Color.decode("#EFEFEF");
	private Color selectedC = Color.decode("#3D8DD4");
	/**
	 * Current state color: setSelected switches it between selectedC and normalC, and paint only
	 * checks whether it is selectedC.
	 */
	private Color c = normalC;
	private Color borderC = Color.decode("#ECECEC");
	private BufferedImage avatar = null;
	private BufferedImage defaultImage = null;
	private boolean isSelected = false;
	
	
	private final int avatarWidth = 30;
	private final int avatarHeight = 30;
	
	
	private final int x = 0;
	private final int y = 0;
	
	private boolean isDarkBgColor = false;
	
	private boolean paintOval = false;
	
	private Color ovalColor = Color.decode("#cecece");
	
	
	public PersonnelAvatarPanelUI(boolean isDarkBgColor) {
		this.isDarkBgColor = isDarkBgColor;
	}
	
	
	public void setAvatar(BufferedImage bi) {
		this.avatar = bi;
	}
	
	
	public void setDefaultImage(BufferedImage bi) {
		this.defaultImage = bi;
	}
	
	
	public void setSelected(boolean b) {
		if(b) this.c = this.selectedC;
		else this.c = this.normalC;
	}
	
	
	public void setPaintOval(boolean b) {
		this.paintOval = b;
	}
	
	
	@Override
	public void paint(Graphics g, JComponent c) {
		Graphics2D g2d = (Graphics2D)g;
		RenderingHints rh = GraphicsTool.setQuanlifiedGraphics(g2d);
		
		// Selection wins over the dark flag: a selected dark panel uses selectedC, an unselected
		// dark one uses darkColor, and any other panel uses normalC.
		if(this.c == selectedC) g2d.setColor(selectedC);
		else if(isDarkBgColor) g2d.setColor(darkColor); 
		else g2d.setColor(normalC);
		GraphicsTool.setQuanlifiedGraphics(g2d);
		
		int width = c.getSize().width;
		int height = c.getSize().height;
		Insets ins = c.getInsets();
		// The bar is avatarHeight (30) tall with a corner arc equal to its height, so both ends
		// are semicircles; its width is the component width minus the left and right insets, e.g.
		// 200 wide with insets 5 and 5 gives 190.
		g2d.fillRoundRect(this.x+ins.left, this.y+ins.top, width-ins.right-ins.left, avatarHeight, avatarHeight, avatarHeight);
		
		Stroke stroke = new BasicStroke(1f);
		g2d.setStroke(stroke);
		g2d.setColor(borderC);
		g2d.drawRoundRect(this.x+ins.left, this.y+ins.top, width-ins.right-ins.left, avatarHeight, avatarHeight, avatarHeight);
		
		// The fallback is stored in avatar, so later paints keep the default image until setAvatar
		// supplies another one; with both null, no image or circle is drawn.
		if(avatar==null) avatar = defaultImage;
		if(avatar!=null) {
			if(paintOval){
				g2d.setColor(this.ovalColor);
				GraphicsTool.setQuanlifiedGraphics(g2d);
				int imgHeight = avatar.getHeight();
				int imgWidth = avatar.getWidth();
				// The circle uses the image width plus one for both axes and starts at the inset
				// corner, while the image is drawn one pixel right and down so it sits inside the
				// circle.
				g2d.drawOval(this.x+ins.left, this.y+ins.top, imgWidth+1, imgWidth+1);
				g.drawImage(avatar, this.x+ins.left+1, this.y+ins.top+1, null);
			} else {
				g.drawImage(avatar, this.x+ins.left, this.y+ins.top, null);
			}
		}
		
		// Restores the hints saved before the first quality call, because this method paints on
		// the caller's Graphics rather than on a copy.
		g2d.setRenderingHints(rh);
		super.paint(g, c);
	}
	
}
