/*
 * A button drawn by its own UI delegate, showing an avatar image and the display text of an item.
 * The delegate also holds the checked, selected, contain and oval flags, which the setters store
 * and most of them then repaint. Every action event becomes an onMouseClick call to each listener
 * in lisList.
 */
package com.altarex.shop.client.ui.settlement;

import com.altarex.common.model.INameObjectItem;
import com.altarex.shop.client.listener.MouseClickOfAvatar4MultipleListener;
import com.altarex.shop.client.ui.laf.Avatar4MultipleButtonUI;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.DefaultButtonModel;
import javax.swing.SwingConstants;

public class Avatar4MultipleButton extends AbstractButton {
	/**
	 * Fixed height of 40 scaled by the look-and-feel factor and rounded up; for example, a factor
	 * of 1.25 gives 50 pixels.
	 */
	private static final int compHeight = (int)Math.ceil(40f*NazcaLAFTool.getScaleFact());
	
    private INameObjectItem item;
    
    private Avatar4MultipleButtonUI avatar4MultipleButtonUI = null;
    
    private List<MouseClickOfAvatar4MultipleListener> lisList = null;
    
    private boolean isCheck = false;
    
    public Avatar4MultipleButton() {
    	lisList = Collections.synchronizedList(new ArrayList<MouseClickOfAvatar4MultipleListener>());
    	initUI();
    	initAgentAndListener();
    }
    
    private void initUI() {
    	avatar4MultipleButtonUI = new Avatar4MultipleButtonUI();
    	setUI(avatar4MultipleButtonUI);
    	setHorizontalAlignment(SwingConstants.LEADING);
    	setHorizontalTextPosition(SwingConstants.LEADING);
        setVerticalTextPosition(CENTER);
        // Width comes from the UI's preferred size before any text is set; preferred, minimum and
        // maximum are all pinned to the same size, so layouts keep the height fixed.
        Dimension dimension = new Dimension(getPreferredSize().width, compHeight);
    	this.setPreferredSize(dimension);
    	this.setMinimumSize(dimension);
    	this.setMaximumSize(dimension);
        // A button needs a model before it can be pressed or fire actions, so one is installed
        // here.
        setModel(new DefaultButtonModel());
    }
    private void initAgentAndListener() {
    	addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				fireOnMouseClick(Avatar4MultipleButton.this);
			}
    	});
    }
    
    public void setAvatarImage(BufferedImage bi) {
    	avatar4MultipleButtonUI.setBfImg(bi);
    	this.invalidate();
    	this.repaint();
    }
    
    public void setItemContent(INameObjectItem item) {
    	this.item = item;
    	// A null item is stored, but it leaves the text and tooltip unchanged.
    	if(item!=null) {
    		this.setText(item.getDisplayValue());
    		this.setToolTipText(item.getDisplayValue());
    	}
    }

	public INameObjectItem getINameObjectItem() {
		return item;
	}
	
	public void setCheckLbVisible(boolean b) {
		isCheck = b;
		avatar4MultipleButtonUI.setChecked(b);
		this.invalidate();
		this.repaint();
	}
	
	public void setPanelSelected(boolean b) {
		avatar4MultipleButtonUI.setSelected(b);
		this.invalidate();
		this.repaint();
	}
	public void setPanelContain(boolean b) {
		avatar4MultipleButtonUI.setContain(b);
		this.invalidate();
		this.repaint();
	}
	/**
	 * Only updates the delegate; the change appears on the next repaint.
	 */
	public void setPaintOval(boolean b) {
		avatar4MultipleButtonUI.setPaintOval(b);
	}
	
	/**
	 * Flips the stored check state and returns the new value: false becomes true, and true is
	 * returned.
	 */
	public boolean toggleCheckLbVisible() {
		setCheckLbVisible(!isCheck);
		return isCheck;
	}
	
	/**
	 * There is no duplicate check, so a listener added twice is notified twice per click.
	 */
	public void addMouseClickLis(MouseClickOfAvatar4MultipleListener lis) {
		lisList.add(lis);
	}
	public void removeLis(MouseClickOfAvatar4MultipleListener lis) {
		lisList.remove(lis);
	}
	
	private void fireCloseOnMouseClick(Avatar4MultipleButton btn) {
		for(MouseClickOfAvatar4MultipleListener lis : lisList) {
			lis.onCloseMouseClick(btn);
		}
	}
	/**
	 * Listeners run in the order they were added.
	 */
	private void fireOnMouseClick(Avatar4MultipleButton btn) {
		for(MouseClickOfAvatar4MultipleListener lis : lisList) {
			lis.onMouseClick(btn);
		}
	}
	private void fireOnMouseDoubleClick(Avatar4MultipleButton btn) {
		for(MouseClickOfAvatar4MultipleListener lis : lisList) {
			lis.onMouseDoubleClick(btn);
		}
	}
}
