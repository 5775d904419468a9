/*
 * Lets a user add, edit or view one appointment: a customer pane on the left, a form of arrival
 * details and service items, and a month calendar of existing appointments on the right. All of it
 * sits in a layered pane that also hosts floating chooser popups above a click-catching glass
 * panel. The constructor lays out widgets, wires agents and listeners, fills the form by mode,
 * then starts loading the calendar month; in add mode the working appointment is only created once
 * that load succeeds. Edits to time, items, technicians and customer are written into the working
 * appointment and pushed to the calendar. OK validates, then hands it to the save agent, whose
 * success closes the dialog with the saved result.
 */
package com.altarex.shop.client.ui.appointment;

import com.altarex.common.enums.AppointmentStatusEnum;
import com.altarex.common.enums.wechat.AppointmentSource;
import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.common.pojo.AppointmentServerInfo;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.Customer;
import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.ServerInfo;
import com.altarex.common.util.DateUtil;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.appointment.AddOrUpdateAppointmentAgent;
import com.altarex.shop.client.agent.appointment.GetAppointmentInfoListAgent;
import com.altarex.shop.client.agent.cashier.GetConflictAppointmentInfoCountAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.AppointmentInfoItemChangedListener;
import com.altarex.shop.client.listener.ChooseChooseServerInfoItemListener;
import com.altarex.shop.client.listener.DelSettlementListener;
import com.altarex.shop.client.listener.QuerySelectServiceEmployeeListener;
import com.altarex.shop.client.listener.appointment.AppointmentOfCalendarListener;
import com.altarex.shop.client.listener.appointment.CalendarMonthChangedListener;
import com.altarex.shop.client.listener.settlement.CustomerChangeListener;
import com.altarex.shop.client.ui.common.ChooseCustomerPanel;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.client.ui.laf.AddServerItemButtonUI;
import com.altarex.shop.client.ui.settlement.ChooseServiceEmployeePanel;
import com.altarex.shop.client.ui.settlement.util.ConsumptionContext;
import com.altarex.shop.client.util.JTextFieldLimit;
import com.altarex.shop.client.util.PanelOperationType;
import com.mitavio.sql.PageResult;
import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NDateRangePicker;
import com.mitavio.ui.NDateRangePickerListener;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NInternalDiagListener;
import com.mitavio.ui.NScrollablePanel;
import com.mitavio.ui.laf.NTitledPanelUI;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.layout.BoxLayout2;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.swing.JComponent;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Callers build it with a mode and an optional appointment, may call setCurCustomer or
 * setCurEmployee, then call showMe. curEmployee is read only when the add-mode appointment is
 * created from the calendar load's success callback, so it must be set before that callback runs
 * to reach the first service item.
 */
public class AddAppointmentInfoPanel extends javax.swing.JPanel{
	/**
	 * Fixed height of the add-service button, rounded up after scaling: 32 at scale 1.25 gives 40,
	 * and at scale 1.1 gives 35.2, which rounds up to 36.
	 */
	private final static int ADD_SERVER_BTN_PER_HEIGHT = (int)Math.ceil(32 * NazcaLAFTool.getScaleFact());
	private final static float scale = NazcaLAFTool.getScaleFact();
	/**
	 * Loads one month of appointments for the calendar; its results arrive in
	 * getAppointmentCalendarListener.
	 */
	private GetAppointmentInfoListAgent getAppointmentCalendarAgent;
	private AppointmentCalendarComp calendarComp = null;

	//是否更新日历数据
	private boolean isChangeData = false;
	/**
	 * Bounds of the month shown in the calendar. Both stay null until refreshRightCalendar fills
	 * them from the current month, and the calendar's month-change listener overwrites them.
	 * updateCalendarData compares against calendarEndTime to decide whether an edited appointment
	 * still belongs on screen.
	 */
	private Date calendarStartTime = null;
	private Date calendarEndTime = null;
	/**
	 * The month's appointments from the server plus the working appointment.
	 * filterCalendarAppointments removes and re-adds the working one, so it appears once, and that
	 * relies on AppointmentInfo.equals.
	 */
	private List<AppointmentInfo> appointmentList = null;
	/**
	 * Job numbers of the technicians picked on the item panels. An empty list means the calendar
	 * shows every technician's appointments; otherwise filterAppointments keeps only those sharing
	 * one of these job numbers.
	 */
	private List<String> selectedEmployees = null;
	/**
	 * The popup currently floating over the layered pane, kept so that a click on the glass panel
	 * knows which component to remove.
	 */
	private JComponent curShowComp;//当前显示的组件
	private Customer curCustomer = null;
	/**
	 * Synchronized so that a listener can be added while fireOnDelSettlement walks the list.
	 */
	private List<DelSettlementListener> delSettlementListeners = null;
	private Employee curEmployee = null;
	
	//当前操作的预约单
	private AppointmentInfo appointmentInfo;
	//是否可以计算时间（服务项目的变动）
	private boolean isCalTime = false;
	
	//服务项目的组件Map
	private Map<AppointmentServerInfo, AppointmentInfoItemPanel> itemPaneMap = new LinkedHashMap<>();
	/**
	 * Shared chooser obtained through ChooseServerInfoItemPanel.getInstance; the dialog's onClosed
	 * hook calls initInstance on it.
	 */
	private ChooseServerInfoItemPanel chooseServerInfoItemPanel;
	private ChooseServiceEmployeePanel chooseServiceEmployeePanel = null;
	
	//获取预约时间冲突的预约单数量Agent
	private GetConflictAppointmentInfoCountAgent getConflictAppointmentInfoCountAgent = null;
	//添加/修改预约单Agent
	private AddOrUpdateAppointmentAgent updateAppointmentAgent = null;
	
	/**
	 * Chooses how initData fills the form and whether OK saves as an update: the third argument to
	 * the save agent is true only in update mode.
	 */
	private PanelOperationType opType = PanelOperationType.add;
	
	/**
	 * Both wrappers switch their card panels between a waiting card and the content; initUI shows
	 * "CONTENT" at once.
	 */
	private CardLayoutWrapper wrap = null;
	private CardLayoutWrapper rightWrap = null;
	
	/**
	 * While true, the next customerChanged call updates the customer link but keeps the arrival
	 * name and mobile already in the fields and the appointment. That call then clears the flag,
	 * so only later customer picks overwrite the typed values.
	 */
	private boolean isInitArrivalInfo = true;
	
	/**
	 * Call order matters. initComponents creates the widgets, initUI creates calendarComp,
	 * initAgentAndListener registers listeners on calendarComp and the agents, initData reads
	 * calendarComp, and refreshRightCalendar needs the agent. The incoming appointment is cloned,
	 * so edits reach the caller's object only through the saved result.
	 */
	public AddAppointmentInfoPanel(PanelOperationType opType, AppointmentInfo appointmentInfo) {
		initComponents();
		this.appointmentList = new ArrayList<AppointmentInfo>();
		this.selectedEmployees = new ArrayList<String>();
		this.delSettlementListeners = Collections.synchronizedList(new ArrayList<DelSettlementListener>());
		//用于操作结算面板时的数据传递
		this.opType = opType;
		// A null appointment is accepted; in add mode the working appointment stays null until the
		// calendar load creates one.
		if (appointmentInfo != null) {
			this.appointmentInfo = appointmentInfo.clone();
		}
		initUI();
		//初始化监听器
		initAgentAndListener();
		//初始化数据
		initData();
		//初始化预约日历
		refreshRightCalendar();
	}

	/**
	 * Sets up the form per mode. Add mode leaves appointmentInfo null because the calendar
	 * listener creates it later; update and view copy the cloned appointment into the form and
	 * link its customer.
	 */
	private void initData() {
		//新增模式
		if (PanelOperationType.add.equals(opType)) {
			// Add mode starts with a default walk-in name and takes the customer already chosen in
			// the left pane.
			isUpdateInitDate = false;
			customerNameTxFd.setText("散客");
			leftPane.setAddInfoForAppointment(true);
			curCustomer = leftPane.getCurCustomer();
			calendarComp.setCurCustomer(curCustomer, true);
			// A new appointment cannot come from the WeChat source, has no customer memo and no
			// cancel reason, so those rows are hidden.
			jRadioButton1.setVisible(false);
			jLabel6.setVisible(false);
			jScrollPane3.setVisible(false);
			jLabel7.setVisible(false);
			jScrollPane4.setVisible(false);
		//修改模式
		}else if(PanelOperationType.update.equals(opType)){
			// Both update and view set isUpdateInitDate, so the first successful calendar load
			// scrolls the calendar to the appointment's start.
			isInitArrivalInfo = true;
			isUpdateInitDate = true;
			leftPane.setUpdateInfo(true);
			if (appointmentInfo != null) {
				setBasicAppointmentInfo(appointmentInfo);
				curCustomer = appointmentInfo.getCustomer();
				if (curCustomer != null) {
					leftPane.setCurCustomer(curCustomer);
				}
				// In update mode the calendar gets the customer even when it is null, passing
				// true; view mode passes false and only when a customer exists.
				calendarComp.setCurCustomer(curCustomer, true);
			}
		//查看模式
		}else if(PanelOperationType.view.equals(opType)){
			isInitArrivalInfo = true;
			isUpdateInitDate = true;
			leftPane.setUpdateInfo(true);
			if (appointmentInfo != null) {
				setBasicAppointmentInfo(appointmentInfo);
				curCustomer = appointmentInfo.getCustomer();
				if (curCustomer != null) {
					leftPane.setCurCustomer(curCustomer);
					calendarComp.setCurCustomer(curCustomer, false);
				}
			}
			// View mode is read-only: the editable fields are disabled, the add-service button is
			// taken out of the item list, and the dialog offers only a close button.
			setCompEnable(false);
			nScrollablePanel1.remove(addServerItemBtn);
			tipLbl.setVisible(false);
			oKCancelPanel1.setOkVisible(false);
			oKCancelPanel1.setCancelText("关闭");
		}
	}

	/**
	 * Adjusts what initComponents built: split weight, source labels, default time range, the
	 * layered layout, the calendar, titled borders, the item list layout and the add button's
	 * look.
	 */
	private void initUI() {
		int screenWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
		int screenHeight = Toolkit.getDefaultToolkit().getScreenSize().height;
		
		// Scales the split weight by the ratio of a 1680-pixel reference width to the real screen
		// width and by the UI scale. For a 1920-pixel screen at scale 1, 0.19 × 1680 / 1920 =
		// 0.16625, which replaces the 0.21 set in initComponents.
		centerPane.setResizeWeight(resizeWeight*basicWidth/screenWidth*NazcaLAFTool.getScaleFact());
		//预约来源
		jRadioButton1.setText(AppointmentSource.wechat.toString());
		jRadioButton2.setText(AppointmentSource.telephone.toString());
		jRadioButton3.setText(AppointmentSource.shop.toString());
		jRadioButton4.setText(AppointmentSource.otherOnLine.toString());
		//默认为店铺
		jRadioButton3.setSelected(true);

		nProcessingPanel1.setVisible(false);
		conflictLb.setVisible(false);

		Date curTime = new Date();
		
		// The picker starts at now and ends 60 minutes later; the same span is used as the
		// fallback when no service has an estimated time.
		nDateRangePicker1.setDateRange(curTime, DateUtil.addMinute2Date(curTime, 60));
		
		// The custom layout makes the content card fill the pane, while popups added later keep
		// the bounds set in showSuspensionPanel. Card layer 1 stays below the glass panel and
		// popups, which use layers near Integer.MAX_VALUE.
		layeredPane.setLayout(new LayeredPaneLayout());
		layeredPane.add(cardPane);
		layeredPane.setLayer(cardPane, 1, 0);
		layeredPane.validate();
		layeredPane.repaint();
		
		// The calendar component receives the form panel appointInfoPane through showAll and is
		// placed in the right half of the split.
		calendarComp = new AppointmentCalendarComp();
		calendarComp.showAll(true, appointInfoPane);
		rightCenterPane.add(calendarComp, BorderLayout.CENTER);
		
		basicPane.setUI(new NTitledPanelUI("预约信息", null, new Insets(10, 5, 10, 5)));
		serverInfoPane.setUI(new NTitledPanelUI("服务项目", null, new Insets(0, 5, 10, 5)));

		conflictLb.setToolTipText("时间冲突");
		nProcessingPanel1.setVisible(false);
		// Replaces the GroupLayout from initComponents so item panels stack along one axis and the
		// list is sized to the viewport width.
		nScrollablePanel1.setLayout(new BoxLayout2(nScrollablePanel1, 1));
		nScrollablePanel1.setScrollableWidth(NScrollablePanel.Size.VIEWPORT);
		//时间选择器日期需包含时间
		nDateRangePicker1.setMode(NDateRangePicker.Mode.datetime);
		
		// Minimum, maximum and preferred sizes are all pinned to the same scaled height so the
		// stacking layout never stretches the button.
		addServerItemBtn.setMinimumSize(new Dimension(addServerItemBtn.getPreferredSize().width, ADD_SERVER_BTN_PER_HEIGHT));
		addServerItemBtn.setMaximumSize(new Dimension(addServerItemBtn.getPreferredSize().width, ADD_SERVER_BTN_PER_HEIGHT));
		addServerItemBtn.setPreferredSize(new Dimension(addServerItemBtn.getPreferredSize().width, ADD_SERVER_BTN_PER_HEIGHT));
		addServerItemBtn.setBorder(new EmptyBorder(0, 0, 0, 0));
		addServerItemBtn.setUI(new AddServerItemButtonUI());
		// The merchant memo area gets a JTextFieldLimit document created with 512.
		jTextArea1.setDocument(new JTextFieldLimit(512));
		
		// The add button is the last child of the item list; buildAppointServerInfoItemPanel
		// inserts each new item at index count − 1 and so depends on this.
		nScrollablePanel1.add(addServerItemBtn);
		
		wrap = new CardLayoutWrapper(cardPane);
		wrap.show("CONTENT");
		rightWrap = new CardLayoutWrapper(rightCardPane);
		rightWrap.show("CONTENT");
		
		// Colors the hint telling the user that a time slot can also be picked by dragging on the
		// calendar.
		tipLbl.setForeground(Jk2cloudShopTheme.tipsMsgColor);
	}
	
	/**
	 * Opens this panel in an internal dialog and returns the dialog's result; the save listener
	 * closes the dialog through hideDiag with the saved appointment.
	 */
	public AppointmentInfo showMe(JComponent parent, String title) {
		NInternalDiag<AppointmentInfo, JComponent> dialog = new NInternalDiag<>(title, this);
		dialog.setResizable(true);
		dialog.setCloseButtonVisible(true);
		dialog.setDefaultCloseOperation(2);
		dialog.addNInternalDiagListener(new NInternalDiagListener() {
			@SuppressWarnings("rawtypes")
			public void onClosing(NInternalDiag nid) {
			}

			@SuppressWarnings("rawtypes")
			public void onClosed(NInternalDiag nid) {
				// On close, every listener registered on the shared ConsumptionContext singleton
				// is dropped and the shared service chooser is reset, so neither carries state
				// into the next dialog.
				ConsumptionContext.getInstance().removeAllListeners();
				ConsumptionContext.getInstance().removeAllRecordDiscountChangeListeners();
				ConsumptionContext.getInstance().removeMainServiceEmployeeChangeListeners();
				ConsumptionContext.getInstance().removeFamiliarEmployeeChangeListeners();
				if (chooseServerInfoItemPanel != null) {
					chooseServerInfoItemPanel.initInstance();
				}
			}

			@SuppressWarnings("rawtypes")
			public void onShowingDone(NInternalDiag nid) {
				// Once the dialog is shown, focus goes to the left customer pane.
				leftPane.setDefaultFocus();
			}
		});
		return dialog.showInternalDiag(parent, 20);
	}

	/**初始化预约单
	 * @return
	 */
	private AppointmentInfo initNewAppointmentInfo() {
		// Fresh appointment for add mode with a random id and the current customer, if any. It
		// holds one empty service item tied to the appointment id, carrying curEmployee when set,
		// a 60-minute slot from now, source shop and status schedule.
		AppointmentInfo appointmentInfo = new AppointmentInfo();
		appointmentInfo.setId(UUID.randomUUID().toString());
		appointmentInfo.setCustomer(curCustomer);
		if (curCustomer != null) {
			appointmentInfo.setCustomerId(curCustomer.getId());
			appointmentInfo.setCustomerName(curCustomer.getName());
			appointmentInfo.setCustomerMobile(curCustomer.getMobile());
		}
		List<AppointmentServerInfo> appointmentServerInfoList = new ArrayList<AppointmentServerInfo>();
		AppointmentServerInfo appointmentServerInfo = new AppointmentServerInfo();
		appointmentServerInfo.setId(UUID.randomUUID().toString());
		appointmentServerInfo.setAppointmentId(appointmentInfo.getId());
		// The preset technician lets the first conflict check and calendar filter work before the
		// user picks anyone.
		if(curEmployee != null){
			appointmentServerInfo.setJobNumber(curEmployee.getJobNumber());
			appointmentServerInfo.setEmployee(curEmployee);
		}
		appointmentServerInfoList.add(appointmentServerInfo);
		
		appointmentInfo.setAppointmentServerInfoList(appointmentServerInfoList);
		Date curTime = new Date();
		//起始时间
		appointmentInfo.setEstimateStartTime(curTime);
		//结束时间
		appointmentInfo.setEstimateEndTime(DateUtil.addMinute2Date(curTime, 60));
		appointmentInfo.setAppointmentSource(AppointmentSource.shop);;
		appointmentInfo.setStatus(AppointmentStatusEnum.schedule);;
		return appointmentInfo;
	}
	
	/**
	 * Wires the three agents to their listeners, then reacts to picker, glass, customer, calendar,
	 * OK/Cancel and text-field events; each path ends by pushing the working appointment to the
	 * calendar.
	 */
	private void initAgentAndListener() {
		getAppointmentCalendarAgent = new GetAppointmentInfoListAgent();
		getAppointmentCalendarAgent.addListener(getAppointmentCalendarListener);
		updateAppointmentAgent = new AddOrUpdateAppointmentAgent();
		updateAppointmentAgent.addListener(updateAppointmentAgentLis);
		
		getConflictAppointmentInfoCountAgent = new GetConflictAppointmentInfoCountAgent();
		getConflictAppointmentInfoCountAgent.addListener(getConflictCountAgentListener);
		
		// calConflictAppointmentInfo runs first because it copies the picked range into
		// appointmentInfo, which the calendar then receives; the calendar is also moved to the
		// picked start date.
		nDateRangePicker1.addDateRangePickerListener(new NDateRangePickerListener() {
			public void onDateRangeSelected(Date startDate, Date endDate) {
				calConflictAppointmentInfo();
				//设置预约服务项目的技师和开始结束时间
				calendarComp.setCurOperateAppointmentInfo(appointmentInfo);

				calendarComp.setDatePicker(startDate);
			};
		});
		
		// A click outside a popup lands on the glass panel; the popup and glass are removed and
		// the chooser's own panes are cleared according to which kind of popup was open.
		glassPane.addMouseListener(new MouseAdapter() {
			public void mouseReleased(java.awt.event.MouseEvent e) {
				layeredPaneHideGlassPanelAndDialog(curShowComp);
				//选择服务项目
				if(curShowComp instanceof ChooseServerInfoItemPanel){
					chooseServerInfoItemPanel.removeAllPane();
				}
				//选择服务技师
				if(curShowComp instanceof ChooseServiceEmployeePanel){
					chooseServiceEmployeePanel.removeAllPane();
				}
			};
		});
		
		// The left pane asks this panel to show or hide its customer list popup in the shared
		// layered pane.
		leftPane.addCustomerChangeListener(new CustomerChangeListener() {
			public void hideChooseCustomerPane(ChooseCustomerPanel panel) {
				layeredPaneHideGlassPanelAndDialog(panel);
			}
			public void onSearchSuccess(List<Customer> list) {
			}
			public void onSearchStart() {
			}
			public void onSearchFaild(int errorCode, String errorMsg) {
			}
			public void showCustomerList(int x, int y, ChooseCustomerPanel panel) {
				showSuspensionPanel(x, y, panel);
			}
			// A new customer is linked to the appointment. The displayed name and mobile are
			// replaced only once the first call, which happens during setup, has cleared
			// isInitArrivalInfo.
			public void customerChanged(Customer newCustomer) {
				curCustomer = newCustomer;
				calendarComp.setCurCustomer(curCustomer,true);
				if (!isInitArrivalInfo) {
					customerNameTxFd.setText(curCustomer.getName());
					customerMobileTxFd.setText(curCustomer.getMobile());
				}
				if (appointmentInfo != null) {
					appointmentInfo.setCustomer(newCustomer);
					appointmentInfo.setCustomerId(newCustomer.getId());
					if (!isInitArrivalInfo) {
						appointmentInfo.setCustomerName(newCustomer.getName());
						appointmentInfo.setCustomerMobile(newCustomer.getMobile());
					}
					//设置客户
					calendarComp.setCurOperateAppointmentInfo(appointmentInfo);
				}
				// Cleared after the first change, so a later pick of another customer fills the
				// name and mobile fields.
				isInitArrivalInfo = false;
			}
		});
		
		//日历
		calendarComp.addAppointmentOfCalendarListener(new AppointmentOfCalendarListener() {
			// Dragging a slot on the calendar sets the picker range, rechecks conflicts against
			// the new times and refreshes the working appointment shown on the calendar.
			public void onAddAppointment(Date start, Date end) {
				//设置预约时间
				nDateRangePicker1.setDateRange(start, end);
				//计算预约冲突
				calConflictAppointmentInfo();
				//设置服务项目预约时间信息
				calendarComp.setCurOperateAppointmentInfo(appointmentInfo);
			}

			public void onSelectedAppointment(AppointmentInfo info) {
			}

			public void onUpdateAppointment(AppointmentInfo info) {
			}
			
			//打开编辑预约单页面
			public void onDoubleClickAppointment(AppointmentInfo info) {
				//修改过后，影响日历
				AddAppointmentInfoItemPanel infoPanel = new AddAppointmentInfoItemPanel();
				// Another appointment on the calendar is edited in its own dialog on a clone, so
				// cancelling leaves the calendar copy untouched.
				infoPanel.setIsUpdate(true);
				infoPanel.setAppointmentInfo(info.clone());
				
				NInternalDiag<AppointmentInfo, JComponent> dialog = new NInternalDiag<AppointmentInfo, JComponent>("修改预约单", null, infoPanel);
				dialog.setResizable(true);
				dialog.setCloseButtonVisible(true);
				dialog.setDefaultCloseOperation(2);
				
				// A non-null result means the edit was saved: the calendar entry is replaced and
				// listeners get the old clone and the new appointment with null consumptions.
				AppointmentInfo appointInfo = dialog.showInternalDiag(getRootPane(), 30);
				
				if(appointInfo != null){
					updateCalendarData(appointInfo);
					fireOnDelSettlement(null,null,info.clone(),appointInfo);
				}
			}
		});
		
		// Paging the calendar to another month stores the new bounds and reloads that month.
		calendarComp.addCanendarMonthChangedListener(new CalendarMonthChangedListener() {
			public void onMonthChanged(Date startTime, Date endTime) {
				calendarStartTime = startTime;
				calendarEndTime = endTime;
				refreshRightCalendar();
			}
		});
		
		// OK runs validation, copies the form into appointmentInfo and resets the status, then
		// either saves directly or asks for confirmation when there are no items or no technician.
		oKCancelPanel1.addOKCancelListener(new OKCancelPanelListener() {
			public void onOKClicked() {
				// 预约单信息验证不通过
				if (appointmentInfo == null || !infoValidata()) {
					return;
				}
				// 初始值
				getAppointmentInfo();
				// Saving resets status to schedule and clears any cancel reason, so saving an
				// edited cancelled appointment schedules it again.
				appointmentInfo.setStatus(AppointmentStatusEnum.schedule);
				appointmentInfo.setCanceledReason(null);
				List<AppointmentServerInfo> appointmentServerInfoList = appointmentInfo.getAppointmentServerInfoList();
				// 无服务项目
				if (appointmentServerInfoList == null || appointmentServerInfoList.isEmpty()) {
					String str = "<html>该预约单暂未添加任何服务项目，继续操作，该预约单将无法显示在员工的预约列表，建议您添加服务项目并指定技师后再进行确定操作，是否继续？<br /><font color=\"#c47f2d\">提示：确定后您需在全部预约列表修改预约单并指定技师后才能进行开单。</font></html>";
					showPromptMessagePane(str);
					return;
				}
				boolean hasEmployee = false;
				// 判断有无存在指定服务人员
				for (AppointmentServerInfo appointmentServerInfo : appointmentServerInfoList) {
					if (appointmentServerInfo.getJobNumber() != null) {
						hasEmployee = true;
						break;
					}
				}
				// 无任何项目指定技师
				if(!hasEmployee) {
					String str = "<html>该预约单暂未指定技师，继续操作，该预约单将无法显示在员工的预约列表，建议您指定技师后再进行确定操作，是否继续？<br /><font color=\"#c47f2d\">提示：确定后您需在全部预约列表修改预约单并指定技师后才能进行开单。</font></html>";
					showPromptMessagePane(str);
					return;
				}
				updateAppointmentAgent.setArguments(appointmentInfo, appointmentInfo.getCustomer(), PanelOperationType.update.equals(opType));
				updateAppointmentAgent.start();
			}

			// Cancel closes the enclosing dialog without a result value.
			public void onCancelClicked() {
				NInternalDiag diag = NInternalDiag.findNInternalDiag(AddAppointmentInfoPanel.this);
				diag.hideDiag();
			}
		});
		// Typing in the name or mobile fields updates the appointment shown on the calendar as
		// each character changes.
		customerNameTxFd.getDocument().addDocumentListener(customerNameDocumentListener);
		customerMobileTxFd.getDocument().addDocumentListener(customerMobileDocumentListener);
	}

	/**
	 * Shows the warning; a null or false answer leaves the panel open. A true answer repeats OK's
	 * status reset and starts the save.
	 */
	private void showPromptMessagePane(String str) {
		EmptyServerEmpPromptPanel empPromptPanel = new EmptyServerEmpPromptPanel();
		empPromptPanel.setPromptMessage(str);
		empPromptPanel.setViewAndUpdateBtnVisible(false);
		Boolean b = empPromptPanel.showMe(this, "提示");
		if (b != null && b) {
			// 初始值
			appointmentInfo.setStatus(AppointmentStatusEnum.schedule);
			appointmentInfo.setCanceledReason(null);
			updateAppointmentAgent.setArguments(appointmentInfo, appointmentInfo.getCustomer(), PanelOperationType.update.equals(opType));
			updateAppointmentAgent.start();
		}
	}

	/**验证信息
	 * @return
	 */
	private boolean infoValidata() {
		// Checks run in order and stop at the first failure: name present and at most 64
		// characters, mobile optional but well formed, start and end set and not before the
		// current minute, end not before start, and one source chosen. Each failure marks the
		// field and shows the message in the OK panel.
		String customerName = customerNameTxFd.getText().trim();
		if (StringUtil.isEmpty(customerName)) {
			oKCancelPanel1.switch2ErrorMode("请输入到店人姓名");
			NComponentStyleTool.errorStyle(customerNameTxFd);
			return false;
		}
		if (customerName.length() > 64) {
			oKCancelPanel1.switch2ErrorMode("到店人姓名不能超过64个字符");
			NComponentStyleTool.errorStyle(customerNameTxFd);
			return false;
		}
		NComponentStyleTool.normalStyle(customerNameTxFd);

		String mobile = customerMobileTxFd.getText().trim();
		// An empty mobile passes; otherwise it must be exactly 11 digits starting with 1 and then
		// 3 to 9, so "13812345678" passes and "12812345678" fails.
		if (!StringUtil.isEmpty(mobile) && !java.util.regex.Pattern.matches("^1[3-9]\\d{9}$", mobile)) {
			oKCancelPanel1.switch2ErrorMode("到店人手机号格式有误");
			NComponentStyleTool.errorStyle(customerMobileTxFd);
			return false;
		}
		NComponentStyleTool.normalStyle(customerMobileTxFd);

		Date startTime = nDateRangePicker1.getStartDate();
		Date endTime = nDateRangePicker1.getEndDate();
		// "Now" is cut to the minute like the picked start, so the current minute passes.
		Date nowTime = DateUtil.getMinSecondOfDate(new Date());
		if (startTime == null) {
			oKCancelPanel1.switch2ErrorMode("请选择预计到店开始时间");
			NComponentStyleTool.errorStyle(nDateRangePicker1);
			return false;
		}
		// With the current time 10:15:42, a start of 10:14 fails and a start of 10:15 passes.
		if (startTime.getTime() < nowTime.getTime()) {
			oKCancelPanel1.switch2ErrorMode("预计到店开始时间不能小于当前时间");
			NComponentStyleTool.errorStyle(nDateRangePicker1);
			return false;
		}
		NComponentStyleTool.normalStyle(nDateRangePicker1);
		
		if (endTime == null) {
			oKCancelPanel1.switch2ErrorMode("请选择预计到店结束时间");
			NComponentStyleTool.errorStyle(nDateRangePicker1);
			return false;
		}
		if (endTime.getTime() < nowTime.getTime()) {
			oKCancelPanel1.switch2ErrorMode("预计到店结束时间不能小于当前时间");
			NComponentStyleTool.errorStyle(nDateRangePicker1);
			return false;
		}
		// Equal start and end pass, so a zero-length slot is accepted.
		if (endTime.getTime()<startTime.getTime()) {
			oKCancelPanel1.switch2ErrorMode("结束时间不能小于开始时间");
			NComponentStyleTool.errorStyle(nDateRangePicker1);
			return false;
		}
		NComponentStyleTool.normalStyle(nDateRangePicker1);
		
		// The button group allows at most one selection, but all four can be unselected, which
		// this rejects.
		if (!jRadioButton1.isSelected() && !jRadioButton2.isSelected() && !jRadioButton3.isSelected()
				&& !jRadioButton4.isSelected()) {
			oKCancelPanel1.switch2ErrorMode("请选择预约来源");
			return false;
		}
		return true;
	}

	/** 收集已选择的服务项目
	 * @return
	 */
	private List<ServerInfo> calExistServerInfoList(){
		// Collects only services with a service number. The chooser receives this list so it can
		// show what the appointment already contains.
		List<ServerInfo> list = new ArrayList<ServerInfo>();
		if (appointmentInfo != null) {
			List<AppointmentServerInfo> appointmentServerInfoList = appointmentInfo.getAppointmentServerInfoList();
			if (appointmentServerInfoList != null) {
				for (AppointmentServerInfo appointmentServerInfo : appointmentServerInfoList) {
					if (appointmentServerInfo != null && appointmentServerInfo.getServerInfo() != null
							&& appointmentServerInfo.getServerInfo().getServerNum() != null) {
						list.add(appointmentServerInfo.getServerInfo());
					}
				}	
			}
		}
		return list;
	}
	
	/*初始化基本信息
	 * @param appointmentInfo
	 */
	private void setBasicAppointmentInfo(AppointmentInfo appointmentInfo){
		// isCalTime is cleared so the first item built does not recompute the end time. Each build
		// sets it true again, so later builds in the loop do recompute it, and the stored times
		// are written back afterwards.
		isCalTime = false;
		// The item list is emptied and the add button put back as its only child; itemPaneMap is
		// not cleared here.
		nScrollablePanel1.removeAll();
		nScrollablePanel1.add(addServerItemBtn);
		if(appointmentInfo != null){
			//客人姓名
			customerNameTxFd.setText(appointmentInfo.getCustomerName());
			//客人手机
			customerMobileTxFd.setText(appointmentInfo.getCustomerMobile());
			//是否有冲突标记
			conflictLb.setVisible(appointmentInfo.isHasConflict());
			//预约来源赋值
			AppointmentSource appointmentSource = appointmentInfo.getAppointmentSource();
			// A WeChat appointment keeps its source: every radio is disabled. Other sources hide
			// the WeChat radio and the customer memo row instead.
			if(appointmentSource != null){
				if(appointmentSource.equals(AppointmentSource.wechat)){
					jRadioButton1.setSelected(true);
					jRadioButton1.setEnabled(false);
					jRadioButton2.setEnabled(false);
					jRadioButton3.setEnabled(false);
					jRadioButton4.setEnabled(false);
				}else if(appointmentSource.equals(AppointmentSource.telephone)){
					jRadioButton2.setSelected(true);
					jRadioButton1.setVisible(false);
					jLabel6.setVisible(false);
					jScrollPane3.setVisible(false);
				}else if(appointmentSource.equals(AppointmentSource.shop)){
					jRadioButton3.setSelected(true);
					jRadioButton1.setVisible(false);
					jLabel6.setVisible(false);
					jScrollPane3.setVisible(false);
				}else if(appointmentSource.equals(AppointmentSource.otherOnLine)){
					jRadioButton4.setSelected(true);
					jRadioButton1.setVisible(false);
					jLabel6.setVisible(false);
					jScrollPane3.setVisible(false);
				}
			}
			//商家备注
			jTextArea1.setText(appointmentInfo.getMemo());
			//顾客备注
			jTextArea2.setEditable(false);
			// The customer memo is shown read-only; getAppointmentInfo never copies it back.
			jTextArea2.setText(appointmentInfo.getUserMemo());
			// The cancel reason row appears only for cancelled appointments and is read-only.
			if (AppointmentStatusEnum.canceled.equals(appointmentInfo.getStatus())) {
				//取消理由
				jTextArea3.setEditable(false);
				jTextArea3.setText(appointmentInfo.getCanceledReason());
				jLabel7.setVisible(true);
				jScrollPane4.setVisible(true);
				jTextArea3.setVisible(true);
			}else{
				jLabel7.setVisible(false);
				jScrollPane4.setVisible(false);
				jTextArea3.setVisible(false);
			}
			//预计开始，结束时间
			Date startTime = appointmentInfo.getEstimateStartTime();
			Date endTime = appointmentInfo.getEstimateEndTime();
			nDateRangePicker1.setDateRange(startTime, endTime);
			//服务项目
			List<AppointmentServerInfo> appointmentServerInfoList = appointmentInfo.getAppointmentServerInfoList();
			// An appointment without items still gets one empty item panel with a random id, so
			// the user has a row to fill. That item is not added to the appointment's list here,
			// but reCalAppointmentServerInfoList picks it up from itemPaneMap later.
			if (appointmentServerInfoList != null && !appointmentServerInfoList.isEmpty()) {
				for (AppointmentServerInfo appointmentServerInfo : appointmentServerInfoList) {
					buildAppointServerInfoItemPanel(appointmentServerInfo);
				}
			} else {
				AppointmentServerInfo appointmentServerInfo = new AppointmentServerInfo();
				appointmentServerInfo.setId(UUID.randomUUID().toString());
				buildAppointServerInfoItemPanel(appointmentServerInfo);
			}
			//计算冲突预约单数量,需先设置预约时间,再计算预约时间
			nDateRangePicker1.setDateRange(startTime, endTime);
			appointmentInfo.setEstimateStartTime(startTime);
			appointmentInfo.setEstimateEndTime(endTime);
		}
		nScrollablePanel1.revalidate();
		nScrollablePanel1.repaint();
	}
	
	/*生成使用项目面板
	 * @param appointmentServerInfo
	 */
	private void buildAppointServerInfoItemPanel(final AppointmentServerInfo appointmentServerInfo) {
		//添加单项项目面板
		final AppointmentInfoItemPanel itemPanel = new AppointmentInfoItemPanel();
		// Handles deletion of this item and opening of its service and technician choosers; each
		// callback updates appointmentInfo, the conflict marker and the calendar.
		itemPanel.addAppointmentInfoItemDelListener(new AppointmentInfoItemChangedListener() {
			public void onAppointmentInfoItemDel(AppointmentServerInfo appointmentServerInfo) {
				//删除预约项目面板
				AppointmentInfoItemPanel itemP = itemPaneMap.get(appointmentServerInfo);
				nScrollablePanel1.remove(itemP);
				itemPaneMap.remove(appointmentServerInfo);
				
				// After a removal the list is rebuilt from the map in insertion order, and the end
				// time and conflicts are recomputed from the remaining panels.
				List<AppointmentServerInfo> list = reCalAppointmentServerInfoList();
				appointmentInfo.setAppointmentServerInfoList(list);
				calAppointmentInfoTime();
				//重新计算冲突
				calConflictAppointmentInfo();
				calendarComp.setCurOperateAppointmentInfo(appointmentInfo);
				//重新计算日历
				filterCalendarAppointments();
				//计算服务面板关闭按钮显示
				calServerItemCloseVisiable();
				nScrollablePanel1.revalidate();
				nScrollablePanel1.repaint();
			}

			// Opens the shared service chooser at the click point, then fills it with data, the
			// services already used and this item's current service.
			public void onShowChooseServerInfo(int x, int y) {
				//选择服务弹框
				chooseServerInfoItemPanel = ChooseServerInfoItemPanel.getInstance();
				//服务项目和时间
				chooseServerInfoItemPanel.addChooseChooseServerInfoItemListener(new ChooseChooseServerInfoItemListener() {
					public void onChooseChooseServerInfoItem(ServerInfo serverInfo) {
						AppointmentServerInfo info = itemPanel.getAppointmentServerInfo();
						info.setServerInfo(serverInfo);
						// The service name is kept only when the chosen service has a number;
						// choosing null clears the service, name and number together.
						info.setServerName(serverInfo == null || serverInfo.getServerNum() == null ? null : serverInfo.getName());
						info.setServerNum(serverInfo == null ? null : serverInfo.getServerNum());
						itemPanel.setAppointmentServerInfo(info);
						layeredPaneHideGlassPanelAndDialog(chooseServerInfoItemPanel);
						chooseServerInfoItemPanel.removeAllPane();
						List<AppointmentServerInfo> list = reCalAppointmentServerInfoList();
						appointmentInfo.setAppointmentServerInfoList(list);
						calAppointmentInfoTime();
						//重新计算冲突
						calConflictAppointmentInfo();
						calendarComp.setCurOperateAppointmentInfo(appointmentInfo);
					}
					public void closePanel() {
						layeredPaneHideGlassPanelAndDialog(chooseServerInfoItemPanel);
						chooseServerInfoItemPanel.removeAllPane();
					}
				});
				showSuspensionPanel(x, y, chooseServerInfoItemPanel);
				chooseServerInfoItemPanel.initData();
				chooseServerInfoItemPanel.setExistServerInfoList(calExistServerInfoList());
				chooseServerInfoItemPanel.setCheckedServerInfo(appointmentServerInfo.getServerInfo());
			}

			// A new technician chooser is built each time, preselecting this item's current
			// technician if one exists.
			public void onShowChooseEmployeeInfo(int x, int y) {
				List<Employee> employees = new ArrayList<>();
				Employee emp = appointmentServerInfo.getEmployee();
				if(emp != null){
					employees.add(emp);
				}
				//选择员工弹框
				chooseServiceEmployeePanel = new ChooseServiceEmployeePanel();
				chooseServiceEmployeePanel.addSearchListener(new QuerySelectServiceEmployeeListener() {
					// Checking a technician assigns their job number and object to this item;
					// unchecking clears both.
					public void getSelectServiceEmployee(Employee employee,boolean isCheck) {
						if(isCheck){
							appointmentServerInfo.setJobNumber(employee.getJobNumber());
							appointmentServerInfo.setEmployee(employee);
						}else{
							appointmentServerInfo.setJobNumber(null);
							appointmentServerInfo.setEmployee(null);
						}
						itemPanel.setAppointmentServerInfo(appointmentServerInfo);
						layeredPaneHideGlassPanelAndDialog(chooseServiceEmployeePanel);
						chooseServiceEmployeePanel.removeAllPane();
						// The calendar filter is refreshed with the new technician set before the
						// working appointment is pushed to the calendar.
						reCalSelectedEmployees();
						filterCalendarAppointments();
						//更新日历中当前的技师
						calendarComp.setCurOperateAppointmentInfo(appointmentInfo);
						// Only the first item panel is inspected, and jobNum is set only when that
						// first panel is the item just edited. This matches
						// calConflictAppointmentInfo, where the first item's technician decides
						// conflicts; edits to later items send no query.
						String jobNum = null;
						//计算预约项目单的冲突
						Component[] components = nScrollablePanel1.getComponents();
						for (int i = 0; i < components.length; i++) {
							Component component = components[i];
							if (component instanceof AppointmentInfoItemPanel) {
								AppointmentInfoItemPanel firstItemPanel = (AppointmentInfoItemPanel) component;
								AppointmentServerInfo firstInfo = firstItemPanel.getAppointmentServerInfo();
								if(firstInfo != null){
									if(firstInfo.getId().equals(appointmentServerInfo.getId())){
										jobNum = firstInfo.getJobNumber();
									}
								}
								break;
							}
						}
						//不存在的技师，不进行计算
						if(jobNum != null){
							// The query sends the appointment id, the technician's job number and
							// the picker's current start and end.
							getConflictAppointmentInfoCountAgent.setAgrument(appointmentInfo.getId(), jobNum, nDateRangePicker1.getStartDate(), nDateRangePicker1.getEndDate());
							getConflictAppointmentInfoCountAgent.start();
						}
					}
					
					@Override
					public void getSelectServiceEmployee4Radio(Employee employee, boolean isCheck) {
						
					}

					public void closePanel() {
						layeredPaneHideGlassPanelAndDialog(chooseServiceEmployeePanel);
						chooseServiceEmployeePanel.removeAllPane();
					}
				});
				chooseServiceEmployeePanel.initEmployee(employees);
				chooseServiceEmployeePanel.isRadioChoice(false);
				showSuspensionPanel(x, y, chooseServiceEmployeePanel);
			}
		});
		//设置服务项目
		itemPanel.setAppointmentServerInfo(appointmentServerInfo);
		itemPaneMap.put(appointmentServerInfo, itemPanel);
		nScrollablePanel1.add(itemPanel, nScrollablePanel1.getComponentCount() - 1);
		calAppointmentInfoTime();
		calConflictAppointmentInfo();
		calendarComp.setCurOperateAppointmentInfo(appointmentInfo);
		// From here on, service changes may recompute the end time.
		isCalTime = true;
		//计算服务面板关闭按钮显示
		calServerItemCloseVisiable();
		nScrollablePanel1.revalidate();
		nScrollablePanel1.repaint();
	}
	
	/**按服务项目的预计时长之和计算预约结束时间
	 * 
	 */
	private void calAppointmentInfoTime(){
		// Sets the end time from the summed estimated durations of the listed services, keeping
		// the start. The sum is treated as minutes: 30 and 45.5 give 75.5, cast to 75, so the end
		// is start + 75 minutes. A sum of zero, such as no services or services without estimates,
		// gives start + 60. Nothing happens while isCalTime is false or appointmentInfo is null.
		if(!isCalTime){
			return;
		}
		if(appointmentInfo != null){
			Component[] components = nScrollablePanel1.getComponents();
			double time = 0;
			for (int i = 0; i < components.length; i++) {
				Component component = components[i];
				if (component instanceof AppointmentInfoItemPanel) {
					AppointmentInfoItemPanel firstItemPanel = (AppointmentInfoItemPanel) component;
					AppointmentServerInfo appointmentServerInfo = firstItemPanel.getAppointmentServerInfo();
					if(appointmentServerInfo != null){
						ServerInfo info = appointmentServerInfo.getServerInfo();
						if(info != null){
							Double estimateTime = info.getEstimateTime() == null ? 0 : info.getEstimateTime().doubleValue();
							time = time + estimateTime;
						}
					}
				}
			}
			if(time == 0){
				Date start = nDateRangePicker1.getStartDate();
				Date end = DateUtil.addMinute2Date(start, 60);
				nDateRangePicker1.setDateRange(start, end);
			}else{
				Date start = nDateRangePicker1.getStartDate();
				Date end = DateUtil.addMinute2Date(start, (int)time);
				nDateRangePicker1.setDateRange(start, end);
			}
		}
		
	}
	/**计算预约时间冲突
	 * 
	 */
	private void calConflictAppointmentInfo(){
		// Copies the picker range into the appointment before asking about conflicts, so the query
		// and the saved times match what is shown.
		if(appointmentInfo != null){
			appointmentInfo.setEstimateStartTime(nDateRangePicker1.getStartDate());
			appointmentInfo.setEstimateEndTime(nDateRangePicker1.getEndDate());
			//只取第一个服务项目的技师计算冲突
			Component[] components = nScrollablePanel1.getComponents();
			String jobNum = null;
			// Stops at the first item panel in display order; its job number, possibly null,
			// decides whether a query is sent.
			for (int i = 0; i < components.length; i++) {
				Component component = components[i];
				if (component instanceof AppointmentInfoItemPanel) {
					AppointmentInfoItemPanel firstItemPanel = (AppointmentInfoItemPanel) component;
					AppointmentServerInfo appointmentServerInfo = firstItemPanel.getAppointmentServerInfo();
					if(appointmentServerInfo != null){
						jobNum = appointmentServerInfo.getJobNumber();
					}
					break;
				}
			}
			if(jobNum != null){
				getConflictAppointmentInfoCountAgent.setAgrument(appointmentInfo.getId(), jobNum, nDateRangePicker1.getStartDate(), nDateRangePicker1.getEndDate());
				getConflictAppointmentInfoCountAgent.start();
			}else{
				// With no technician on the first item, no query is made and the conflict marker
				// is hidden.
				conflictLb.setVisible(false);
			}
		}
		
	}
	
	/**更新已选择的技师
	 * 
	 */
	private void reCalSelectedEmployees(){
		// Rebuilds the technician job numbers from the item panels; two items with the same
		// technician add the number twice, which filterAppointments tolerates because it only
		// calls contains.
		selectedEmployees.clear();
		for (AppointmentInfoItemPanel itemPanel : itemPaneMap.values()) {
			AppointmentServerInfo appointmentServerInfo = itemPanel.getAppointmentServerInfo();
			if(appointmentServerInfo.getJobNumber() != null){
				selectedEmployees.add(appointmentServerInfo.getJobNumber());
			}
		}
	}
	/**计算关闭按钮是否显示
	 * 
	 */
	private void calServerItemCloseVisiable(){
		// With zero or one item every close button is hidden, with two or more every close button
		// is shown; setCompEnable hides them again in view mode.
		if(itemPaneMap.size() <= 1){
			for(AppointmentInfoItemPanel p : itemPaneMap.values()){
				p.setCloseBtnVisiable(false);
			}
		}else{
			for(AppointmentInfoItemPanel p : itemPaneMap.values()){
				p.setCloseBtnVisiable(true);
			}
		}
	}
	/**从项目面板中计算
	 * @return
	 */
	private List<AppointmentServerInfo> reCalAppointmentServerInfoList(){
		// Returns every item's data in panel insertion order, including items without a service or
		// technician, and refreshes selectedEmployees as a side effect.
		selectedEmployees.clear();
		List<AppointmentServerInfo> list = new ArrayList<>();
		for (AppointmentInfoItemPanel itemPanel : itemPaneMap.values()) {
			AppointmentServerInfo appointmentServerInfo = itemPanel.getAppointmentServerInfo();
			list.add(appointmentServerInfo);
			if(appointmentServerInfo.getJobNumber() != null){
				selectedEmployees.add(appointmentServerInfo.getJobNumber());
			}
		}
		return list;
	}

	/**获取最终预约单信息
	 * @return
	 */
	public AppointmentInfo getAppointmentInfo(){
		// Requires appointmentInfo to be non-null. A customer without a member level gets the
		// typed name and mobile written into the customer itself; member customers keep their
		// stored details, while the appointment stores the typed values either way.
		Customer customer = appointmentInfo.getCustomer();
		//散客直接转为预约客户
		if(customer != null && customer.getMemberLevel() == null){
			customer.setName(customerNameTxFd.getText().trim());
			customer.setMobile(customerMobileTxFd.getText().trim());
		}
		
		appointmentInfo.setCustomerName(customerNameTxFd.getText().trim());
		appointmentInfo.setCustomerMobile(customerMobileTxFd.getText().trim());
		appointmentInfo.setEstimateStartTime(nDateRangePicker1.getStartDate());
		appointmentInfo.setEstimateEndTime(nDateRangePicker1.getEndDate());
		//预约来源
		if(jRadioButton1.isSelected()){
			appointmentInfo.setAppointmentSource(AppointmentSource.wechat);
		}else if(jRadioButton2.isSelected()){
			appointmentInfo.setAppointmentSource(AppointmentSource.telephone);
		}else if(jRadioButton3.isSelected()){
			appointmentInfo.setAppointmentSource(AppointmentSource.shop);
		}else if(jRadioButton4.isSelected()){
			appointmentInfo.setAppointmentSource(AppointmentSource.otherOnLine);
		}
		
		// The merchant memo is stored untrimmed, unlike the name and mobile.
		appointmentInfo.setMemo(jTextArea1.getText());
		// The item list is rebuilt from the panels, which are the authority on what the
		// appointment contains.
		List<AppointmentServerInfo> list = reCalAppointmentServerInfoList();
		appointmentInfo.setAppointmentServerInfoList(list);
		return appointmentInfo;
	}
	
	/**
	 * Places a popup under a screen-coordinate click, converted to layered-pane coordinates with a
	 * 5-pixel drop, and pulled back inside the pane when it would overflow. Example: pane at
	 * screen (100, 200), size 800×600, click (850, 300), popup 200×150 gives fx 750; 750 + 200 >
	 * 800, so fx becomes 595; fy 105 fits.
	 */
	private void showSuspensionPanel(int startX, int startY, JComponent newPane) {
		curShowComp = newPane;
		int fx = startX - layeredPane.getLocationOnScreen().x;
		int fy = startY - layeredPane.getLocationOnScreen().y + 5;
		int w = newPane.getPreferredSize().width;
		int h = newPane.getPreferredSize().height;

		if ((fx + w) > layeredPane.getWidth())
			fx = layeredPane.getWidth() - w - 5;
		if ((fy + h) > layeredPane.getHeight())
			fy = layeredPane.getHeight() - h - 5;

		newPane.setBounds(fx, fy, w, h);

		// The glass panel goes in first at a layer just below the popup, so clicks outside the
		// popup reach the glass panel's listener.
		layeredPanelBeforeShowMenu();
		layeredPane.add(newPane);
		layeredPane.setLayer(newPane, Integer.MAX_VALUE, 0);
		layeredPane.validate();
		layeredPane.repaint();
	}

	private void layeredPanelBeforeShowMenu() {
		layeredPane.add(glassPane);
		// 遮罩层位于弹出面板之下
		layeredPane.setLayer(glassPane, Integer.MAX_VALUE - 1, 0);
	}

	private void layeredPaneHideGlassPanelAndDialog(JComponent comp) {
		// Removal holds the AWT tree lock so the two removals and the relayout happen as one step
		// relative to other component-tree changes.
		synchronized (getTreeLock()) {
			layeredPane.remove(glassPane);
			layeredPane.remove(comp);
			layeredPane.validate();
			layeredPane.repaint();
		}
	}
	
	/**
	 * Builds every widget and its static layout. initUI later replaces several of these settings:
	 * split weight, radio texts and the layouts of the item list and the layered pane.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents

                glassPane = new javax.swing.JPanel();
                appointInfoPane = new javax.swing.JPanel();
                jScrollPane2 = new javax.swing.JScrollPane();
                jPanel1 = new javax.swing.JPanel();
                basicPane = new javax.swing.JPanel();
                jLabel2 = new javax.swing.JLabel();
                jLabel4 = new javax.swing.JLabel();
                jLabel3 = new javax.swing.JLabel();
                customerNameTxFd = new javax.swing.JTextField();
                customerMobileTxFd = new javax.swing.JTextField();
                nDateRangePicker1 = new com.mitavio.ui.NDateRangePicker();
                jLabel5 = new javax.swing.JLabel();
                jRadioButton1 = new javax.swing.JRadioButton();
                jRadioButton2 = new javax.swing.JRadioButton();
                jRadioButton3 = new javax.swing.JRadioButton();
                jRadioButton4 = new javax.swing.JRadioButton();
                // The conflict label paints its rounded background through paintConflictLabel
                // before the normal painting draws the text on top.
                conflictLb = new javax.swing.JLabel() {
                	public void paint(Graphics g) {
                		paintConflictLabel(g);
                		super.paint(g);
                	}
                }
                ;
                nProcessingPanel1 = new com.mitavio.ui.NProcessingPanel();
                jLabel1 = new javax.swing.JLabel();
                jScrollPane1 = new javax.swing.JScrollPane();
                jTextArea1 = new javax.swing.JTextArea();
                jLabel6 = new javax.swing.JLabel();
                jScrollPane3 = new javax.swing.JScrollPane();
                jTextArea2 = new javax.swing.JTextArea();
                jLabel7 = new javax.swing.JLabel();
                jScrollPane4 = new javax.swing.JScrollPane();
                jTextArea3 = new javax.swing.JTextArea();
                jLabel8 = new javax.swing.JLabel();
                tipLbl = new javax.swing.JLabel();
                serverInfoPane = new javax.swing.JPanel();
                nScrollablePanel1 = new com.mitavio.ui.NScrollablePanel();
                addServerItemBtn = new javax.swing.JButton();
                buttonGroup1 = new javax.swing.ButtonGroup();
                cardPane = new javax.swing.JPanel();
                nWaitingPanel1 = new com.mitavio.ui.NWaitingPanel();
                centerPane = new javax.swing.JSplitPane();
                leftPane = new com.altarex.shop.client.ui.settlement.ConsumptionOfCustomerInfoPanel();
                rightCardPane = new javax.swing.JPanel();
                nWaitingPanel2 = new com.mitavio.ui.NWaitingPanel();
                rightCenterPane = new javax.swing.JPanel();
                layeredPane = new javax.swing.JLayeredPane();
                oKCancelPanel1 = new com.altarex.shop.client.ui.common.OKCancelPanel();

                glassPane.setOpaque(false);

                javax.swing.GroupLayout glassPaneLayout = new javax.swing.GroupLayout(glassPane);
                glassPane.setLayout(glassPaneLayout);
                glassPaneLayout.setHorizontalGroup(
                    glassPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGap(0, 100, Short.MAX_VALUE)
                );
                glassPaneLayout.setVerticalGroup(
                    glassPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGap(0, 100, Short.MAX_VALUE)
                );

                appointInfoPane.setMinimumSize(new java.awt.Dimension(0, 0));
                appointInfoPane.setPreferredSize(new java.awt.Dimension(0, 0));
                appointInfoPane.setLayout(new java.awt.BorderLayout());

                jScrollPane2.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

                jLabel2.setText("到店人姓名：");

                jLabel4.setText("预约时段：");

                jLabel3.setText("到店人手机号：");

                jLabel5.setText("预约来源：");

                // The four source radios share one group, so at most one is selected.
                buttonGroup1.add(jRadioButton1);
                jRadioButton1.setText("微信");
                jRadioButton1.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 0, 1, 0));

                buttonGroup1.add(jRadioButton2);
                jRadioButton2.setText("电话");
                jRadioButton2.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 0, 1, 0));

                buttonGroup1.add(jRadioButton3);
                jRadioButton3.setText("店铺");
                jRadioButton3.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 0, 1, 0));

                buttonGroup1.add(jRadioButton4);
                jRadioButton4.setText("其他线上");
                jRadioButton4.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 0, 1, 0));

                // The conflict label uses a font 2 points smaller with white text, which stands
                // out on the fill drawn in paintConflictLabel.
                conflictLb.setFont(conflictLb.getFont().deriveFont(conflictLb.getFont().getSize()-2f));
                conflictLb.setForeground(new java.awt.Color(255, 255, 255));
                conflictLb.setText(" 有冲突 ");

                javax.swing.GroupLayout nProcessingPanel1Layout = new javax.swing.GroupLayout(nProcessingPanel1);
                nProcessingPanel1.setLayout(nProcessingPanel1Layout);
                nProcessingPanel1Layout.setHorizontalGroup(
                    nProcessingPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGap(0, 16, Short.MAX_VALUE)
                );
                nProcessingPanel1Layout.setVerticalGroup(
                    nProcessingPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGap(0, 16, Short.MAX_VALUE)
                );

                jLabel1.setText("商家备注：");

                jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

                jTextArea1.setColumns(20);
                jTextArea1.setLineWrap(true);
                jTextArea1.setRows(2);
                jScrollPane1.setViewportView(jTextArea1);

                jLabel6.setText("顾客备注：");

                jScrollPane3.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

                jTextArea2.setColumns(20);
                jTextArea2.setLineWrap(true);
                jTextArea2.setRows(2);
                jScrollPane3.setViewportView(jTextArea2);

                jLabel7.setText("取消理由：");

                jScrollPane4.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

                jTextArea3.setColumns(20);
                jTextArea3.setLineWrap(true);
                jTextArea3.setRows(2);
                jScrollPane4.setViewportView(jTextArea3);

                jLabel8.setForeground(new java.awt.Color(255, 0, 0));
                jLabel8.setText("*");

                tipLbl.setFont(tipLbl.getFont().deriveFont(tipLbl.getFont().getSize()-1f));
                tipLbl.setText("<html>您也可以在右侧日历拖动框选时段</html>");

                javax.swing.GroupLayout basicPaneLayout = new javax.swing.GroupLayout(basicPane);
                basicPane.setLayout(basicPaneLayout);
                basicPaneLayout.setHorizontalGroup(
                    basicPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(basicPaneLayout.createSequentialGroup()
                        .addGap(0, 0, 0)
                        .addGroup(basicPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addComponent(jLabel4, javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel3, javax.swing.GroupLayout.Alignment.TRAILING)
                            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, basicPaneLayout.createSequentialGroup()
                                .addComponent(jLabel8)
                                .addGap(1, 1, 1)
                                .addComponent(jLabel2))
                            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, basicPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addComponent(jLabel1)
                                .addComponent(jLabel5)
                                .addComponent(jLabel6)
                                .addComponent(jLabel7)))
                        .addGap(1, 1, 1)
                        .addGroup(basicPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(basicPaneLayout.createSequentialGroup()
                                .addComponent(nDateRangePicker1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(nProcessingPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(conflictLb))
                            .addComponent(customerMobileTxFd)
                            .addComponent(customerNameTxFd)
                            .addComponent(jScrollPane1)
                            .addComponent(jScrollPane3)
                            .addComponent(jScrollPane4)
                            .addGroup(basicPaneLayout.createSequentialGroup()
                                .addGroup(basicPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(tipLbl, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addGroup(basicPaneLayout.createSequentialGroup()
                                        .addComponent(jRadioButton1)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jRadioButton2)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jRadioButton3)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jRadioButton4)))
                                .addGap(0, 0, Short.MAX_VALUE))))
                );
                basicPaneLayout.setVerticalGroup(
                    basicPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(basicPaneLayout.createSequentialGroup()
                        .addGap(0, 0, 0)
                        .addGroup(basicPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel2)
                            .addComponent(customerNameTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel8))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(basicPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel3)
                            .addComponent(customerMobileTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(basicPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                            .addComponent(jLabel4)
                            .addComponent(nDateRangePicker1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(conflictLb)
                            .addComponent(nProcessingPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(tipLbl, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(basicPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                            .addComponent(jLabel5)
                            .addComponent(jRadioButton1)
                            .addComponent(jRadioButton2)
                            .addComponent(jRadioButton3)
                            .addComponent(jRadioButton4))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(basicPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel1)
                            .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(basicPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel6)
                            .addComponent(jScrollPane3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(basicPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel7)
                            .addComponent(jScrollPane4, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGap(0, 0, 0))
                );

                javax.swing.GroupLayout nScrollablePanel1Layout = new javax.swing.GroupLayout(nScrollablePanel1);
                nScrollablePanel1.setLayout(nScrollablePanel1Layout);
                nScrollablePanel1Layout.setHorizontalGroup(
                    nScrollablePanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGap(0, 400, Short.MAX_VALUE)
                );
                nScrollablePanel1Layout.setVerticalGroup(
                    nScrollablePanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGap(0, 0, Short.MAX_VALUE)
                );

                javax.swing.GroupLayout serverInfoPaneLayout = new javax.swing.GroupLayout(serverInfoPane);
                serverInfoPane.setLayout(serverInfoPaneLayout);
                serverInfoPaneLayout.setHorizontalGroup(
                    serverInfoPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(nScrollablePanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                );
                serverInfoPaneLayout.setVerticalGroup(
                    serverInfoPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, serverInfoPaneLayout.createSequentialGroup()
                        .addGap(0, 0, 0)
                        .addComponent(nScrollablePanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                );

                javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
                jPanel1.setLayout(jPanel1Layout);
                jPanel1Layout.setHorizontalGroup(
                    jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(0, 0, 0)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(serverInfoPane, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(basicPane, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addGap(0, 0, 0))
                );
                jPanel1Layout.setVerticalGroup(
                    jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(0, 0, 0)
                        .addComponent(basicPane, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, 0)
                        .addComponent(serverInfoPane, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addContainerGap())
                );

                jScrollPane2.setViewportView(jPanel1);

                appointInfoPane.add(jScrollPane2, java.awt.BorderLayout.CENTER);

                addServerItemBtn.setText("添加服务");
                addServerItemBtn.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        addServerItemBtnActionPerformed(evt);
                    }
                });

                // The left card panel holds a waiting card and, below, the split pane as
                // "CONTENT"; initUI selects the content.
                cardPane.setLayout(new java.awt.CardLayout());
                cardPane.add(nWaitingPanel1, "WAIT");

                // Overridden in initUI by the screen-scaled weight.
                centerPane.setResizeWeight(0.21);

                leftPane.setMinimumSize(new java.awt.Dimension(0, 0));
                leftPane.setPreferredSize(new java.awt.Dimension(10, 10));
                centerPane.setLeftComponent(leftPane);

                rightCardPane.setPreferredSize(new java.awt.Dimension(0, 0));
                rightCardPane.setLayout(new java.awt.CardLayout());
                rightCardPane.add(nWaitingPanel2, "WAIT");

                rightCenterPane.setLayout(new java.awt.BorderLayout());
                rightCardPane.add(rightCenterPane, "CONTENT");

                centerPane.setRightComponent(rightCardPane);

                cardPane.add(centerPane, "CONTENT");

                // The layered pane fills the panel and the OK/Cancel bar sits at the bottom.
                setLayout(new java.awt.BorderLayout());

                // Replaced by LayeredPaneLayout in initUI, so these sizes only apply until then.
                javax.swing.GroupLayout layeredPaneLayout = new javax.swing.GroupLayout(layeredPane);
                layeredPane.setLayout(layeredPaneLayout);
                layeredPaneLayout.setHorizontalGroup(
                    layeredPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGap(0, 776, Short.MAX_VALUE)
                );
                layeredPaneLayout.setVerticalGroup(
                    layeredPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGap(0, 477, Short.MAX_VALUE)
                );

                add(layeredPane, java.awt.BorderLayout.CENTER);
                add(oKCancelPanel1, java.awt.BorderLayout.SOUTH);
            }// </editor-fold>//GEN-END:initComponents

    //添加预约项目
    private void addServerItemBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addServerItemBtnActionPerformed
    	// Requires appointmentInfo, which exists once the calendar load has succeeded; the add
    	// button is disabled until that load ends. The new item carries the appointment id, and
    	// buildAppointServerInfoItemPanel registers its panel, which is what
    	// reCalAppointmentServerInfoList reads later.
    	List<AppointmentServerInfo> appointmentServerInfoList = appointmentInfo.getAppointmentServerInfoList();
    	if(appointmentServerInfoList == null){
    		appointmentServerInfoList = new ArrayList<>();
    	}
    	//创建一个预约项
		AppointmentServerInfo serverInfo = new AppointmentServerInfo();
		serverInfo.setId(UUID.randomUUID().toString());
		serverInfo.setAppointmentId(appointmentInfo.getId());
		appointmentServerInfoList.add(serverInfo);
		buildAppointServerInfoItemPanel(serverInfo);
		// Scrolls to the bottom so the newly added item is visible.
		scroll2Max();
    }//GEN-LAST:event_addServerItemBtnActionPerformed

    /**更新日历中单个的数据
     * @param info
     */
    public void updateCalendarData(AppointmentInfo info){
    	//判断是否在当前日期中
    	if(DateUtil.isSameYearAndMonth(calendarEndTime, info.getEstimateStartTime())){
    		// If the edited appointment now starts in the month given by calendarEndTime, it
    		// replaces its old entry. Otherwise it is only removed, because it has left the
    		// displayed month. Both paths clear and redraw the calendar.
    		calendarComp.clearAll();
        	appointmentList.remove(info);
        	appointmentList.add(info);
    		filterCalendarAppointments();
    	}else{
    		calendarComp.clearAll();
    		appointmentList.remove(info);
    		filterCalendarAppointments();
    	}
    }
    
    /**增加日历的数据
     * @param info
     */
    public void addCalendarData(AppointmentInfo info){
    	// Adds one appointment to the month list and redraws the filtered calendar.
    	appointmentList.add(info);
    	filterCalendarAppointments();
    }
    
	/**刷新预约日历
	 * 
	 */
	public void refreshRightCalendar() {
		// Missing bounds default to the first and last moment of the current month, taken from
		// ClientContext's time. Only the month bounds are given to the agent; the other parameters
		// are null or empty.
		if (calendarStartTime == null) {
			calendarStartTime = DateUtil.getMinTimeOfMonthByDate(ClientContext.getCurrentTime());
		}
		if (calendarEndTime == null) {
			calendarEndTime = DateUtil.getMaxTimeOfMonthByDate(ClientContext.getCurrentTime());
		}
		getAppointmentCalendarAgent.setParam(null, null, null, "", calendarStartTime, calendarEndTime);
		getAppointmentCalendarAgent.start();
	}

	/**筛选预约日历的单
	 */
	public void filterCalendarAppointments() {
		// Moves the working appointment to the end of the list, present exactly once, before
		// filtering, so the calendar shows its latest edits.
		appointmentList.remove(appointmentInfo);
		appointmentList.add(appointmentInfo);
		List<AppointmentInfo> apppintmentList = filterAppointments(appointmentList);
		calendarComp.setData(apppintmentList, isChangeData, null, "addAppointment");
	}

	/**
	 * Returns clones, so marking an appointment as dated never changes the loaded list. Kept
	 * entries are pending-confirmation, scheduled or the working appointment itself. Example: an
	 * appointment pending confirmation whose start has passed becomes dated and is dropped unless
	 * it is the working one. When technicians are selected, only appointments with an item whose
	 * job number is selected remain, and appointments without items are dropped.
	 */
	private List<AppointmentInfo> filterAppointments(List<AppointmentInfo> list) {
		List<AppointmentInfo> apppintmentList = new ArrayList<AppointmentInfo>();
		if (selectedEmployees.isEmpty()) {
			if (list != null && !list.isEmpty()) {
				for (AppointmentInfo info : list) {
					AppointmentInfo appointmentInfo = info.clone();
					// 已过开始时间的待确认单标记为过期
					if (appointmentInfo.getStatus() == AppointmentStatusEnum.waitConfirm
							&& info.getEstimateStartTime().before(ClientContext.getCurrentTime())) {
						appointmentInfo.setStatus(AppointmentStatusEnum.dated);
					}
					//如果工单为当前的工单，则不用过滤，直接显示
					if(AppointmentStatusEnum.waitConfirm.equals(appointmentInfo.getStatus()) 
							|| AppointmentStatusEnum.schedule.equals(appointmentInfo.getStatus())
							|| appointmentInfo.equals(this.appointmentInfo)){
						apppintmentList.add(appointmentInfo);
					}
				}
			}
		} else {
			// An appointment qualifies as soon as one of its items has a selected job number;
			// empty job numbers are skipped.
			for (AppointmentInfo info : list) {
				AppointmentInfo appointmentInfo = info.clone();
				List<AppointmentServerInfo> appointmentServerInfoList = appointmentInfo.getAppointmentServerInfoList();
				boolean flag = false;
				if (appointmentServerInfoList != null && appointmentServerInfoList.size() > 0) {
					for (AppointmentServerInfo server : appointmentServerInfoList) {
						if (!flag && !StringUtil.isEmpty(server.getJobNumber())) {
							if (selectedEmployees.contains(server.getJobNumber())) {
								flag = true;
								break;
							}
						}
					}
					if (flag) {
						// 已过开始时间的待确认单标记为过期
						if (appointmentInfo.getStatus() == AppointmentStatusEnum.waitConfirm
								&& info.getEstimateStartTime().before(ClientContext.getCurrentTime())) {
							appointmentInfo.setStatus(AppointmentStatusEnum.dated);
						}
						//如果工单为当前的工单，则不用过滤，直接显示
						if(AppointmentStatusEnum.waitConfirm.equals(appointmentInfo.getStatus()) 
								|| AppointmentStatusEnum.schedule.equals(appointmentInfo.getStatus())
								|| appointmentInfo.equals(this.appointmentInfo)){
							apppintmentList.add(appointmentInfo);
						}
					}
				}
			}
		}

		return apppintmentList;
	}
	/**
	 * Sequence of the latest calendar load; responses with another sequence are ignored, so a slow
	 * reply for an earlier month cannot overwrite a newer one.
	 */
	private long getAppointCalendarSeq = 0;
	//加载预约单
	private AgentListener<PageResult<AppointmentInfo>> getAppointmentCalendarListener = new AgentListener<PageResult<AppointmentInfo>>() {
		// A new load empties the list and blocks adding items and OK until it finishes, because
		// add mode has no appointment yet.
		public void onStarted(long seq) {
			getAppointCalendarSeq = seq;
			appointmentList.clear();
			calendarComp.showWait();
			addServerItemBtn.setEnabled(false);
			oKCancelPanel1.setOKButtonEnabled(false);
		};

		public void onSucceeded(PageResult<AppointmentInfo> result, long seq) {
			if (getAppointCalendarSeq != seq) {
				return;
			}
			calendarComp.showSuccess();
			if (result != null && result.getPageList() != null) {
				for (AppointmentInfo appointmentInfo : result.getPageList()) {
					appointmentList.add(appointmentInfo.clone());
				}
				// The calendar is cleared only on the first load; isChangeData then becomes true
				// and is passed to setData on later redraws.
				if(!isChangeData){
					calendarComp.clearAll();
				}
				
				//新增模式，单据不存在，则创建一个新的预约单
				if(appointmentInfo == null && PanelOperationType.add.equals(opType)){
					appointmentInfo = initNewAppointmentInfo();
					calendarComp.setCurOperateAppointmentInfo(appointmentInfo);
					addCalendarData(appointmentInfo);
					setBasicAppointmentInfo(appointmentInfo);
				}else{
					calendarComp.setCurOperateAppointmentInfo(appointmentInfo);
					reCalSelectedEmployees();
					filterCalendarAppointments();
				}
				isChangeData = true;
			}else {
				appointmentList.clear();
				isChangeData = true;
				calendarComp.setData(appointmentList, isChangeData, null, "addAppointment");
			}
			addServerItemBtn.setEnabled(true);
			oKCancelPanel1.setOKButtonEnabled(true);
			//设置日历起始时间
			if(isUpdateInitDate){
				calendarComp.setDatePicker(appointmentInfo.getEstimateStartTime());
			}
			isUpdateInitDate = false;
		};

		public void onFailed(String errMsg, int errCode, long seq) {
			if (getAppointCalendarSeq != seq) {
				return;
			}
			// On failure the controls stay disabled and the calendar shows the error.
			addServerItemBtn.setEnabled(false);
			oKCancelPanel1.setOKButtonEnabled(false);
			calendarComp.showFailed(errMsg, errCode);
		};
	};

	//更新/添加预约单
	private AgentListener<AppointmentInfo> updateAppointmentAgentLis = new AgentListener<AppointmentInfo>() {
		// Controls are locked while saving, so the appointment cannot change mid-request.
		public void onStarted(long seq) {
			setCompEnable(false);
			oKCancelPanel1.gotoWaitMode("正在保存...");
		};

		public void onSucceeded(AppointmentInfo result, long seq) {
			setCompEnable(true);
			// A non-null result closes the dialog with it as showMe's return value; a null result
			// keeps the dialog open with an error.
			if (result != null) {
				oKCancelPanel1.gotoSuccessMode("保存成功");
				NInternalDiag<AppointmentInfo, JComponent> diag = NInternalDiag.findNInternalDiag(AddAppointmentInfoPanel.this);
				diag.hideDiag(result);
			} else {
				oKCancelPanel1.gotoErrorMode("保存失败");
			}
		};

		public void onFailed(String errMsg, int errCode, long seq) {
			setCompEnable(true);
			oKCancelPanel1.gotoErrorMode(errMsg, errCode);
		};
	};

	// 获取预约时间冲突的预约单数量
	private AgentListener<Integer> getConflictCountAgentListener = new AgentListener<Integer>() {
		// The spinner replaces the conflict marker while a count is pending; a count above zero
		// shows the marker.
		public void onStarted(long seq) {
			nProcessingPanel1.setVisible(true);
			conflictLb.setVisible(false);
		};

		public void onSucceeded(Integer result, long seq) {
			nProcessingPanel1.setVisible(false);
			if (result != null && result > 0) {
				conflictLb.setVisible(true);
			} else {
				conflictLb.setVisible(false);
			}
		}

		// A failed conflict query hides the spinner, leaves the marker hidden and shows the error
		// in the OK panel.
		public void onFailed(String errMsg, int errCode, long seq) {
			nProcessingPanel1.setVisible(false);
			oKCancelPanel1.gotoErrorMode(errMsg, errCode);
		}
	};

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel appointInfoPane;
    private javax.swing.JButton addServerItemBtn;
    private javax.swing.JPanel basicPane;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JPanel cardPane;
    private javax.swing.JSplitPane centerPane;
    private javax.swing.JLabel conflictLb;
    private javax.swing.JTextField customerMobileTxFd;
    private javax.swing.JTextField customerNameTxFd;
    /**
     * Transparent panel that catches clicks outside a floating popup.
     */
    private javax.swing.JPanel glassPane;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JRadioButton jRadioButton1;
    private javax.swing.JRadioButton jRadioButton2;
    private javax.swing.JRadioButton jRadioButton3;
    private javax.swing.JRadioButton jRadioButton4;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JScrollPane jScrollPane4;
    private javax.swing.JTextArea jTextArea1;
    private javax.swing.JTextArea jTextArea2;
    private javax.swing.JTextArea jTextArea3;
    /**
     * Holds the content card at layer 1, the glass panel and one popup at the top layers.
     */
    private javax.swing.JLayeredPane layeredPane;
    private com.altarex.shop.client.ui.settlement.ConsumptionOfCustomerInfoPanel leftPane;
    private com.mitavio.ui.NDateRangePicker nDateRangePicker1;
    private com.mitavio.ui.NProcessingPanel nProcessingPanel1;
    /**
     * Item panels in insertion order, followed by the add-service button as the last child.
     */
    private com.mitavio.ui.NScrollablePanel nScrollablePanel1;
    private com.mitavio.ui.NWaitingPanel nWaitingPanel1;
    private com.mitavio.ui.NWaitingPanel nWaitingPanel2;
    private com.altarex.shop.client.ui.common.OKCancelPanel oKCancelPanel1;
    private javax.swing.JPanel rightCardPane;
    private javax.swing.JPanel rightCenterPane;
    private javax.swing.JPanel serverInfoPane;
    private javax.swing.JLabel tipLbl;
    // End of variables declaration//GEN-END:variables
    
    class LayeredPaneLayout implements LayoutManager{

		/**
		 * Only the glass panel and the content card are sized, both to fill the pane; popups keep
		 * the bounds given in showSuspensionPanel.
		 */
		public void addLayoutComponent(String name, Component comp) {
			
		}

		public void removeLayoutComponent(Component comp) {
		}

		public Dimension preferredLayoutSize(Container parent) {
			return new Dimension(100, 100);
		}

		public Dimension minimumLayoutSize(Container parent) {
			return new Dimension(10, 10);
		}

		public void layoutContainer(Container parent) {
			glassPane.setBounds(0, 0, parent.getWidth(), parent.getHeight());
			cardPane.setBounds(0, 0, parent.getWidth(), parent.getHeight());
		}
    }
    
    /**增加删除结算的监听
     * @param lis
     */
    public void addDelSettlementListener(DelSettlementListener lis){
    	// The same listener is never registered twice.
    	if(!delSettlementListeners.contains(lis)){
    		delSettlementListeners.add(lis);
    	}
    }
    
    /**
     * Called after another appointment is edited from the calendar; the consumption arguments are
     * null on that path.
     */
    private void fireOnDelSettlement(Consumption oldConsumption, Consumption newConsumption, AppointmentInfo oldAppointment, AppointmentInfo newAppointment){
    	for(DelSettlementListener lis : delSettlementListeners){
    		lis.onDelSettlement(oldConsumption, newConsumption, oldAppointment, newAppointment);
    	}
    }

	/**
	 * Updates the left pane and the calendar as well, with true for the calendar flag, so all
	 * three agree on the customer.
	 */
	public void setCurCustomer(Customer curCustomer) {
		this.curCustomer = curCustomer;
		leftPane.setCurCustomer(curCustomer);
		calendarComp.setCurCustomer(curCustomer,true);
	}

	/**
	 * Used only when add mode builds its first service item.
	 */
	public void setCurEmployee(Employee curEmployee) {
		this.curEmployee = curEmployee;
	}
	
	
	/**
	 * Fill color of the rounded conflict marker.
	 */
	private Color conflictBg = Color.decode("#F26F6C");
    private void paintConflictLabel(Graphics g){
    	if(conflictLb.getText().isEmpty()){
    		return;
    	}
    	// Works on a copy of the graphics and disposes it, so the quality settings and color do
    	// not leak into the label's own text painting.
    	Graphics2D g2d = (Graphics2D) g.create();
		GraphicsTool.setQuanlifiedGraphics(g2d);
		g2d.setColor(conflictBg);
		// Fills the label's full size with corners of arc 8 in both directions.
		g2d.fillRoundRect(0, 0, conflictLb.getSize().width, conflictLb.getSize().height, 8, 8);
		g2d.dispose();
    }
	
	/**
	 * Locks or unlocks the editable controls during a save and for view mode; the customer memo
	 * and cancel reason are not touched because they are read-only anyway.
	 */
	private void setCompEnable(boolean flag){
		customerNameTxFd.setEditable(flag);
		customerMobileTxFd.setEditable(flag);
		nDateRangePicker1.setEnabled(flag);
		jRadioButton1.setEnabled(flag);
		jRadioButton2.setEnabled(flag);
		jRadioButton3.setEnabled(flag);
		jRadioButton4.setEnabled(flag);
		addServerItemBtn.setEnabled(flag);
		oKCancelPanel1.setOKButtonEnabled(flag);
		jTextArea1.setEditable(flag);
		for(AppointmentInfoItemPanel itemPanel : itemPaneMap.values()){
			itemPanel.setCompEnable(flag);
			// In view mode item close buttons stay hidden even when the controls are re-enabled
			// after a save.
			if(PanelOperationType.view.equals(opType)){
				itemPanel.setCloseBtnVisiable(false);
			}
		}
	}
	
	/**
	 * Asks for a zero-height strip at the form scroll bar's maximum, which brings the bottom of
	 * the list, where new items are added, into view.
	 */
	public void scroll2Max(){
        Dimension dim = nScrollablePanel1.getPreferredScrollableViewportSize();
        nScrollablePanel1.scrollRectToVisible(new Rectangle(0, jScrollPane2
                .getVerticalScrollBar().getMaximum(), dim.width, 0));
	}
	/**
	 * Reference screen width used in initUI's split-weight formula, together with resizeWeight.
	 */
	private int basicWidth = 1680;
	private int basicHeight = 1050;
	private double resizeWeight = 0.19;
	//是否是初始化时间
	private boolean isUpdateInitDate = false;
	
	//编辑姓名
	private DocumentListener customerNameDocumentListener = new DocumentListener() {
		// Every change to the name field, including those from setText, is trimmed into the
		// appointment and pushed to the calendar, so the calendar label follows typing.
		public void insertUpdate(DocumentEvent e) {
			if (appointmentInfo != null) {
				appointmentInfo.setCustomerName(customerNameTxFd.getText().trim());
				calendarComp.setCurOperateAppointmentInfo(appointmentInfo);
			}
		}
		public void removeUpdate(DocumentEvent e) {
			if (appointmentInfo != null) {
				appointmentInfo.setCustomerName(customerNameTxFd.getText().trim());
				calendarComp.setCurOperateAppointmentInfo(appointmentInfo);
			}
		}
		public void changedUpdate(DocumentEvent e) {
			if (appointmentInfo != null) {
				appointmentInfo.setCustomerName(customerNameTxFd.getText().trim());
				calendarComp.setCurOperateAppointmentInfo(appointmentInfo);
			}
		}
	};
	// 编辑电话
	private DocumentListener customerMobileDocumentListener = new DocumentListener() {
		// Same as the name listener, for the mobile number.
		public void insertUpdate(DocumentEvent e) {
			if (appointmentInfo != null) {
				appointmentInfo.setCustomerMobile(customerMobileTxFd.getText().trim());
				calendarComp.setCurOperateAppointmentInfo(appointmentInfo);
			}
		}
		public void removeUpdate(DocumentEvent e) {
			if (appointmentInfo != null) {
				appointmentInfo.setCustomerMobile(customerMobileTxFd.getText().trim());
				calendarComp.setCurOperateAppointmentInfo(appointmentInfo);
			}
		}
		public void changedUpdate(DocumentEvent e) {
			if (appointmentInfo != null) {
				appointmentInfo.setCustomerMobile(customerMobileTxFd.getText().trim());
				calendarComp.setCurOperateAppointmentInfo(appointmentInfo);
			}
		}
	};
}
