/*
 * A Swing button for one member label, or for "all" when the label is null, that reports toggle
 * requests to registered listeners instead of toggling itself. A click passes the label and the
 * opposite of the current selection to the listeners, but only while the pane is enabled. The look
 * changes only when setSelected is called: it sets the text color and tells the custom UI to draw
 * selected or normal with the label's color.
 */
package com.altarex.shop.client.ui.customer;

import com.altarex.common.pojo.MemberLabel;
import com.altarex.shop.client.listener.MemberLabelItemCheckedListener;
import com.altarex.shop.client.ui.laf.EmployeeItemButtonUI;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.SwingConstants;

public class MemberLabelItemButton extends JButton {

	private static final Color normalFontColor = Color.decode("#747474");
	private static final Color selectedFontColor = Color.WHITE;

	private MemberLabel memberLabel;

	private List<MemberLabelItemCheckedListener> listeners;
	
	private boolean isPaneEnabled = true;
	
	private EmployeeItemButtonUI buttonUI;
	
	private boolean isSelected = false;
	
	private Color employeeColor;

	public MemberLabelItemButton() {
		// Registration checks contains first, so each listener is held at most once.
		listeners = Collections
				.synchronizedList(new ArrayList<MemberLabelItemCheckedListener>());
		initUI();
		initListener();
	}

	private void initUI() {
		buttonUI = new EmployeeItemButtonUI();
		this.setUI(buttonUI);

		this.setHorizontalAlignment(SwingConstants.LEADING);
		this.setHorizontalTextPosition(SwingConstants.LEADING);
		this.setVerticalTextPosition(SwingConstants.CENTER);

	}

	private void initListener() {
		this.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(isPaneEnabled){
					// isSelected is not changed here; a listener must call setSelected to apply
					// the request. For example, clicking a selected button reports checked=false.
					fireOnMemberLabelChecked(memberLabel, !isSelected);
				}
			}
		});
	}

	public void setNormalMode() {
		this.setForeground(normalFontColor);
		buttonUI.setSelected(false, employeeColor);
	}

	public void setSelectedMode() {
		this.setForeground(selectedFontColor);
		buttonUI.setSelected(true, employeeColor);
	}

	public MemberLabel getMemberLabel() {
		return memberLabel;
	}

	public void setMemberLabel(MemberLabel memberLabel) {
		this.memberLabel = memberLabel;
		// A null label gives a null color, which the UI receives in both modes.
		this.employeeColor = memberLabel == null ? null : Color
				.decode(memberLabel.getLabelColor());
		if (memberLabel == null) {
			// 表示“全部”
			this.setText("全部");
			this.setToolTipText("全部");
		} else {
			this.setText(memberLabel.getName());
			this.setToolTipText(memberLabel.getName());
		}
		// Both the look and isSelected are reset here.
		setSelected(false);
	}

	private void fireOnMemberLabelChecked(MemberLabel memberLabel, boolean checked) {
		for (MemberLabelItemCheckedListener lis : listeners) {
			lis.onMemberLabelChecked(memberLabel, checked);
		}
	}

	public void addMemberLabelCheckedListener(MemberLabelItemCheckedListener lis) {
		if (!listeners.contains(lis)) {
			listeners.add(lis);
		}
	}

	public void removeMemberLabelCheckedListener(MemberLabelItemCheckedListener lis) {
		if (listeners.contains(lis)) {
			listeners.remove(lis);
		}
	}

	/**
	 * The selection lives in this field, not in the button model, and isSelected reads the same
	 * field.
	 */
	@Override
	public void setSelected(boolean b) {
		this.isSelected = b;
		if(b) {
			setSelectedMode();
		} else {
			setNormalMode();
		}
	}

	@Override
	public boolean isSelected() {
		return isSelected;
	}

	public void setPaneEnabled(boolean b) {
		// Disabling also greys the button and stops clicks from reaching listeners.
		this.isPaneEnabled = b;
		this.setEnabled(b);
	}

}
