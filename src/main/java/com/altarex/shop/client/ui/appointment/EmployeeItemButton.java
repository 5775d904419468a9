/*
 * A toggle-style button for one employee, or for "全部" when the employee is null, drawn by
 * EmployeeItemButtonUI in the employee's colour. A click does not change its own state: it tells
 * every registered EmployeeCheckListener the state the user asked for, and a listener must call
 * setSelected to change how the button looks. The selection flag is kept in this class instead of
 * the button model.
 */
package com.altarex.shop.client.ui.appointment;

import com.altarex.common.pojo.Employee;
import com.altarex.shop.client.listener.EmployeeCheckListener;
import com.altarex.shop.client.ui.laf.EmployeeItemButtonUI;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.SwingConstants;

/**
 * 选择员工 按钮项
 */

public class EmployeeItemButton extends JButton {

	/** 普通状态下字体颜色 */
	private static final Color normalFontColor = Color.decode("#747474");
	/** 选中状态下字体颜色 */
	private static final Color selectedFontColor = Color.WHITE;
	/** 关联员工信息 */
	private Employee employee;
	/** 选中状态监听器 */
	private List<EmployeeCheckListener> listeners;
	private EmployeeItemButtonUI buttonUI;
	private boolean isSelected = false;
	private Color employeeColor;
	
	
	public EmployeeItemButton() {
		// A synchronized list, so listeners can be added or removed from threads other than the
		// one firing events.
		listeners = Collections.synchronizedList(new ArrayList<EmployeeCheckListener>());
		initUI();
		initListener();
	}

	private void initUI() {
		buttonUI = new EmployeeItemButtonUI();
		setUI(buttonUI);
		setHorizontalAlignment(SwingConstants.LEADING);
		setHorizontalTextPosition(SwingConstants.LEADING);
		setVerticalTextPosition(SwingConstants.CENTER);
		setEnabled(true);
	}


	private void initListener() {
		addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Passes the opposite of the current flag as the requested state; isSelected only
				// changes when a listener calls setSelected.
				fireOnEmployeeChecked(EmployeeItemButton.this, employee,!isSelected);
			}
		});
	}

	public void setNormalMode() {
		setForeground(normalFontColor);
		buttonUI.setSelected(false,employeeColor);
	}

	public void setSelectedMode() {
		setForeground(selectedFontColor);
		buttonUI.setSelected(true,employeeColor);
	}
	
	public Employee getEmployee() {
		return employee;
	}

	/**
	 * Call before use; both the label "name(jobNumber)" and the colour used by setNormalMode and
	 * setSelectedMode come from here, and the button is reset to the normal look.
	 */
	public void setEmployee(Employee employee,Color employeeColor) {
		this.employee = employee;
		this.employeeColor = employeeColor;
		if (employee == null) {
			setText("全部");
			setToolTipText("全部");
		} else {
			setText(employee.getName() + "(" + employee.getJobNumber() + ")");
			setToolTipText(employee.getName() + "(" + employee.getJobNumber() + ")");
		}
		setNormalMode();
	}

	private void fireOnEmployeeChecked(EmployeeItemButton pane, Employee emp, boolean checked)  {
		for (EmployeeCheckListener lis : listeners) {
			lis.onEmployeeChecked(pane, emp, checked);
		}
	}

	/**
	 * Duplicate registrations are ignored, so each listener is notified at most once per click.
	 */
	public void addEmpCheckedListener(EmployeeCheckListener lis) {
		if (!listeners.contains(lis)) {
			listeners.add(lis);
		}
	}

	public void removeEmpCheckedListener(
			EmployeeCheckListener lis) {
		if (listeners.contains(lis)) {
			listeners.remove(lis);
		}
	}
	
	/**
	 * Replaces the JButton model's selected state with this class's flag and switches the font
	 * colour and UI painting to match.
	 */
	@Override
	public void setSelected(boolean b) {
		isSelected = b;
		if(b){
			setSelectedMode();
		} else {
			setNormalMode();
		}
	}
	
	@Override
	public boolean isSelected() {
		return this.isSelected;
	}

}
