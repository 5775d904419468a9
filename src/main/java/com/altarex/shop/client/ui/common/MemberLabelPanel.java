package com.altarex.shop.client.ui.common;

import com.altarex.common.pojo.MemberLabel;

import java.awt.Color;

/**
 * A member label shown as a tag in the label's own colour.
 */
public class MemberLabelPanel extends TagLabel {

	public MemberLabelPanel() {
		setForeground(Color.WHITE);
	}

	public void setLabel(MemberLabel label) {
		setText(label.getName());
		setToolTipText(label.getName());
		try {
			setBgColor(Color.decode(label.getLabelColor()));
		} catch (RuntimeException ex) {
			setBgColor(Color.GRAY);
		}
	}
}
