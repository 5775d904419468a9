package com.altarex.shop.client.ui.common;

import com.altarex.common.pojo.Employee;
import com.altarex.shop.client.listener.DelSelectEmployeeListener;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * A chosen employee shown as a name with a ×; a click on it tells the listener to take the
 * employee off the choice.
 */
public class SelectEmployeePanel extends JLabel {

	private final Employee employee;

	public SelectEmployeePanel(Employee employee, final DelSelectEmployeeListener listener) {
		super(employee.getName() + " ×");
		this.employee = employee;
		setToolTipText("点击移除");
		setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 6));
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				listener.onMouseOnclickSueccess(SelectEmployeePanel.this);
			}
		});
	}

	public Employee getEmployee() {
		return employee;
	}
}
