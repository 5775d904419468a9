/*
 * Builds a navigation tab that switches between an employee-information view and a
 * position-and-commission view, each with its own tips. Its constructor builds the toolbar and
 * switch area, and onInit then creates the two sub-panels. Each toggle button shows its view and
 * either opens that view's tips or shows the tips link label, depending on a stored per-module
 * property. Employee add, update and delete events from the employee view are passed on to every
 * listener registered on this panel. The sub-panels do not exist until onInit has run, so the
 * handlers and refreshEmployee rely on it having been called.
 */
package com.altarex.shop.client.ui.employee;

import com.altarex.aspi.common.enums.SystemEditionEnum;
import com.altarex.common.pojo.Employee;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.listener.EmployeeOperatorListener;
import com.altarex.shop.client.listener.SubModuleTipsCompListener;
import com.altarex.shop.client.util.PropertyUtils;
import com.altarex.shop.common.consts.ModuleConst;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.NSwitchPanel;
import com.mitavio.ui.wpf.NNavContentPanel;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

/**
 * 员工与绩效管理界面
 * 
 */
public class EmployeeMgmtPanel extends NNavContentPanel {
	/**
	 * Both tab icons use the same FontAwesome glyph. The white one marks the tab as shown and the
	 * gray one as hidden, and onShow and onHide swap them.
	 */
	private Icon activeIcon = new NFontIcon("FONTAWESOME", '\uf007', Color.WHITE);
	private Icon inactiveIcon = new NFontIcon("FONTAWESOME", '\uf007', Color.GRAY);
	/**
	 * Both sub-panels stay null until onInit creates them.
	 */
	private PositionScaleMgmtPanel positionScaleMgmtPane = null;
	private EmployeeInfoMgmtPanel employeeInfoMgmtPane = null;
	/**
	 * The list is wrapped as synchronized. A listener is held only once, because
	 * addEmpOperatorListener checks for duplicates.
	 */
	private List<EmployeeOperatorListener> empOperatorListeners;

	/**
	 * Creates new form EmployeeMgmtPanel
	 */
	public EmployeeMgmtPanel() {
		initComponents();
		empOperatorListeners = Collections.synchronizedList(new ArrayList<EmployeeOperatorListener>());
		setTabText("员工与绩效");
		// The tips link label starts out visible. Clicking a button may hide it again.
		warningLkLb.setVisible(true);
		setCompVisiableBySystemEdition();
	}

	/**
	 * In the popular edition the position and commission button is hidden, so only the employee
	 * view can be reached.
	 */
	private void setCompVisiableBySystemEdition() {
		if (SystemEditionEnum.popularEdition.equals(ClientContext.getSystemEdition())) {
			positionScaleBtn.setVisible(false);
		}
	}

	/**
	 * Puts the toolbar at the top of the panel and the switch panel in the centre. Both toggle
	 * buttons share one button group, so only one of them can be selected at a time.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		buttonGroup1 = new javax.swing.ButtonGroup();
		centerPane = new javax.swing.JPanel();
		nNavToolBar1 = new com.mitavio.ui.NNavToolBar();
		employeeBtn = new javax.swing.JToggleButton();
		positionScaleBtn = new javax.swing.JToggleButton();
		// The filler has zero minimum and preferred width and a maximum of 32767. It stretches to
		// push the link label to the far end of the toolbar.
		filler1 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0),
		        new java.awt.Dimension(32767, 0));
		warningLkLb = new com.mitavio.ui.JLinkLabel();
		jPanel1 = new javax.swing.JPanel();
		nSwitchPane = new com.mitavio.ui.NSwitchPanel();

		centerPane.setLayout(new java.awt.BorderLayout());

		nNavToolBar1.setRollover(true);

		buttonGroup1.add(employeeBtn);
		employeeBtn.setText("员工信息管理");
		employeeBtn.setFocusable(false);
		employeeBtn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		employeeBtn.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		employeeBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				employeeBtnActionPerformed(evt);
			}
		});
		nNavToolBar1.add(employeeBtn);

		buttonGroup1.add(positionScaleBtn);
		positionScaleBtn.setText("岗位和提成管理");
		positionScaleBtn.setFocusable(false);
		positionScaleBtn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		positionScaleBtn.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		positionScaleBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				positionScaleBtnActionPerformed(evt);
			}
		});
		nNavToolBar1.add(positionScaleBtn);
		nNavToolBar1.add(filler1);

		warningLkLb.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		warningLkLb.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		warningLkLb.setIcon(new javax.swing.ImageIcon(getClass()
				.getResource("/com/altarex/shop/client/ui/res/tips-info-16.png")));
		warningLkLb.setMargin(new java.awt.Insets(2, 5, 2, 5));
		warningLkLb.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		warningLkLb.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				warningLkLbActionPerformed(evt);
			}
		});
		nNavToolBar1.add(warningLkLb);

		add(nNavToolBar1, java.awt.BorderLayout.PAGE_START);

		jPanel1.setLayout(new java.awt.BorderLayout());
		jPanel1.add(nSwitchPane, java.awt.BorderLayout.CENTER);

		add(jPanel1, java.awt.BorderLayout.CENTER);
	}// </editor-fold>//GEN-END:initComponents

	/**
	 * Swing selects a toggle button before it fires the action, so the tips handler sees this
	 * button as selected. If the stored property reads true, the tips open at once. Otherwise only
	 * the link label is shown, so the user can open them.
	 */
	private void positionScaleBtnActionPerformed(ActionEvent evt) {// GEN-FIRST:event_positionScaleBtnActionPerformed
		boolean isVisible = PropertyUtils.readProperty(ModuleConst.MOD_EMPLOYEE_MGMT_POSITION_SCALE);
		if (isVisible) {
			warningLkLbActionPerformed(null);
		} else {
			warningLkLb.setVisible(true);
		}

		// The two buttons switch in from opposite sides.
		nSwitchPane.switchTo(positionScaleMgmtPane, NSwitchPanel.FROM_LEFT);
	}

	private void employeeBtnActionPerformed(ActionEvent evt) {
		boolean isVisible = PropertyUtils.readProperty(ModuleConst.MOD_EMPLOYEE_MGMT_EMPLOYEE);
		if (isVisible) {
			warningLkLbActionPerformed(null);
		} else {
			warningLkLb.setVisible(true);
		}

		nSwitchPane.switchTo(employeeInfoMgmtPane, NSwitchPanel.FROM_RIGHT);
	}

	/**
	 * The link label calls this, and both button handlers call it with a null event; the event is
	 * never read. It hides the label, stores true for the selected sub-module and opens that
	 * sub-panel's tips. If neither button is selected, it only hides the label.
	 */
	private void warningLkLbActionPerformed(ActionEvent evt) {
		warningLkLb.setVisible(false);
		if (positionScaleBtn.isSelected()) {
			PropertyUtils.saveVisible(ModuleConst.MOD_EMPLOYEE_MGMT_POSITION_SCALE, true);
			positionScaleMgmtPane.showTips();
		} else if (employeeBtn.isSelected()) {
			PropertyUtils.saveVisible(ModuleConst.MOD_EMPLOYEE_MGMT_EMPLOYEE, true);
			employeeInfoMgmtPane.showTips();
		}
	}

	/**
	 * Both sub-panels share this listener. When the user clicks the acknowledgement label in a
	 * tips view, the link label is shown again so the tips can be reopened.
	 */
	private SubModuleTipsCompListener tipsLis = new SubModuleTipsCompListener() {
		@Override
		public void onKnownLbMouseClick() {
			warningLkLb.setVisible(true);
		}
	};

	@Override
	public void onInit() {
		setTabIcon(inactiveIcon);

		employeeInfoMgmtPane = new EmployeeInfoMgmtPanel();
		employeeInfoMgmtPane.addTipsListener(tipsLis);
		employeeInfoMgmtPane.addEmpOperatorListener(empOperatorListener);

		positionScaleMgmtPane = new PositionScaleMgmtPanel();
		positionScaleMgmtPane.addTipsListener(tipsLis);

		// doClick selects the employee button and runs its handler, so the employee view and its
		// tips state come up first.
		employeeBtn.doClick();
	}

	@Override
	public String getComponentUUID() {
		// The class name is used as the id, so every instance reports the same id.
		return EmployeeMgmtPanel.class.getName();
	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void onHide() {
		setTabIcon(inactiveIcon);
	}

	@Override
	public void onShow() {
		setTabIcon(activeIcon);
	}

	/**
	 * Passes each event from the employee view unchanged to this panel's own listeners.
	 */
	private EmployeeOperatorListener empOperatorListener = new EmployeeOperatorListener() {
		@Override
		public void onAddEmp(Employee emp) {
			fireOnAddEmployee(emp);
		}

		@Override
		public void onUpdateEmp(Employee emp) {
			fireOnUpdateEmployee(emp);
		}

		@Override
		public void onDeleteEmp(Employee emp) {
			fireOnDeleteEmployee(emp);
		}
	};

	/**
	 * 增加员工操作监听器
	 * 
	 * @param lis
	 */
	public void addEmpOperatorListener(EmployeeOperatorListener lis) {
		// Adding a listener that is already registered has no effect.
		if (!empOperatorListeners.contains(lis)) {
			empOperatorListeners.add(lis);
		}
	}

	/**
	 * 移除员工操作监听
	 * 
	 * @param lis
	 */
	public void removeEmpOperatorListener(EmployeeOperatorListener lis) {
		// Removing a listener that was never added does nothing.
		if (empOperatorListeners.contains(lis)) {
			empOperatorListeners.remove(lis);
		}
	}

	/**
	 * 触发新增员工事件。
	 */
	private void fireOnAddEmployee(Employee emp) {
		// Listeners are called in the order they were registered, on the calling thread.
		for (EmployeeOperatorListener lis : empOperatorListeners) {
			lis.onAddEmp(emp);
		}
	}

	/**
	 * 触发更新员工事件。
	 */
	private void fireOnUpdateEmployee(Employee emp) {
		for (EmployeeOperatorListener lis : empOperatorListeners) {
			lis.onUpdateEmp(emp);
		}
	}

	/**
	 * 触发删除员工事件。
	 */
	private void fireOnDeleteEmployee(Employee emp) {
		for (EmployeeOperatorListener lis : empOperatorListeners) {
			lis.onDeleteEmp(emp);
		}
	}

	/**
	 * 刷新员工信息。对外提供接口。
	 */
	public void refreshEmployee() {
		// This works only after onInit has created the employee view.
		employeeInfoMgmtPane.refreshEmployee();
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.ButtonGroup buttonGroup1;
	private javax.swing.JPanel centerPane;
	private javax.swing.JToggleButton employeeBtn;
	private javax.swing.Box.Filler filler1;
	private javax.swing.JPanel jPanel1;
	private com.mitavio.ui.NNavToolBar nNavToolBar1;
	private com.mitavio.ui.NSwitchPanel nSwitchPane;
	private javax.swing.JToggleButton positionScaleBtn;
	private com.mitavio.ui.JLinkLabel warningLkLb;
	// End of variables declaration//GEN-END:variables
}
