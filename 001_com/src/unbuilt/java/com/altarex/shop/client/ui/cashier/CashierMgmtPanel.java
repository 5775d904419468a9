/*
 * Hosts the service-and-cashier tab. A toolbar of four toggle buttons switches a sliding content
 * area among the employee-and-customer, working-queue, consumption-record and appointment
 * sub-panels, and idx remembers the last choice so the slide direction can be picked. When a
 * sub-panel reports a settlement change through its DelSettlementListener, a matching listener
 * here refreshes the sibling panels. A toolbar link label is shown or hidden per sub-panel from a
 * saved property; clicking it saves that property and opens the panel's tips. The host calls
 * onInit, onShow and onHide to select the first tab and swap the tab icon, and the employee
 * methods push employee changes into the sub-panels.
 */
package com.altarex.shop.client.ui.cashier;

import com.altarex.aspi.common.enums.UserPermissionEnum;
import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.Employee;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.listener.DelSettlementListener;
import com.altarex.shop.client.listener.SubModuleTipsCompListener;
import com.altarex.shop.client.util.PropertyUtils;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.NSwitchPanel;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.wpf.NNavContentPanel;

import java.awt.Color;

import javax.swing.Icon;

public class CashierMgmtPanel extends NNavContentPanel {

    /**
     * Both icons use the same glyph and differ only in colour: white while the tab is shown, gray
     * while it is hidden.
     */
    private Icon activeIcon = new NFontIcon("FONTAWESOME", '\uf1ec', Color.WHITE);
    private Icon inactiveIcon = new NFontIcon("FONTAWESOME", '\uf1ec', Color.GRAY);
    
    private ConsumptionRecordMgmtPanel consumptionRecordMgmtPane = null;
    private EmployeeAndCustomerMgmtPanel employeeAndCustomerMgmtPane = null;
    private WorkingQueueMgmtPanel waterDishMgmtPane = null;
    private AppointmentMgmtPanel appointmentMgmtPane = null;
    /**
     * Only the working-queue and consumption-record handlers read this, and only to choose the
     * slide direction; the other two handlers just write it.
     */
    private int idx = 0;  // 当前tab标签， 0 表示员工与客户， 1表示 工作排序， 2表示 消费记录， 4表示 预约管理

    /**
     * Creates new form CashierMgmtPanel
     */
    public CashierMgmtPanel() {
    	// Must run first because the buttons and the label it creates are used in the lines below.
    	initComponents();
    	setTabText("服务与收银"); // 设置标题
        this.warningLkLb.setVisible(true);// 初始化默认显示
    	// Each sub-panel is created once and reused, so switching tabs only changes which one
    	// nSwitchPane shows, and each panel's state survives tab changes.
    	consumptionRecordMgmtPane = new ConsumptionRecordMgmtPanel();
    	employeeAndCustomerMgmtPane = new EmployeeAndCustomerMgmtPanel();
    	waterDishMgmtPane = new WorkingQueueMgmtPanel();
    	appointmentMgmtPane = new AppointmentMgmtPanel();
    	// isCashierModeEnabled returns a Boolean that may be null. Null is treated like false, so
    	// the working-queue button is shown only when the flag is explicitly true.
    	if (ClientContext.isCashierModeEnabled() == null || !ClientContext.isCashierModeEnabled()) {// 没有开通“收银管理”功能，不显示流水牌
    		waterDisBtn.setVisible(false);
    	} else {
    		waterDisBtn.setVisible(true);
    	}
    	// The appointment button is visible only to users holding the shop manager or the cashier
    	// permission; other users have no way to reach the appointment pane from this toolbar.
    	if (ClientContext.getUserCompanyMap().hasPermission(UserPermissionEnum.shopManager.name())
    			|| ClientContext.getUserCompanyMap().hasPermission(UserPermissionEnum.cashier.name())) {
    		appointmentBtn.setVisible(true);
    	} else {
    		appointmentBtn.setVisible(false);
    	}
    	// Registration runs last because it needs all four sub-panels to exist. The listener
    	// fields are already set by then, since field initializers run before the constructor
    	// body.
    	initListener();
    }
    
    private void initListener(){
    	// Only three panels get the tips listener; the appointment pane is never given one here.
    	consumptionRecordMgmtPane.addTipsListener(tipsLis);
    	employeeAndCustomerMgmtPane.addTipsListener(tipsLis);
    	waterDishMgmtPane.addTipsListener(tipsLis);
    	
    	employeeAndCustomerMgmtPane.addDelSettlementListener(employeeAndCustomerSettlementListener);
    	consumptionRecordMgmtPane.addDelSettlementListener(consumptionRecordSettlementListener);
    	waterDishMgmtPane.addDelSettlementListener(waterDishSettlementListener);
    	appointmentMgmtPane.addDelSettlementListener(appointmentSettlementListener);
	}
    
    /**
     * 订单模块操作后的连环刷新逻辑
     */
    private DelSettlementListener consumptionRecordSettlementListener = new DelSettlementListener() {
		
		// The employee-and-customer lists get the before and after records. The working queue
		// reloads only when cashier mode is explicitly on, and the appointment table reloads only
		// when an appointment is involved. The rotation notice needs both a rotation flag on the
		// new record and cashier mode.
		@Override
		public void onDelSettlement(Consumption oldConsumption, Consumption newConsumption, AppointmentInfo appointment) {
			employeeAndCustomerMgmtPane.refreshTemporaryStorageOrProcessingList(oldConsumption, newConsumption, appointment);
			// 待工作中可能有多余的员工，需刷新工作中数据
			if (Boolean.TRUE.equals(ClientContext.isCashierModeEnabled())) {
				waterDishMgmtPane.refreshStart(); // 数据重新加载， 并从 “初始化页面” 属性栏开始显示
				if (newConsumption != null && newConsumption.isHasRotate()) {
					UIUtilities.infoDlg(CashierMgmtPanel.this, "提示", "流水牌排位已发生变更，系统会自动刷新流水牌排位。");
				}
	    	}
			if (appointment != null) {
				appointmentMgmtPane.refreshRightTable();
			}
		}
	};
	
	/**
     * 工作排序模块操作后的连环刷新逻辑
     */
	private DelSettlementListener waterDishSettlementListener = new DelSettlementListener() {
		
		// Refreshes the other three views but not the working queue itself, and unlike the
		// consumption and employee listeners it never shows the rotation notice.
		@Override
		public void onDelSettlement(Consumption oldConsumption, Consumption newConsumption, AppointmentInfo appointment) {
			employeeAndCustomerMgmtPane.refreshTemporaryStorageOrProcessingList(oldConsumption, newConsumption, appointment);
			consumptionRecordMgmtPane.refInfo(); // 消费记录中可能有员工需刷新
			if (appointment != null) {
				appointmentMgmtPane.refreshRightTable();
			}
		}
	};
	
	/**
     * 员工和顾客模块操作后的连环刷新逻辑
     */
	private DelSettlementListener employeeAndCustomerSettlementListener = new DelSettlementListener() {
		
		// Unlike the consumption listener, this reloads the working queue whatever the cashier
		// mode; the mode flag only gates the rotation notice.
		@Override
		public void onDelSettlement(Consumption oldConsumption, Consumption newConsumption, AppointmentInfo appointment) {
			consumptionRecordMgmtPane.refInfo(); // 消费记录中可能有员工改变
			waterDishMgmtPane.refreshStart(); // 数据重新加载， 并从 “初始化页面” 属性栏开始显示
			if (newConsumption != null && newConsumption.isHasRotate() && Boolean.TRUE.equals(ClientContext.isCashierModeEnabled())) {
				UIUtilities.infoDlg(CashierMgmtPanel.this, "提示", "流水牌排位已发生变更，系统会自动刷新流水牌排位。");
			}
			if (appointment != null) {
				appointmentMgmtPane.refreshRightTable();
			}
		}
	};
	
	/**
     * 预约管理模块操作后的连环刷新逻辑
     */
	private DelSettlementListener appointmentSettlementListener = new DelSettlementListener() {
		
		// Appointment changes update only the employee-and-customer lists.
		@Override
		public void onDelSettlement(Consumption oldConsumption, Consumption newConsumption, AppointmentInfo appointment) {
			employeeAndCustomerMgmtPane.refreshTemporaryStorageOrProcessingList(oldConsumption, newConsumption, appointment);
		}
	};

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">        
    private void initComponents() {
    	buttonGroup1 = new javax.swing.ButtonGroup();
        nNavToolBar1 = new com.mitavio.ui.NNavToolBar();
        empAndCusBtn = new javax.swing.JToggleButton();
        waterDisBtn = new javax.swing.JToggleButton();
        consRecBtn = new javax.swing.JToggleButton();
        appointmentBtn = new javax.swing.JToggleButton();
        // A maximum width of 32767 lets the filler take the spare toolbar width, which pushes the
        // warning label to the right end.
        filler1 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0), new java.awt.Dimension(32767, 0));
        warningLkLb = new com.mitavio.ui.JLinkLabel();
        jPanel1 = new javax.swing.JPanel();
        nSwitchPane = new com.mitavio.ui.NSwitchPanel();

        nNavToolBar1.setRollover(true);

        // All four buttons share one ButtonGroup, so selecting one deselects the others;
        // warningLkLbActionPerformed relies on this to tell which pane is active.
        buttonGroup1.add(empAndCusBtn);
        empAndCusBtn.setText("预约与服务");
        empAndCusBtn.setFocusable(false);
        empAndCusBtn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        empAndCusBtn.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        empAndCusBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	empAndCusBtnActionPerformed(evt);
            }
        });
        nNavToolBar1.add(empAndCusBtn);

        buttonGroup1.add(waterDisBtn);
        waterDisBtn.setText("流水牌");
        waterDisBtn.setFocusable(false);
        waterDisBtn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        waterDisBtn.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        waterDisBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	waterDisBtnActionPerformed(evt);
            }
        });
        nNavToolBar1.add(waterDisBtn);

        buttonGroup1.add(consRecBtn);
        consRecBtn.setText("消费记账");
        consRecBtn.setFocusable(false);
        consRecBtn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        consRecBtn.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        consRecBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	consRecBtnActionPerformed(evt);
            }
        });
        nNavToolBar1.add(consRecBtn);

        buttonGroup1.add(appointmentBtn);
        appointmentBtn.setText("预约管理");
        appointmentBtn.setFocusable(false);
        appointmentBtn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        appointmentBtn.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        appointmentBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	appointmentBtnActionPerformed(evt);
            }
        });
        nNavToolBar1.add(appointmentBtn);
        nNavToolBar1.add(filler1);

        warningLkLb.setHorizontalAlignment(0);
        warningLkLb.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        warningLkLb.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/tips-info-16.png"))); // NOI18N
        warningLkLb.setMargin(new java.awt.Insets(2, 5, 2, 5));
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
    }
    // </editor-fold>//GEN-END:initComponents

    private void empAndCusBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_empAndCusBtnActionPerformed
        // readProperty is true once the link has been clicked on this pane, because the link
        // handler saves true. In that case the handler runs at once, hiding the label and opening
        // the tips. Otherwise the label stays visible so the user can open them.
        boolean isVisible = PropertyUtils.readProperty("consumptionMgmt.employeeCustomer");
        if (isVisible) {
            // Passing null works because the handler never reads its event. The button is already
            // selected when its action fires, so the handler picks this pane.
            warningLkLbActionPerformed(null);
        } else {
            warningLkLb.setVisible(true);
        }
        // Always slides in from the left, since this is the first tab.
        nSwitchPane.switchTo(employeeAndCustomerMgmtPane, NSwitchPanel.FROM_LEFT);
        idx = 0;
    }//GEN-LAST:event_empAndCusBtnActionPerformed

    private void waterDisBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_waterDisBtnActionPerformed
        // 读取首次弹出状态
        boolean isVisible = PropertyUtils.readProperty("consumptionMgmt.workSchedule");
        if (isVisible) {
            warningLkLbActionPerformed(null);
        } else {
            warningLkLb.setVisible(true);
        }
        // The direction follows tab order. From idx 0 the pane slides in from the right; from 2 or
        // 4 it slides in from the left. From 1, when it is already shown, no switch happens.
        if (idx < 1) {
            nSwitchPane.switchTo(waterDishMgmtPane, NSwitchPanel.FROM_RIGHT);
        } else if (idx > 1) {
            nSwitchPane.switchTo(waterDishMgmtPane, NSwitchPanel.FROM_LEFT);
        }
        idx = 1;
    }//GEN-LAST:event_waterDisBtnActionPerformed

    private void consRecBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_consRecBtnActionPerformed
        boolean isVisible = PropertyUtils.readProperty("consumptionMgmt.consumption");
        if (isVisible) {
            warningLkLbActionPerformed(null);
        } else {
            warningLkLb.setVisible(true);
        }
        // From idx 0 or 1 the pane slides in from the right, and from 4 from the left. With idx 2
        // or 3 no switch is made, so pressing this tab again leaves the view as it is.
        if (idx < 2) {
            nSwitchPane.switchTo(consumptionRecordMgmtPane, NSwitchPanel.FROM_RIGHT);
        } else if (idx > 3) {
            nSwitchPane.switchTo(consumptionRecordMgmtPane, NSwitchPanel.FROM_LEFT);
        }
        idx = 2;
    }//GEN-LAST:event_consRecBtnActionPerformed

    /**
     * Hides the link and saves, per pane, that it was clicked, so later visits open the tips on
     * their own; it then shows the selected pane's tips. With the appointment button selected no
     * branch matches, so the label is only hidden.
     */
    private void warningLkLbActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_warningLkLbActionPerformed
        warningLkLb.setVisible(false);
        if (empAndCusBtn.isSelected()) {
            PropertyUtils.saveVisible("consumptionMgmt.employeeCustomer", true);
            employeeAndCustomerMgmtPane.showTips();
        } else if (waterDisBtn.isSelected()) {
            PropertyUtils.saveVisible("consumptionMgmt.workSchedule", true);
            waterDishMgmtPane.showTips();
        } else if (consRecBtn.isSelected()) {
            PropertyUtils.saveVisible("consumptionMgmt.consumption", true);
            consumptionRecordMgmtPane.showTips();
        }
    }//GEN-LAST:event_warningLkLbActionPerformed

    private void appointmentBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_appointmentBtnActionPerformed
    	// Always slides in from the right, even when this tab is already shown, and leaves the
    	// warning label as the previous tab set it.
    	nSwitchPane.switchTo(appointmentMgmtPane, NSwitchPanel.FROM_RIGHT);
    	idx = 4;
    }//GEN-LAST:event_appointmentBtnActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JToggleButton appointmentBtn;
    private javax.swing.JToggleButton consRecBtn;
    private javax.swing.JToggleButton empAndCusBtn;
    private javax.swing.Box.Filler filler1;
    private javax.swing.JPanel jPanel1;
    private com.mitavio.ui.NNavToolBar nNavToolBar1;
    private com.mitavio.ui.NSwitchPanel nSwitchPane;
    private com.mitavio.ui.JLinkLabel warningLkLb;
    private javax.swing.JToggleButton waterDisBtn;
    // End of variables declaration//GEN-END:variables

    private SubModuleTipsCompListener tipsLis = new SubModuleTipsCompListener() {
		
		// Sub-panels call this from their tips component, which makes the link visible again so
		// the tips can be reopened.
		@Override
		public void onKnownLbMouseClick() {
			warningLkLb.setVisible(true);
			
		}
	};

    public void onInit() {
        setTabIcon(inactiveIcon);
        // doClick selects the employee-and-customer button and runs its handler, so the first pane
        // and its tips state are set up the same way as for a user click.
        this.empAndCusBtn.doClick();
    }

    public String getComponentUUID() {
        // Returns the class name, so every instance of this panel reports the same id.
        return CashierMgmtPanel.class.getName();
    }

    public void onDestroy() {
    	
    }
    
    public void onHide() {
        setTabIcon(inactiveIcon);
    }

    public void onShow() {
        setTabIcon(activeIcon);
    }

	/**
	 * 设置收银管理的显示隐藏
	 * @param flag
	 */
	public void setCashierMgmtVaisable(boolean flag) {
		// Only the button is toggled; if the working-queue pane is already on screen, it stays
		// there.
		waterDisBtn.setVisible(flag);
	}

	/**
	 * 添加员工对应模块刷新
	 * 需刷新
	 * 工作排序
	 */
	public void onAddEmployee(Employee emp) {
		// 添加员工，员工与客户需刷新
		employeeAndCustomerMgmtPane.refreshAllData();
		// The queue reloads from its first page. The appointment pane is handed the employee
		// object instead of being reloaded.
		waterDishMgmtPane.refreshStart();
		appointmentMgmtPane.addEmployee(emp);
	}

	/**
	 * 修改员工自动刷新
	 */
	public void onUpdateEmployee(Employee emp) {
		employeeAndCustomerMgmtPane.refreshAllData();
		waterDishMgmtPane.refreshStart();
		// Unlike add and delete, an update also refreshes the consumption records.
		consumptionRecordMgmtPane.refInfo();
		appointmentMgmtPane.updateEmployee(emp);
	}

	/**
	 * 删除员工自动刷新
	 */
	public void onDeleteEmployee(Employee emp) {
		// Refreshes the same panes as adding an employee does, then hands the employee to the
		// appointment pane's deleteEmployee.
		employeeAndCustomerMgmtPane.refreshAllData();
		waterDishMgmtPane.refreshStart();
		appointmentMgmtPane.deleteEmployee(emp);
	}

}
