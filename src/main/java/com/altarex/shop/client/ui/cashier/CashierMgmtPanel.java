/*
 * Builds the cashier area as a toolbar of toggle buttons, each sliding one of five sub-panels into
 * a switch panel, plus a link label that reopens a sub-panel's tips. When a sub-panel reports a
 * settlement change, this panel refreshes the sibling panels that show the same consumption or
 * appointment and then re-fires the event to listeners registered here. Employee add, update and
 * delete calls and performance-item changes are forwarded the same way. The constructor must
 * create the components before it builds and wires the sub-panels, and onInit selects the first
 * tab.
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
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.PropertyUtils;
import com.altarex.shop.common.consts.ModuleConst;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.NSwitchPanel;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.wpf.NNavContentPanel;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

/**
 * 收银组
*/
public class CashierMgmtPanel extends NNavContentPanel {

	
	/**
	 * Both icons use the same glyph and differ only in colour: white while the tab is shown, gray
	 * while it is hidden. onShow, onHide and onInit swap them.
	 */
	private Icon activeIcon = new NFontIcon("FONTAWESOME", '\uf1ec', Color.WHITE);
	private Icon inactiveIcon = new NFontIcon("FONTAWESOME", '\uf1ec', Color.GRAY);

	/**
	 * Each sub-panel is created once in the constructor and kept for the panel's lifetime, so
	 * switching tabs reuses the same instance and keeps its state.
	 */
	private ConsumptionRecordMgmtPanel consumptionRecordMgmtPane = null;
	private EmployeeAndCustomerMgmtPanel employeeAndCustomerMgmtPane = null;
	private WorkingQueueMgmtPanel waterDishMgmtPane = null;	
    private AppointmentListAndCalendarPanel calendarPane ;
    private WaitConfirmAppointmentMgmtPanel waitConfirmPane;
	/**
	 * Position of the shown sub-panel in toolbar order: 0 technician board, 1 water dish, 2
	 * consumption records, 3 calendar, 4 wait-confirm. The button handlers compare it with their
	 * own index to choose the slide direction.
	 */
	private int idx = 0;
	
	/**删除结账监听*/
	private List<DelSettlementListener> delSettlementListeners = null;
	
	/**员工绩效产生变化时监听器*/
	private List<EmployeePerformanceItemChangedListener> empPerformanceItemChangedListeners;

	/**
	 * Order matters here: initComponents creates warningLkLb, waterDisBtn and nSwitchPane, which
	 * the later lines use, and the sub-panels must exist before initListener attaches listeners to
	 * them.
	 */
	public CashierMgmtPanel() {
		initComponents();
		setTabText("开单与预约");
		warningLkLb.setIcon(Jk2cloudResourceUtil.readIcon("tips-info-16.png"));
		// Wrapping the lists makes each single add, contains and remove call synchronized.
		delSettlementListeners = Collections.synchronizedList(new ArrayList<DelSettlementListener>());
		empPerformanceItemChangedListeners = Collections.synchronizedList(new ArrayList<EmployeePerformanceItemChangedListener>());
		warningLkLb.setVisible(true);
		consumptionRecordMgmtPane = new ConsumptionRecordMgmtPanel();
		employeeAndCustomerMgmtPane =  new EmployeeAndCustomerMgmtPanel();
		waterDishMgmtPane =  new WorkingQueueMgmtPanel();
		delSettlementListeners = Collections.synchronizedList(new ArrayList<DelSettlementListener>());
		calendarPane = new AppointmentListAndCalendarPanel();
		waitConfirmPane = new WaitConfirmAppointmentMgmtPanel();
		// isCashierModeEnabled returns a Boolean that may be null; null counts as disabled, so the
		// water dish button shows only when the mode is explicitly true.
		waterDisBtn.setVisible(ClientContext.isCashierModeEnabled()==null?false:ClientContext.isCashierModeEnabled());
		initListener();
	}
	
	/**
	 * The tips listener and the three settlement listener fields are set by field initializers,
	 * which run before the constructor body, so they are non-null here. Only the consumption
	 * record panel is bridged for performance-item changes.
	 */
	private void initListener() {
		consumptionRecordMgmtPane.addTipsListener(tipsLis);
		employeeAndCustomerMgmtPane.addTipsListener(tipsLis);
		waterDishMgmtPane.addTipsListener(tipsLis);
		
		employeeAndCustomerMgmtPane.addDelSettlementListener(employeeAndCustomerSettlementListener);
		consumptionRecordMgmtPane.addDelSettlementListener(consumptionRecordSettlementListener);
		waterDishMgmtPane.addDelSettlementListener(waterDishSettlementListener);
		
		// Re-fires the consumption record panel's performance-item changes to the listeners
		// registered on this panel.
		consumptionRecordMgmtPane.addEmpPerformanceItemChangedListener(new EmployeePerformanceItemChangedListener() {
			
			@Override
			public void onChanged() {
				fireOnChanged();
			}
		});
		
		/**待确认预约列表 结账后监听*/
		waitConfirmPane.addDelSettlementListener(new DelSettlementListener() {
			
			// The calendar's right table is always refreshed. With a new appointment, the calendar
			// updates that one entry and the technician board refreshes its temporary-storage and
			// processing lists; without one, the whole right calendar is redrawn instead. The
			// event is then fired outward.
			@Override
			public void onDelSettlement(Consumption oldConsumption, Consumption newConsumption,AppointmentInfo oldAppointment,AppointmentInfo newAppointment) {
	    		calendarPane.refreshRightTable();
	    		if (newAppointment != null ) {
	    			calendarPane.updateCalendarData(newAppointment);	    			
	    			employeeAndCustomerMgmtPane.refreshTemporaryStorageOrProcessingList(oldConsumption,newConsumption,oldAppointment,newAppointment);
				} else {
					calendarPane.refreshRightCalendar();
				}
				fireOnDelSettlement(oldConsumption, newConsumption, oldAppointment, newAppointment);
			}
		});
	    
		/**预约日历监听结账后*/
		calendarPane.addDelSettlementListener(new DelSettlementListener() {
			
			// Refreshes the technician board and consumption records and fires outward first.
			// After that, in cashier mode, it restarts the water dish refresh and, if the new
			// consumption has its rotate flag set, tells the user the queue order changed.
			@Override
			public void onDelSettlement(Consumption oldConsumption, Consumption newConsumption,AppointmentInfo oldAppointment,AppointmentInfo newAppointment) {
				employeeAndCustomerMgmtPane.refreshTemporaryStorageOrProcessingList(oldConsumption,newConsumption,oldAppointment,newAppointment);
				consumptionRecordMgmtPane.refInfo();
				fireOnDelSettlement(oldConsumption, newConsumption, oldAppointment, newAppointment);
				if (ClientContext.isCashierModeEnabled() != null && ClientContext.isCashierModeEnabled()) {
					waterDishMgmtPane.refreshStart();
					if (newConsumption != null && newConsumption.isHasRotate()) {
						UIUtilities.infoDlg(CashierMgmtPanel.this, "提示", "流水牌排位已发生变更，系统会自动刷新流水牌排位。");
					}
				}
			}
		});
	    
	    /**预约信息更新后监听*/
	    calendarPane.addAppointInfoUpdateListener(new AppointmentInfoUpdateListener() {
			
			// Any appointment update on the calendar reloads the wait-confirm list, whatever the
			// flag and info values.
			@Override
			public void onAppointmentInfoUpdate(Boolean flag, AppointmentInfo info) {
				waitConfirmPane.refreshData();
			}
		});
    	
	}
	/**  消费记录结账监听*/
	private DelSettlementListener consumptionRecordSettlementListener = new DelSettlementListener() {
		
		// Listener for the consumption record panel, which does not refresh itself here. Unlike
		// the calendar listener, it fires outward only after the water dish refresh and the rotate
		// dialog. The calendar is touched only when a new appointment exists.
		@Override
		public void onDelSettlement(Consumption oldConsumption, Consumption newConsumption,AppointmentInfo oldAppointment,AppointmentInfo newAppointment) {
			employeeAndCustomerMgmtPane.refreshTemporaryStorageOrProcessingList(oldConsumption,newConsumption,oldAppointment,newAppointment);
			if (ClientContext.isCashierModeEnabled() != null && ClientContext.isCashierModeEnabled()) {
				/**刷新数据列表*/
				waterDishMgmtPane.refreshStart();
				if (newConsumption != null && newConsumption.isHasRotate()) {
					UIUtilities.infoDlg(CashierMgmtPanel.this, "提示", "流水牌排位已发生变更，系统会自动刷新流水牌排位。");
				}
			}
			fireOnDelSettlement(oldConsumption, newConsumption, oldAppointment, newAppointment);
			if (newAppointment != null ) {
				calendarPane.refreshRightTable();
    			calendarPane.updateCalendarData(newAppointment);	    			
			}
		}
	};
	/**  流水牌结账监听*/
	private DelSettlementListener waterDishSettlementListener = new DelSettlementListener() {
		
		// Listener for the water dish panel: it refreshes the technician board and consumption
		// records, with no cashier-mode check and no rotate dialog.
		@Override
		public void onDelSettlement(Consumption oldConsumption, Consumption newConsumption,AppointmentInfo oldAppointment,AppointmentInfo newAppointment) {
			employeeAndCustomerMgmtPane.refreshTemporaryStorageOrProcessingList(oldConsumption,newConsumption,oldAppointment,newAppointment);
			consumptionRecordMgmtPane.refInfo();
			fireOnDelSettlement(oldConsumption, newConsumption, oldAppointment, newAppointment);
			if (newAppointment != null ) {
				calendarPane.refreshRightTable();
    			calendarPane.updateCalendarData(newAppointment);
			}
		}
	};
	
	/*** 技师与客户  结账时监听*/
	private DelSettlementListener employeeAndCustomerSettlementListener = new DelSettlementListener() {
		
		// Listener for the technician board: it refreshes the water dish without checking cashier
		// mode, unlike the other listeners. The rotate dialog still needs cashier mode to be true.
		@Override
		public void onDelSettlement(Consumption oldConsumption, Consumption newConsumption,AppointmentInfo oldAppointment,AppointmentInfo newAppointment) {
			consumptionRecordMgmtPane.refInfo();
			waterDishMgmtPane.refreshStart();
			fireOnDelSettlement(oldConsumption, newConsumption, oldAppointment, newAppointment);
			if (newConsumption != null && newConsumption.isHasRotate() && ClientContext.isCashierModeEnabled() != null && ClientContext.isCashierModeEnabled()) {
				UIUtilities.infoDlg(CashierMgmtPanel.this, "提示", "流水牌排位已发生变更，系统会自动刷新流水牌排位。");
			}
			if (newAppointment != null) {
    			calendarPane.refreshRightTable();
    			calendarPane.updateCalendarData(newAppointment);
			}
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

        // The button group makes the five toggles mutually exclusive, which
        // warningLkLbActionPerformed relies on when it asks which one is selected.
        buttonGroup1 = new javax.swing.ButtonGroup();
        nNavToolBar1 = new com.mitavio.ui.NNavToolBar();
        empAndCusBtn = new javax.swing.JToggleButton();
        waterDisBtn = new javax.swing.JToggleButton();
        consRecBtn = new javax.swing.JToggleButton();
        appointCalBtn = new javax.swing.JToggleButton();
        waitconfirmAppointBtn = new javax.swing.JToggleButton();
        // A filler with a maximum width of 32767 grows to take the spare toolbar space, pushing
        // warningLkLb to the far end.
        filler1 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0), new java.awt.Dimension(32767, 0));
        warningLkLb = new com.mitavio.ui.JLinkLabel();
        jPanel1 = new javax.swing.JPanel();
        // nSwitchPane holds one sub-panel at a time and animates the change in the direction the
        // handlers pass to switchTo.
        nSwitchPane = new com.mitavio.ui.NSwitchPanel();

        nNavToolBar1.setRollover(true);

        buttonGroup1.add(empAndCusBtn);
        empAndCusBtn.setText("技师看板");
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

        add(nNavToolBar1, java.awt.BorderLayout.PAGE_START);

        jPanel1.setLayout(new java.awt.BorderLayout());
        jPanel1.add(nSwitchPane, java.awt.BorderLayout.CENTER);

        add(jPanel1, java.awt.BorderLayout.CENTER);
    }// </editor-fold>                        


	/**
	 * readProperty returns the saved tips flag for this module. If it is true, the tips open at
	 * once through warningLkLbActionPerformed(null), which also hides the link; otherwise the link
	 * stays visible for the user to click. Index 0 is leftmost, so the panel always slides in from
	 * the left with no idx check.
	 */
	private void empAndCusBtnActionPerformed(java.awt.event.ActionEvent evt) {                                             
		boolean isVisible =PropertyUtils.readProperty(ModuleConst.MOD_CONSUMPTION_MGMT_EMPLOYEE_CUSTOMER);
		if (isVisible){  	
			warningLkLbActionPerformed(null);
		}else{
  	    	warningLkLb.setVisible(true);
  	    }       
		nSwitchPane.switchTo(employeeAndCustomerMgmtPane,NSwitchPanel.FROM_LEFT);
		idx = 0;
	}                                            
	

	private void waterDisBtnActionPerformed(java.awt.event.ActionEvent evt) {                                         
		boolean isVisible =PropertyUtils.readProperty(ModuleConst.MOD_CONSUMPTION_MGMT_WORK_SCHEDULE);
		if (isVisible){  	
			warningLkLbActionPerformed(null);
		}else{
			warningLkLb.setVisible(true);
		}
		// Worked example: coming from the calendar (idx 3), 3 > 1, so the panel slides in from the
		// left. From the technician board (idx 0) it slides in from the right. If idx is already
		// 1, switchTo is skipped.
		if (idx < 1)
			nSwitchPane.switchTo(waterDishMgmtPane,NSwitchPanel.FROM_RIGHT);
		else if (idx > 1)
			nSwitchPane.switchTo(waterDishMgmtPane,NSwitchPanel.FROM_LEFT);
		idx = 1;
	}                                        

	private void consRecBtnActionPerformed(java.awt.event.ActionEvent evt) {                                           
		boolean isVisible =PropertyUtils.readProperty(ModuleConst.MOD_CONSUMPTION_MGMT_CONSUMPTION);
		if (isVisible){  	
			warningLkLbActionPerformed(null);
		}else{
			warningLkLb.setVisible(true);
		}
		// Same rule for index 2: coming from the water dish (idx 1) it slides from the right;
		// coming from wait-confirm (idx 4) it slides from the left.
		if (idx < 2)
			nSwitchPane.switchTo(consumptionRecordMgmtPane,NSwitchPanel.FROM_RIGHT);
		else if (idx > 2)
			nSwitchPane.switchTo(consumptionRecordMgmtPane,NSwitchPanel.FROM_LEFT);
		idx = 2;
	}                                          

	/**
	 * Hides the link, saves the tips flag as true for the selected tab's module and asks that
	 * panel to show its tips. When the calendar or wait-confirm tab is selected, nothing is saved
	 * or shown, but the link is still hidden. evt is never read, so callers may pass null.
	 */
	private void warningLkLbActionPerformed(java.awt.event.ActionEvent evt) {                                            
		warningLkLb.setVisible(false);
		if (empAndCusBtn.isSelected()){
			PropertyUtils.saveVisible(ModuleConst.MOD_CONSUMPTION_MGMT_EMPLOYEE_CUSTOMER,true);
			employeeAndCustomerMgmtPane.showTips();
		}else if (waterDisBtn.isSelected()){
		    PropertyUtils.saveVisible(ModuleConst.MOD_CONSUMPTION_MGMT_WORK_SCHEDULE,true);
		    waterDishMgmtPane.showTips();
		}else if (consRecBtn.isSelected()){
			PropertyUtils.saveVisible(ModuleConst.MOD_CONSUMPTION_MGMT_CONSUMPTION,true);
			consumptionRecordMgmtPane.showTips();
		}
	}                                           

	/**
	 * The calendar and wait-confirm handlers do not touch the link label, so it keeps whatever
	 * state the previous tab left.
	 */
	private void appointCalBtnActionPerformed(java.awt.event.ActionEvent evt) {                                              
		if (idx < 3)
			nSwitchPane.switchTo(calendarPane,NSwitchPanel.FROM_RIGHT);
		else if (idx > 3)
			nSwitchPane.switchTo(calendarPane,NSwitchPanel.FROM_LEFT);
		idx = 3;
	}                                             
	private void waitconfirmAppointBtnActionPerformed(java.awt.event.ActionEvent evt) {                                                  
		// Wait-confirm is the rightmost tab, so it always slides in from the right, even when it
		// is already showing.
		nSwitchPane.switchTo(waitConfirmPane,NSwitchPanel.FROM_RIGHT);
		idx = 4;
	}                                                 

	// Variables declaration - do not modify                     
    private javax.swing.JToggleButton appointCalBtn;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JToggleButton consRecBtn;
    private javax.swing.JToggleButton empAndCusBtn;
    private javax.swing.Box.Filler filler1;
    private javax.swing.JPanel jPanel1;
    private com.mitavio.ui.NNavToolBar nNavToolBar1;
    private com.mitavio.ui.NSwitchPanel nSwitchPane;
    private javax.swing.JToggleButton waitconfirmAppointBtn;
    private com.mitavio.ui.JLinkLabel warningLkLb;
    private javax.swing.JToggleButton waterDisBtn;
    // End of variables declaration                   

	
	 private SubModuleTipsCompListener tipsLis = new SubModuleTipsCompListener() {
			
			// Shared by three sub-panels. When a panel reports a click on its tips label, the link
			// reappears so those tips can be reopened.
			@Override
			public void onKnownLbMouseClick() {
				warningLkLb.setVisible(true);
			}
		};
		
		/**
		 * doClick selects the technician board and runs its action handler, which switches the
		 * panel in and applies the tips rule, as if the user had clicked it.
		 */
		public void onInit() {
			setTabIcon(inactiveIcon);
			empAndCusBtn.doClick();
		}

		@Override
		public String getComponentUUID() {
			// The id is the class name, so every instance of this panel reports the same id.
			return CashierMgmtPanel.class.getName();
		}

		@Override
		public void onDestroy() {

		}

		@Override
		public void onHide() {
			/**切换为未激活的模块图标*/
			setTabIcon(inactiveIcon);
		}

		@Override
		public void onShow() {
			/**切换为激活的模块图标*/			
		    setTabIcon(activeIcon);
		}
		
		/**
		 * Only the button's visibility changes; the shown sub-panel and idx stay as they are.
		 */
		public void setCashierMgmtVaisable(boolean flag) {
			 waterDisBtn.setVisible(flag);
		}
		
		
		/**添加员工后调用该方法 刷新员工客户，流水牌，预约日历的信息*/
		public void onAddEmployee(Employee emp) {
			// The water dish is refreshed regardless of cashier mode. Consumption records are not
			// refreshed here, unlike in onUpdateEmployee.
			employeeAndCustomerMgmtPane.refreshAllData();
			waterDishMgmtPane.refreshStart();
			calendarPane.addEmployee(emp);
		}
		
		/**修改员工后调用该方法 刷新员工客户，流水牌，消费记录，预约日历的信息*/
		public void onUpdateEmployee(Employee emp) {
			employeeAndCustomerMgmtPane.refreshAllData();
			waterDishMgmtPane.refreshStart();	
			consumptionRecordMgmtPane.refInfo();
			calendarPane.updateEmployee(emp);
		}
		
		
		/**删除员工后调用该方法 刷新员工客户，流水牌，预约日历的信息*/
		public void onDeleteEmployee(Employee emp) {
			employeeAndCustomerMgmtPane.refreshAllData();
			waterDishMgmtPane.refreshStart();
			calendarPane.deleteEmployee(emp);
		}
		
		
		/*刷新临时存储列表和 正在服务中的列表*/
		public void refreshEmployeeAndCustomerAppointment(Consumption oldConsumption, Consumption newConsumption, AppointmentInfo oldAppointment, AppointmentInfo newAppointment){
			// Only the technician board is refreshed, and no event is fired to this panel's
			// settlement listeners.
			employeeAndCustomerMgmtPane.refreshTemporaryStorageOrProcessingList(oldConsumption, newConsumption, oldAppointment, newAppointment);
		}		
		
		/**
		 * 添加结账监听
		 */
		public void addDelSettlementListener(DelSettlementListener lis){
			// contains compares with equals, so adding an equal listener again is ignored and it
			// is notified only once per event.
			if(!delSettlementListeners.contains(lis)){
				delSettlementListeners.add(lis);
			}
		}
		
		private void fireOnDelSettlement(final Consumption oldConsumption, final Consumption newConsumption,AppointmentInfo oldAppointment,AppointmentInfo newAppointment){
			// Listeners run in registration order on the calling thread; an exception from one
			// stops the calls to the rest.
			for(DelSettlementListener lis:delSettlementListeners){
				lis.onDelSettlement(oldConsumption, newConsumption,oldAppointment,newAppointment);
			}
		}
		
		/**
		 * 添加消费记录的新增、修改及删除结账监听
		 */
		public void addEmpPerformanceItemChangedListener(EmployeePerformanceItemChangedListener lis){
			if(!empPerformanceItemChangedListeners.contains(lis)){
				empPerformanceItemChangedListeners.add(lis);
			}
		}
		
		/**
		 * 删除管理器层监听的消费记录新增、修改及删除
		 */
		public void removeEmpPerformanceItemChangedListener(EmployeePerformanceItemChangedListener lis){
			// Removing a listener that was never added does nothing.
			if(empPerformanceItemChangedListeners.contains(lis)){
				empPerformanceItemChangedListeners.remove(lis);
			}
		}
		/**消费记录界面发生变化时
		 */
		public void fireOnChanged(){
			// Reached through the consumption record panel bridge set up in initListener;
			// listeners run in registration order.
			for(EmployeePerformanceItemChangedListener lis:empPerformanceItemChangedListeners){
				lis.onChanged();
			}
		}		
	
		/**
		 * Reloads the wait-confirm list, as the calendar's appointment-update listener does.
		 */
		public void refreshWaitConfirmAppointment() {
			waitConfirmPane.refreshData();
		}

		/*刷新预约日历*/
		public void refreshCalendarPane(AppointmentInfo info) {
			// Refreshes the right table and then updates the calendar entry for the given
			// appointment.
			calendarPane.refreshRightTable();
			calendarPane.updateCalendarData(info);
		}

		public void stopAndRemoveRealTimeListener() {
			// Delegates to the wait-confirm panel, the only sub-panel this class asks to stop a
			// real-time listener.
			waitConfirmPane.stopAndRemoveRealTimeListener();
		}
}
