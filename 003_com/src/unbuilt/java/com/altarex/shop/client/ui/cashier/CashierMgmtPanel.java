/*
 * Hosts five sub-panels inside one switch panel and lets a toolbar of grouped toggle buttons
 * choose which one is shown: work orders and checkout, the work queue, consumption records, the
 * appointment calendar and pending appointments. An index records the current button's position so
 * each switch slides in from the correct side. Settlement events from any sub-panel refresh the
 * affected sibling panels first and are then re-fired to this panel's own registered listeners, so
 * outside code sees each change after the sub-panels are updated. A link label in the toolbar
 * toggles per-tab tips, and a stored flag per tab decides whether the tips open on their own.
 */
package com.altarex.shop.client.ui.cashier;

import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.Employee;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.listener.DelSettlementListener;
import com.altarex.shop.client.listener.EmployeePerformanceItemChangedListener;
import com.altarex.shop.client.listener.SubModuleTipsCompListener;
import com.altarex.shop.client.listener.appointment.AppointmentInfoUpdateListener;
import com.altarex.shop.client.ui.appointment.AppointmentListAndCalendarPanel;
import com.altarex.shop.client.ui.appointment.WaitConfirmAppointmentMgmtPanel;
import com.altarex.shop.client.util.PropertyUtils;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.NNavToolBar;
import com.mitavio.ui.NSwitchPanel;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.wpf.NNavContentPanel;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

public class CashierMgmtPanel extends NNavContentPanel {

    /**
     * Both icons use the same glyph; onShow sets the white one and onHide and onInit set the gray
     * one, so the tab shows whether it is active.
     */
    private Icon activeIcon = new NFontIcon("FONTAWESOME", '\uf1ec', Color.WHITE);
    private Icon inactiveIcon = new NFontIcon("FONTAWESOME", '\uf1ec', Color.GRAY);
    private ConsumptionRecordMgmtPanel consumptionRecordMgmtPane = null;
    private EmployeeAndCustomerMgmtPanel employeeAndCustomerMgmtPane = null;
    /**
     * Despite its name, this holds the work-queue panel. Its button is only visible in cashier
     * mode.
     */
    private WorkingQueueMgmtPanel waterDishMgmtPane = null;
    private AppointmentListAndCalendarPanel calendarPane;
    private WaitConfirmAppointmentMgmtPanel waitConfirmPane;
    /**
     * Position of the shown sub-panel in toolbar order, from 0 to 4. The switch handlers compare
     * it with their own position to choose the slide direction.
     */
    private int idx = 0;
    private List<DelSettlementListener> delSettlementListeners = null;
    private List<EmployeePerformanceItemChangedListener> empPerformanceItemChangedListeners;

    /**
     * The listener fields declared below are instance initializers, so they are already set when
     * this constructor body runs and initListener can register them.
     */
    public CashierMgmtPanel() {
        initComponents();
        setTabText("预约与服务");
        // Synchronized lists keep add, remove and contains atomic, and the add methods check
        // contains first, so each listener is held once.
        delSettlementListeners = Collections.synchronizedList(new ArrayList<DelSettlementListener>());
        empPerformanceItemChangedListeners = Collections.synchronizedList(new ArrayList<EmployeePerformanceItemChangedListener>());

        warningLkLb.setVisible(true);
        consumptionRecordMgmtPane = new ConsumptionRecordMgmtPanel();
        employeeAndCustomerMgmtPane = new EmployeeAndCustomerMgmtPanel();
        waterDishMgmtPane = new WorkingQueueMgmtPanel();
        delSettlementListeners = Collections.synchronizedList(new ArrayList<DelSettlementListener>());
        calendarPane = new AppointmentListAndCalendarPanel();
        waitConfirmPane = new WaitConfirmAppointmentMgmtPanel();
        // isCashierModeEnabled returns a Boolean that may be null; a null result is treated as
        // false so the button is hidden instead of throwing on unboxing.
        waterDisBtn.setVisible(ClientContext.isCashierModeEnabled() == null ? false : ClientContext.isCashierModeEnabled());
        // Must run after all five sub-panels are built, because it registers callbacks on each of
        // them and the callbacks call into the others.
        initListener();
    }

    private void initListener() {
        // A sub-panel calls tipsLis when its "known" label is clicked, and tipsLis shows the
        // toolbar link again so the user can reopen the tips.
        consumptionRecordMgmtPane.addTipsListener(tipsLis);
        employeeAndCustomerMgmtPane.addTipsListener(tipsLis);
        waterDishMgmtPane.addTipsListener(tipsLis);

        employeeAndCustomerMgmtPane.addDelSettlementListener(employeeAndCustomerSettlementListener);
        consumptionRecordMgmtPane.addDelSettlementListener(consumptionRecordSettlementListener);
        waterDishMgmtPane.addDelSettlementListener(waterDishSettlementListener);

        // A performance-item change in the consumption records is only passed up to this panel's
        // own listeners; no sibling is refreshed.
        consumptionRecordMgmtPane.addEmpPerformanceItemChangedListener(new EmployeePerformanceItemChangedListener() {
            @Override
            public void onChanged() {
                fireOnChanged();
            }
        });

        // A pending appointment was confirmed or rejected. The calendar table is always refreshed.
        // With a new appointment, that day's calendar data and the work-order list are updated;
        // with none, only the calendar view is redrawn.
        waitConfirmPane.addDelSettlementListener(new DelSettlementListener() {
            @Override
            public void onDelSettlement(Consumption oldConsumption, Consumption newConsumption, AppointmentInfo oldAppointment, AppointmentInfo newAppointment) {
                calendarPane.refreshRightTable();
                if (newAppointment != null) {
                    calendarPane.updateCalendarData(newAppointment);
                    employeeAndCustomerMgmtPane.refreshTemporaryStorageOrProcessingList(oldConsumption, newConsumption, oldAppointment, newAppointment);
                } else {
                    calendarPane.refreshRightCalendar();
                }
                fireOnDelSettlement(oldConsumption, newConsumption, oldAppointment, newAppointment);
            }
        });

        // A calendar settlement only affects the work-order list before it is passed up.
        calendarPane.addDelSettlementListener(new DelSettlementListener() {

            @Override
            public void onDelSettlement(Consumption oldConsumption, Consumption newConsumption, AppointmentInfo oldAppointment, AppointmentInfo newAppointment) {
                employeeAndCustomerMgmtPane.refreshTemporaryStorageOrProcessingList(oldConsumption, newConsumption, oldAppointment, newAppointment);
                fireOnDelSettlement(oldConsumption, newConsumption, oldAppointment, newAppointment);
            }
        });

        // Any calendar appointment change reloads the pending list; the flag and info arguments
        // are not used.
        calendarPane.addAppointInfoUpdateListener(new AppointmentInfoUpdateListener() {
            @Override
            public void onAppointmentInfoUpdate(Boolean flag, AppointmentInfo info) {
                waitConfirmPane.refreshData();
            }
        });
    }

    /**
     * Reacts to a settlement from the consumption-record panel. The work-order list always
     * refreshes. The work queue refreshes only in cashier mode, and in that mode a notice appears
     * when the new consumption changed the queue rotation. The calendar updates only when there is
     * a new appointment. The event is then passed up.
     */
    private DelSettlementListener consumptionRecordSettlementListener = new DelSettlementListener() {
        @Override
        public void onDelSettlement(Consumption oldConsumption, Consumption newConsumption, AppointmentInfo oldAppointment, AppointmentInfo newAppointment) {
            employeeAndCustomerMgmtPane.refreshTemporaryStorageOrProcessingList(oldConsumption, newConsumption, oldAppointment, newAppointment);
            // Boolean.TRUE.equals treats a null mode flag as disabled without unboxing.
            if (Boolean.TRUE.equals(ClientContext.isCashierModeEnabled())) {
                waterDishMgmtPane.refreshStart();
                if (newConsumption != null && newConsumption.isHasRotate()) {
                    UIUtilities.infoDlg(CashierMgmtPanel.this, "提示", "流水牌排位已发生变更，系统会自动刷新流水牌排位。");
                }
            }
            if (newAppointment != null) {
                calendarPane.refreshRightTable();
                calendarPane.updateCalendarData(newAppointment);
            }
            fireOnDelSettlement(oldConsumption, newConsumption, oldAppointment, newAppointment);
        }
    };

    /**
     * Reacts to a settlement from the work-queue panel. The work-order list and consumption
     * records refresh, the calendar updates when there is a new appointment, and the event is
     * passed up. The queue itself is not refreshed here.
     */
    private DelSettlementListener waterDishSettlementListener = new DelSettlementListener() {
        @Override
        public void onDelSettlement(Consumption oldConsumption, Consumption newConsumption, AppointmentInfo oldAppointment, AppointmentInfo newAppointment) {
            employeeAndCustomerMgmtPane.refreshTemporaryStorageOrProcessingList(oldConsumption, newConsumption, oldAppointment, newAppointment);
            consumptionRecordMgmtPane.refInfo();
            if (newAppointment != null) {
                calendarPane.refreshRightTable();
                calendarPane.updateCalendarData(newAppointment);
            }
            fireOnDelSettlement(oldConsumption, newConsumption, oldAppointment, newAppointment);
        }
    };
    
    /**
     * Reacts to a settlement from the work-order panel. Records and the work queue refresh in
     * every case. The rotation notice needs a rotated new consumption and cashier mode to be on;
     * when newConsumption is null the && stops before isHasRotate is called.
     */
    private DelSettlementListener employeeAndCustomerSettlementListener = new DelSettlementListener() {
        @Override
        public void onDelSettlement(Consumption oldConsumption, Consumption newConsumption, AppointmentInfo oldAppointment, AppointmentInfo newAppointment) {
            consumptionRecordMgmtPane.refInfo();
            waterDishMgmtPane.refreshStart();
            
            if(newConsumption != null && newConsumption.isHasRotate() && Boolean.TRUE.equals(ClientContext.isCashierModeEnabled())){
                UIUtilities.infoDlg(CashierMgmtPanel.this, "提示", "流水牌排位已发生变更，系统会自动刷新流水牌排位。");
            }
            
            if (newAppointment != null) {
                calendarPane.refreshRightTable();
                calendarPane.updateCalendarData(newAppointment);
            }
            fireOnDelSettlement(oldConsumption, newConsumption, oldAppointment, newAppointment);
        }
    };
    

    /**
     * This method is called from within the constructor to initialize the
     * form. WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        nNavToolBar1 = new NNavToolBar();
        empAndCusBtn = new javax.swing.JToggleButton();
        waterDisBtn = new javax.swing.JToggleButton();
        consRecBtn = new javax.swing.JToggleButton();
        appointCalBtn = new javax.swing.JToggleButton();
        waitconfirmAppointBtn = new javax.swing.JToggleButton();
        // Invisible filler with zero preferred width and an unbounded maximum width; it takes the
        // spare toolbar space and pushes the warning link to the far end.
        filler1 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0), new java.awt.Dimension(32767, 0));
        warningLkLb = new com.mitavio.ui.JLinkLabel();
        jPanel1 = new javax.swing.JPanel();
        nSwitchPane = new NSwitchPanel();

        nNavToolBar1.setRollover(true);

        // Every tab button is in buttonGroup1, so exactly one is selected at a time.
        // warningLkLbActionPerformed relies on this to find the active tab.
        buttonGroup1.add(empAndCusBtn);
        empAndCusBtn.setText("服务单与收银");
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

        buttonGroup1.add(appointCalBtn);
        appointCalBtn.setText("预约日历");
        appointCalBtn.setFocusable(false);
        appointCalBtn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        appointCalBtn.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        appointCalBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                appointCalBtnActionPerformed(evt);
            }
        });
        nNavToolBar1.add(appointCalBtn);

        buttonGroup1.add(waitconfirmAppointBtn);
        waitconfirmAppointBtn.setText("待确认预约");
        waitconfirmAppointBtn.setFocusable(false);
        waitconfirmAppointBtn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        waitconfirmAppointBtn.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        waitconfirmAppointBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                waitconfirmAppointBtnActionPerformed(evt);
            }
        });
        nNavToolBar1.add(waitconfirmAppointBtn);
        nNavToolBar1.add(filler1);

        warningLkLb.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        warningLkLb.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        warningLkLb.setMargin(new java.awt.Insets(2, 5, 2, 5));
        warningLkLb.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                warningLkLbActionPerformed(evt);
            }
        });
        nNavToolBar1.add(warningLkLb);

        // The toolbar goes at the top and the switch panel fills the rest.
        add(nNavToolBar1, java.awt.BorderLayout.PAGE_START);

        jPanel1.setLayout(new java.awt.BorderLayout());
        jPanel1.add(nSwitchPane, java.awt.BorderLayout.CENTER);

        add(jPanel1, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Swing selects a toggle button before firing its action, so warningLkLbActionPerformed
     * already sees this button as selected. When the stored flag for this tab reads true, the tips
     * open at once and the link is hidden; otherwise the link is shown. This tab always switches
     * in from the left, even when it is already shown.
     */
    private void empAndCusBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_empAndCusBtnActionPerformed
        boolean isVisible = PropertyUtils.readProperty("consumptionMgmt.employeeCustomer");
        if (isVisible) {
            warningLkLbActionPerformed(null);
        } else {
            warningLkLb.setVisible(true);
        }
        nSwitchPane.switchTo(employeeAndCustomerMgmtPane, NSwitchPanel.FROM_LEFT);
        idx = 0;
    }//GEN-LAST:event_empAndCusBtnActionPerformed

    private void waterDisBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_waterDisBtnActionPerformed
        boolean isVisible = PropertyUtils.readProperty("consumptionMgmt.workSchedule");
        if (isVisible) {
            warningLkLbActionPerformed(null);
        } else {
            warningLkLb.setVisible(true);
        }
        // Switches only when coming from another tab. Example: from consumption records (idx 2)
        // the queue slides in from the left, from work orders (idx 0) from the right, and at idx 1
        // nothing moves.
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
        // Same rule at position 2. From the calendar (3) or pending list (4) the panel comes from
        // the left, from positions 0 and 1 from the right.
        if (idx < 2) {
            nSwitchPane.switchTo(consumptionRecordMgmtPane, NSwitchPanel.FROM_RIGHT);
        } else if (idx > 2) {
            nSwitchPane.switchTo(consumptionRecordMgmtPane, NSwitchPanel.FROM_LEFT);
        }
        idx = 2;
    }//GEN-LAST:event_consRecBtnActionPerformed

    /**
     * Called by the link's own click and with a null event by the first three tab handlers. It
     * hides the link, stores the active tab's flag as true and opens that sub-panel's tips. On the
     * calendar and pending tabs no branch matches, so only the link is hidden.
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

    /**
     * The calendar and pending tabs do not change the link's visibility, so it keeps the state
     * left by the previous tab.
     */
    private void appointCalBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_appointCalBtnActionPerformed
        if (idx < 3) {
            nSwitchPane.switchTo(calendarPane, NSwitchPanel.FROM_RIGHT);
        } else if (idx > 3) {
            nSwitchPane.switchTo(calendarPane, NSwitchPanel.FROM_LEFT);
        }
        idx = 3;
    }//GEN-LAST:event_appointCalBtnActionPerformed

    private void waitconfirmAppointBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_waitconfirmAppointBtnActionPerformed
        // Position 4 is the last, so any other tab lies to its left and the panel always comes
        // from the right, even when it is already shown.
        nSwitchPane.switchTo(waitConfirmPane, NSwitchPanel.FROM_RIGHT);
        idx = 4;
    }//GEN-LAST:event_waitconfirmAppointBtnActionPerformed

    private SubModuleTipsCompListener tipsLis = new SubModuleTipsCompListener() {
        @Override
        public void onKnownLbMouseClick() {
            warningLkLb.setVisible(true);
        }
    };

    @Override
    public void onInit() {
        // doClick selects the first tab and runs its handler, so the work-order panel is shown
        // first and the tips rule is applied to it.
        setTabIcon(inactiveIcon);
        empAndCusBtn.doClick();
    }

    @Override
    public String getComponentUUID() {
        // The class name is the id, so every instance of this panel reports the same value.
        return CashierMgmtPanel.class.getName();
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
     * Shows or hides only the work-queue button. It does not switch away when that tab is the one
     * showing.
     */
    public void setCashierMgmtVaisable(boolean flag) {
        waterDisBtn.setVisible(flag);
    }

    /**
     * An employee change reloads the work-order panel and the work queue, and passes the employee
     * to the calendar. Only an update also refreshes the consumption records.
     */
    public void onAddEmployee(Employee emp) {
        employeeAndCustomerMgmtPane.refreshAllData();
        waterDishMgmtPane.refreshStart();
        calendarPane.addEmployee(emp);
    }

    public void onUpdateEmployee(Employee emp) {
        employeeAndCustomerMgmtPane.refreshAllData();
        waterDishMgmtPane.refreshStart();
        consumptionRecordMgmtPane.refInfo();
        calendarPane.updateEmployee(emp);
    }

    public void onDeleteEmployee(Employee emp) {
        employeeAndCustomerMgmtPane.refreshAllData();
        waterDishMgmtPane.refreshStart();
        calendarPane.deleteEmployee(emp);
    }

    /**
     * Lets outside code push a settlement into the work-order list without re-firing this panel's
     * own listeners.
     */
    public void refreshEmployeeAndCustomerAppointment(Consumption oldConsumption, Consumption newConsumption, AppointmentInfo oldAppointment, AppointmentInfo newAppointment) {
        employeeAndCustomerMgmtPane.refreshTemporaryStorageOrProcessingList(oldConsumption, newConsumption, oldAppointment, newAppointment);
    }

    public void addDelSettlementListener(DelSettlementListener lis) {
        if (!delSettlementListeners.contains(lis)) {
            delSettlementListeners.add(lis);
        }
    }

    /**
     * Listeners run in the order they were added, on the caller's thread, after the sibling
     * refreshes in the calling listener are done.
     */
    private void fireOnDelSettlement(Consumption oldConsumption, Consumption newConsumption, AppointmentInfo oldAppointment, AppointmentInfo newAppointment) {
        for (DelSettlementListener lis : delSettlementListeners) {
            lis.onDelSettlement(oldConsumption, newConsumption, oldAppointment, newAppointment);
        }
    }

    public void addEmpPerformanceItemChangedListener(EmployeePerformanceItemChangedListener lis) {
        if (!empPerformanceItemChangedListeners.contains(lis)) {
            empPerformanceItemChangedListeners.add(lis);
        }
    }

    /**
     * The contains check makes removing an unknown listener do nothing.
     */
    public void removeEmpPerformanceItemChangedListener(EmployeePerformanceItemChangedListener lis) {
        if (empPerformanceItemChangedListeners.contains(lis)) {
            empPerformanceItemChangedListeners.remove(lis);
        }
    }

    /**
     * Public so outside code can also trigger it. It runs each registered performance listener in
     * turn.
     */
    public void fireOnChanged() {
        for (EmployeePerformanceItemChangedListener lis : empPerformanceItemChangedListeners) {
            lis.onChanged();
        }
    }

    public void refreshWaitConfirmAppointment() {
        waitConfirmPane.refreshData();
    }

    /**
     * Refreshes the table before loading the appointment's calendar data, the same order the
     * settlement listeners use.
     */
    public void refreshCalendarPane(AppointmentInfo info) {
        calendarPane.refreshRightTable();
        calendarPane.updateCalendarData(info);
    }
    
    /**
     * Delegates to the pending-appointment panel, which is the only sub-panel that receives
     * real-time updates here.
     */
    public void stopAndRemoveRealTimeListener() {
        waitConfirmPane.stopAndRemoveRealTimeListener();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JToggleButton appointCalBtn;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JToggleButton consRecBtn;
    private javax.swing.JToggleButton empAndCusBtn;
    private javax.swing.Box.Filler filler1;
    private javax.swing.JPanel jPanel1;
    private NNavToolBar nNavToolBar1;
    /**
     * Holds the five sub-panels; switchTo with a direction chooses the side the shown panel slides
     * in from.
     */
    private NSwitchPanel nSwitchPane;
    private javax.swing.JToggleButton waitconfirmAppointBtn;
    /**
     * The toolbar link that opens tips for the active tab. It is hidden while tips are open and
     * shown again by tipsLis.
     */
    private com.mitavio.ui.JLinkLabel warningLkLb;
    private javax.swing.JToggleButton waterDisBtn;
    // End of variables declaration//GEN-END:variables

}
