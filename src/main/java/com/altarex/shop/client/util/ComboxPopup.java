/*
 * A combo box popup that can grow wider than its combo box: computePopupBounds uses the width set
 * through setWidth when it exceeds the box's width.
 */
package com.altarex.shop.client.util;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComboBox;
import javax.swing.plaf.basic.BasicComboPopup;

public class ComboxPopup extends BasicComboPopup{

	private int width;

	public ComboxPopup(JComboBox combo) {
		super(combo);
	}
	
	protected Rectangle computePopupBounds(int px, int py, int pw, int ph) {
		Dimension popupSize = comboBox.getSize();
		Insets insets = getInsets();		
		// width stays 0 until setWidth is called, so until then the requested width pw passes
		// through unchanged.
		if (width > popupSize.width) {
			pw = width + insets.left + insets.right + 20;
		}
		return super.computePopupBounds(px, py, pw, ph);
	}
	
	public void setWidth(int width) {
		this.width = width;
	}

}
