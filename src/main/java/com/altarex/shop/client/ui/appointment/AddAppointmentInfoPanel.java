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
import com.altarex.shop.client.util.CommonValidationTool;
import com.altarex.shop.client.util.JTextFieldLimit;
import com.altarex.shop.client.util.PanelOperationType;
import com.mitavio.sql.PageResult;
import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NDateRangePicker;
import com.mitavio.ui.NDateRangePickerListener;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NInternalDiagListener;
import com.mitavio.ui.NLabelMessageTool;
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
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * 增加预约单界面
 *
 */
public class AddAppointmentInfoPanel extends JPanel {

	/**
	 * Fixed height of the add-service button: 32 pixels times the look-and-feel scale, rounded up,
	 * so a scale of 1.25 gives 40 and 1.5 gives 48; initUI uses it as minimum, maximum and
	 * preferred height so the vertical box layout cannot stretch the button.
	 */
	private final static int ADD_SERVER_BTN_PER_HEIGHT = (int) Math.ceil(32 * NazcaLAFTool.getScaleFact());
	
	private final static float scale = NazcaLAFTool.getScaleFact();

	/**
	 * Fetches the appointments of the calendar's visible month; its replies are handled by
	 * getAppointmentCalendarListener.
	 */
	private GetAppointmentInfoListAgent getAppointmentCalendarAgent;

	/**
	 * Right-hand calendar; it is given the current customer, the appointment being edited and the
	 * filtered appointment list, and reports range drags, double clicks and month changes through
	 * the listeners registered in initAgentAndListener.
	 */
	private AppointmentCalendarComp calendarComp = null;
	
	/**
	 * Passed to calendarComp.setData; false until the first calendar fetch succeeds, so the
	 * success handler calls clearAll on the calendar only for that first fetch.
	 */
	private boolean isChangeData = false;
	
	/**
	 * Bounds of the month shown on the calendar and sent to the fetch agent; both stay null until
	 * refreshRightCalendar defaults them to the current month, and onMonthChanged replaces them.
	 */
	private Date calendarStartTime = null;

	private Date calendarEndTime = null;

	/**
	 * Clones of the fetched month's appointments plus appointmentInfo, which
	 * filterCalendarAppointments keeps as the last entry; this is the unfiltered source for the
	 * calendar.
	 */
	private List<AppointmentInfo> appointmentList = null;

	/**
	 * Job numbers of the technicians on the service items, rebuilt from itemPaneMap; when empty
	 * the calendar shows every open appointment, otherwise only those sharing one of these
	 * technicians.
	 */
	private List<String> selectedEmployees = null;
	
	/**
	 * Popup currently floating above the glass pane, so a click on the glass pane knows which
	 * component to remove.
	 */
	private JComponent curShowComp;

	/**
	 * Customer chosen in the left pane or loaded from the appointment; initNewAppointmentInfo
	 * copies its id, name and mobile into a new appointment.
	 */
	private Customer curCustomer = null;
	
	/**
	 * Created in the constructor as a synchronized list; addDelSettlementListener skips a listener
	 * already present.
	 */
	private List<DelSettlementListener> delSettlementListeners = null;
	
	/**
	 * Technician preset through setCurEmployee; read only by initNewAppointmentInfo when it builds
	 * the first service item of a new appointment.
	 */
	private Employee curEmployee = null;
	/**
	 * 原来的预约单，新增时，此变量为null
	 */
	private AppointmentInfo appointmentInfo;

	/**
	 * Gate for calAppointmentInfoTime: setBasicAppointmentInfo clears it so the end time loaded
	 * with an appointment is not recomputed while its first item panel is built, and
	 * buildAppointServerInfoItemPanel sets it afterwards.
	 */
	private boolean isCalTime = false;

	/**
	 * Item panels keyed by their service record; the linked map keeps insertion order, which
	 * matches the panel order in nScrollablePanel1 and is the order reCalAppointmentServerInfoList
	 * writes back into appointmentInfo.
	 */
	private Map<AppointmentServerInfo, AppointmentInfoItemPanel> itemPaneMap = new LinkedHashMap<AppointmentServerInfo, AppointmentInfoItemPanel>();

	/**
	 * Chooser obtained from ChooseServerInfoItemPanel.getInstance() when a service picker first
	 * opens, kept so the glass pane and dialog close handlers can reach it; null until then.
	 */
	private ChooseServerInfoItemPanel chooseServerInfoItemPanel;

    /**
     * Technician chooser, created anew each time an item's technician picker opens.
     */
    private ChooseServiceEmployeePanel chooseServiceEmployeePanel = null;

	/** 获取冲突预约单总数量 */
	private GetConflictAppointmentInfoCountAgent getConflictAppointmentInfoCountAgent = null;

	/** 新增或修改预约单 */
	private AddOrUpdateAppointmentAgent updateAppointmentAgent = null;

	/**
	 * Selects the branch in initData: add creates a new appointment after the first calendar
	 * fetch, update edits a clone and can cancel it, view disables the form; saving sends the
	 * update flag only in update mode.
	 */
	private PanelOperationType opType = PanelOperationType.add;

	/**
	 * Switches cardPane between its WAIT card and the CONTENT card holding the split pane.
	 */
	private CardLayoutWrapper wrap = null;

	/**
	 * Same switch for the calendar side, between its WAIT card and rightCenterPane.
	 */
	private CardLayoutWrapper rightWrap = null;

	/**
	 * True until the first customerChanged callback has run; that first callback leaves the
	 * arrival name and mobile fields as they are, so loaded values are not replaced by the
	 * customer record's.
	 */
	private boolean isInitArrivalInfo = true;

	///////////////////////////////////////////////////////////////////////////
	private int basicWidth = 1680;

	private int basicHeight = 1050;

	/**
	 * Share of the split pane given to the left side on a 1680-pixel-wide screen; initUI scales it
	 * to the actual screen width.
	 */
	private double resizeWeight = 0.19;

	/**
	 * Set in update and view modes so the first successful calendar fetch moves the calendar to
	 * the appointment's start date; cleared after that fetch so later fetches keep the month the
	 * user navigated to.
	 */
	private boolean isUpdateInitDate = false;

	/**
	 * Minute-precision format used for the creation time label.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	
	/**
	 * Unedited clone of the appointment passed in; the cancel button sends a clone of it, so
	 * cancelling uses the stored values rather than unsaved form edits.
	 */
	private AppointmentInfo oldAppointmentInfo;
	/////////////////////////////////////////////////////////////////////////////

	/**
	 * Creates new form AddAppointmentInfoPanel
	 */
	public AddAppointmentInfoPanel(PanelOperationType opType, AppointmentInfo appointmentInfo) {

		// Widgets must exist before the lists and the UI setup below touch them.
		initComponents();

		appointmentList = new ArrayList<AppointmentInfo>();
		selectedEmployees = new ArrayList<String>();
		delSettlementListeners = Collections.synchronizedList(new ArrayList<DelSettlementListener>());

		this.opType = opType;
		// Both copies are clones, so edits in this panel do not go through the caller's reference;
		// appointmentInfo is the working copy and oldAppointmentInfo stays as loaded, and in add
		// mode both remain null.
		if (appointmentInfo != null) {
			this.appointmentInfo = appointmentInfo.clone();
			this.oldAppointmentInfo = appointmentInfo.clone();
		}

		// Order matters: initUI creates calendarComp, which the listeners and initData use, and
		// the document listeners are attached before initData fills the text fields, so those
		// fills also reach appointmentInfo; the month request is started last.
		initUI();
		initAgentAndListener();
		initData();
		refreshRightCalendar(); // 刷新右侧日历
	}

	/**
	 * Adjusts visibility, labels and starting flags for the operation type; in add mode the
	 * working appointment is not built here but by the calendar fetch listener.
	 */
	private void initData() {
		// Add mode: default arrival name, with the WeChat source, customer note, cancel reason,
		// creation time and cancel button all hidden.
		if (PanelOperationType.add.equals(opType)) {
			isUpdateInitDate = false;
			
			// Default arrival name for a walk-in customer.
			customerNameTxFd.setText("散客");
			leftPane.setAddInfoForAppointment(true);
			// Takes whichever customer the left pane holds once it has been put into add mode.
			curCustomer = leftPane.getCurCustomer();

			calendarComp.setCurCustomer(curCustomer, true);

			jRadioButton1.setVisible(false); // 微信
			jLabel6.setVisible(false);
			jScrollPane3.setVisible(false);

			jLabel7.setVisible(false); // 取消理由
			jScrollPane4.setVisible(false); // 取消理由
			
			jLabel10.setVisible(false); //创建时间
			createTimeLbl.setVisible(false); //创建时间
			
			cancelOrderBtn.setVisible(false);

		} else if (PanelOperationType.update.equals(opType)) {

			// Update mode: fills the form from the clone, shows the cancel button unless the
			// appointment is already canceled, and relabels OK as accepting the order.
			isInitArrivalInfo = true;
			isUpdateInitDate = true;
			leftPane.setUpdateInfo(true);

			if (appointmentInfo != null) {

				setBasicAppointmentInfo(appointmentInfo);

				curCustomer = appointmentInfo.getCustomer();
				if (curCustomer != null) {
					leftPane.setCurCustomer(curCustomer);
				}
				calendarComp.setCurCustomer(curCustomer, true);
				
				if(appointmentInfo.getStatus()==AppointmentStatusEnum.canceled){
					cancelOrderBtn.setVisible(false);
				}else{
					cancelOrderBtn.setVisible(true);
				}
			}
			
			okBtn.setText("接单");

		} else if (PanelOperationType.view.equals(opType)) {

			// View mode: fills the form, then disables the editable controls and removes the add
			// button and tip, leaving only the close button.
			isInitArrivalInfo = true;
			isUpdateInitDate = true;
			leftPane.setUpdateInfo(true);
			cancelOrderBtn.setVisible(false);

			if (appointmentInfo != null) {
				setBasicAppointmentInfo(appointmentInfo);

				curCustomer = appointmentInfo.getCustomer();
				if (curCustomer != null) {
					leftPane.setCurCustomer(curCustomer);
					calendarComp.setCurCustomer(curCustomer, false);
				}
			}
			
			// Must follow setBasicAppointmentInfo so the item panels it built are disabled and
			// lose their delete buttons as well.
			setCompEnable(false);

			// Removed from the list rather than hidden; setBasicAppointmentInfo is what adds it
			// back, and it has already run at this point.
			nScrollablePanel1.remove(addServerItemBtn); //隐藏添加服务按钮
			tipLbl.setVisible(false);

			okBtn.setVisible(false);
			cancelOrderBtn.setVisible(false);

			closeBtn.setText("关闭");
		}

	}

	/**
	 * Default range starts at the minute after now and ends in the 59th minute after that; at
	 * 10:30:20 the picker shows about 10:31 to the end of the 11:30 minute. initNewAppointmentInfo
	 * computes the same range for a new appointment.
	 */
	private void initDateRange() {
		Date startDate = DateUtil.getMinSecondOfDate(DateUtil.addMinute2Date(new Date(), 1));
		Date endDate = DateUtil.getMaxSecondOfDate(DateUtil.addMinute2Date(startDate, 59));
		nDateRangePicker1.setDateRange(startDate, endDate);
	}

	private void initUI() {
		// Screen width scales the split weight below: at 1920 pixels and scale 1, 0.19 × 1680 /
		// 1920 gives about 0.166, so wider screens give the left pane a smaller share.
		int screenWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
		int screenHeight = Toolkit.getDefaultToolkit().getScreenSize().height;

		// 缩放后的resizeWeight
		centerPane.setResizeWeight(resizeWeight * basicWidth / screenWidth * NazcaLAFTool.getScaleFact());

		// Radio labels come from the enum's toString, so the four buttons match the sources
		// getAppointmentInfo maps them back to; shop is selected by default.
		jRadioButton1.setText(AppointmentSource.wechat.toString());
		jRadioButton2.setText(AppointmentSource.telephone.toString());
		jRadioButton3.setText(AppointmentSource.shop.toString());
		jRadioButton4.setText(AppointmentSource.otherOnLine.toString());
		jRadioButton3.setSelected(true);
		
		nProcessingPanel1.setVisible(false);
		conflictLb.setVisible(false); //预约时间冲突控件隐藏

		initDateRange();

		// The custom layout keeps cardPane and the glass pane sized to the whole layered pane,
		// while popups added later keep the bounds showSuspensionPanel gives them.
		layeredPane.setLayout(new LayeredPaneLayout());
		// 默认添加的一层是
		layeredPane.add(cardPane);
		// Layer 1 keeps the main content below the glass pane and popups, which use the two
		// highest layers.
		layeredPane.setLayer(cardPane, 1, 0);
		layeredPane.validate();
		layeredPane.repaint();

		// appointInfoPane, holding the form and service items, is added nowhere else in this
		// class, so it is the calendar component that displays it; the calendar itself fills the
		// right card.
		calendarComp = new AppointmentCalendarComp();
		calendarComp.showAll(true, appointInfoPane); // 显示右侧日历滚动面板
		rightCenterPane.add(calendarComp, BorderLayout.CENTER);

		// 标题面板样式
		basicPane.setUI(new NTitledPanelUI("预约信息", null, new Insets(10, 5, 10, 5)));
		serverInfoPane.setUI(new NTitledPanelUI("服务项目", null, new Insets(0, 5, 10, 5)));

		conflictLb.setToolTipText("时间冲突");
		
		nProcessingPanel1.setVisible(false);
		
		// A vertical box layout replaces the layout set in initComponents, so item panels and the
		// add button stack top to bottom.
		nScrollablePanel1.setLayout(new BoxLayout2(nScrollablePanel1, BoxLayout.Y_AXIS));
		nScrollablePanel1.setScrollableWidth(NScrollablePanel.Size.VIEWPORT);

		// Datetime mode makes the picker carry times, which the end-time calculation and the
		// conflict query depend on.
		nDateRangePicker1.setMode(NDateRangePicker.Mode.datetime);

		// 根据屏幕设置显示
		addServerItemBtn.setMinimumSize(new Dimension(addServerItemBtn.getPreferredSize().width, ADD_SERVER_BTN_PER_HEIGHT));
		addServerItemBtn.setMaximumSize(new Dimension(addServerItemBtn.getPreferredSize().width, ADD_SERVER_BTN_PER_HEIGHT));
        addServerItemBtn.setPreferredSize(new Dimension(addServerItemBtn.getPreferredSize().width, ADD_SERVER_BTN_PER_HEIGHT));
        addServerItemBtn.setBorder(new EmptyBorder(0, 0, 0, 0));
        addServerItemBtn.setUI(new AddServerItemButtonUI());

        jTextArea1.setDocument(new JTextFieldLimit(512)); // 商家备注限制最大长度

		// The add button starts as the only child and stays last, since
		// buildAppointServerInfoItemPanel inserts each item panel just before it.
		nScrollablePanel1.add(addServerItemBtn);

		// Only the CONTENT cards are ever shown by this class, and they are shown right away.
		wrap = new CardLayoutWrapper(cardPane);
		wrap.show("CONTENT");

		rightWrap = new CardLayoutWrapper(rightCardPane);
		rightWrap.show("CONTENT");

		{
			tipLbl.setForeground(Jk2cloudShopTheme.tipsMsgColor);
		}

		// 确定、取消按钮样式统一
		NComponentStyleTool.goodNewsStyle(okBtn);
		NComponentStyleTool.goodNewsStyle(cancelOrderBtn);
		NComponentStyleTool.infoStyle(closeBtn);

	}

	/**
	 * 展示自己
	 * 
	 * @param parent
	 * @param title
	 * @return 修改的预约单信息
	 */
	public AppointmentInfo showMe(JComponent parent, String title) {
		// Returns the value the dialog is hidden with: the saved appointment after a successful
		// save, the canceled appointment from the cancel button, or whatever hideDiag() without a
		// value yields when closed.
		NInternalDiag<AppointmentInfo, JComponent> dialog = new NInternalDiag<AppointmentInfo, JComponent>(title, this);
		dialog.setResizable(true);
		dialog.setCloseButtonVisible(true);
		dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

		dialog.addNInternalDiagListener(new NInternalDiagListener() {
			@Override
			public void onClosing(NInternalDiag nid) {
			}

			@Override
			public void onClosed(NInternalDiag nid) {
				// 去掉所有添加的listener
				ConsumptionContext.getInstance().removeAllListeners();
				ConsumptionContext.getInstance().removeAllRecordDiscountChangeListeners();
				ConsumptionContext.getInstance().removeMainServiceEmployeeChangeListeners();
				ConsumptionContext.getInstance().removeFamiliarEmployeeChangeListeners();
				// Null when no service picker was opened in this dialog.
				if (chooseServerInfoItemPanel != null) {
					chooseServerInfoItemPanel.initInstance();
				}
			}

			@Override
			public void onShowingDone(NInternalDiag nid) {
				// Focus goes to the customer pane once the dialog is shown.
				leftPane.setDefaultFocus();
			}
		});
		return dialog.showInternalDiag(parent, NInternalDiag.INIT_SIZE_MODE_MAX);
	}

	/**
	 * Builds the working appointment for add mode: a random id, the current customer's details,
	 * one blank service item linked back by appointment id, the default one-hour range from the
	 * next minute, shop as source and schedule as status.
	 */
	private AppointmentInfo initNewAppointmentInfo() {
		AppointmentInfo appointmentInfo = new AppointmentInfo();
		appointmentInfo.setId(UUID.randomUUID().toString());
		appointmentInfo.setCustomer(curCustomer);
		if (curCustomer != null) {
			appointmentInfo.setCustomerId(curCustomer.getId());
			appointmentInfo.setCustomerName(curCustomer.getName()); // 从客户资料带过来的
			appointmentInfo.setCustomerMobile(curCustomer.getMobile());
		}

		List<AppointmentServerInfo> appointmentServerInfoList = new ArrayList<AppointmentServerInfo>();
		AppointmentServerInfo appointmentServerInfo = new AppointmentServerInfo();
		appointmentServerInfo.setId(UUID.randomUUID().toString());
		appointmentServerInfo.setAppointmentId(appointmentInfo.getId());
		// A technician preset through setCurEmployee before the first fetch succeeds is assigned
		// to this first item.
		if (curEmployee != null) {
			appointmentServerInfo.setJobNumber(curEmployee.getJobNumber());
			appointmentServerInfo.setEmployee(curEmployee);
		}
		appointmentServerInfoList.add(appointmentServerInfo);
		appointmentInfo.setAppointmentServerInfoList(appointmentServerInfoList);

		Date startDate = DateUtil.getMinSecondOfDate(DateUtil.addMinute2Date(new Date(), 1));
		Date endDate = DateUtil.getMaxSecondOfDate(DateUtil.addMinute2Date(startDate, 59));
		appointmentInfo.setEstimateStartTime(startDate);
		appointmentInfo.setEstimateEndTime(endDate);
		appointmentInfo.setAppointmentSource(AppointmentSource.shop);
		appointmentInfo.setStatus(AppointmentStatusEnum.schedule);

		return appointmentInfo;
	}

	/**
	 * Registers the agent listeners and the UI callbacks; most callbacks end by passing
	 * appointmentInfo back to the calendar so its block follows the form.
	 */
	private void initAgentAndListener() {

		getAppointmentCalendarAgent = new GetAppointmentInfoListAgent();
		getAppointmentCalendarAgent.addListener(getAppointmentCalendarListener);

		updateAppointmentAgent = new AddOrUpdateAppointmentAgent();
		updateAppointmentAgent.addListener(updateAppointmentAgentLis);
		
		getConflictAppointmentInfoCountAgent = new GetConflictAppointmentInfoCountAgent();
		getConflictAppointmentInfoCountAgent.addListener(getConflictCountAgentListener);

		// A range picked in the form is written into appointmentInfo with a fresh conflict check,
		// then the calendar moves to the start date.
		nDateRangePicker1.addDateRangePickerListener(new NDateRangePickerListener() {
			@Override
			public void onDateRangeSelected(Date startDate, Date endDate) {
				calConflictAppointmentInfo();
				calendarComp.setCurOperateAppointmentInfo(appointmentInfo);
				calendarComp.setDatePicker(startDate);
			}
		});

		// A release on the glass pane, which covers everything under a popup, closes that popup;
		// the choosers also drop their inner panes.
		glassPane.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				layeredPaneHideGlassPanelAndDialog(curShowComp);
				if (curShowComp instanceof ChooseServerInfoItemPanel) {
					chooseServerInfoItemPanel.removeAllPane();
				}
                if (curShowComp instanceof ChooseServiceEmployeePanel) {
                    chooseServiceEmployeePanel.removeAllPane();
                }
			}
		});

		// Customer pane callbacks: its customer list popup is placed through the same glass pane
		// mechanism as the other pickers.
		leftPane.addCustomerChangeListener(new CustomerChangeListener() {

			@Override
			public void showCustomerList(int x, int y, ChooseCustomerPanel panel) {
				showSuspensionPanel(x, y, panel);
			}

			@Override
			public void hideChooseCustomerPane(ChooseCustomerPanel panel) {
				layeredPaneHideGlassPanelAndDialog(panel);
			}

			@Override
			public void onSearchStart() {
			}

			@Override
			public void onSearchSuccess(List<Customer> list) {
			}

			@Override
			public void onSearchFaild(int errorCode, String errorMsg) {
			}

			@Override
			public void customerChanged(Customer customer) {
				// The customer link always follows the selection; name and mobile are copied only
				// from the second callback on, because isInitArrivalInfo is cleared at the end of
				// this handler.
				curCustomer = customer;
				calendarComp.setCurCustomer(curCustomer, true);
				if (!isInitArrivalInfo) {
					customerNameTxFd.setText(curCustomer.getName());
					customerMobileTxFd.setText(curCustomer.getMobile());
				}
				if (appointmentInfo != null) {
					appointmentInfo.setCustomer(customer);
					appointmentInfo.setCustomerId(customer.getId());
					if (!isInitArrivalInfo) {
						appointmentInfo.setCustomerName(customer.getName());
						appointmentInfo.setCustomerMobile(customer.getMobile());
					}

					calendarComp.setCurOperateAppointmentInfo(appointmentInfo);
				}
				isInitArrivalInfo = false;
			}
		});

		// Calendar callbacks: dragging out a range puts it in the picker, and double-clicking an
		// appointment opens its own edit dialog.
		calendarComp.addAppointmentOfCalendarListener(new AppointmentOfCalendarListener() {
			@Override
			public void onSelectedAppointment(AppointmentInfo info) {
			}

			@Override
			public void onAddAppointment(Date startTime, Date endTime) {
				// Copies the dragged range into the picker, then updates appointmentInfo and the
				// conflict label from it.
				nDateRangePicker1.setDateRange(startTime, endTime);
				calConflictAppointmentInfo();
				calendarComp.setCurOperateAppointmentInfo(appointmentInfo);
			}

			@Override
			public void onUpdateAppointment(AppointmentInfo info) {
			}

			@Override
			public void onDoubleClickAppointment(AppointmentInfo info) {
				// Edits the clicked appointment as a clone in a nested dialog; a non-null result
				// replaces it in the calendar data and is reported to the DelSettlementListeners
				// with the pre-edit clone and no consumption records.
				AddAppointmentInfoItemPanel infoPanel = new AddAppointmentInfoItemPanel();
				infoPanel.setIsUpdate(true); //修改预约单
				infoPanel.setAppointmentInfo(info.clone());
				NInternalDiag<AppointmentInfo, JComponent> dialog = new NInternalDiag<AppointmentInfo, JComponent>(
						"修改预约单", null, infoPanel);
				dialog.setResizable(true);
				dialog.setCloseButtonVisible(true);
				dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
				AppointmentInfo appointInfo = dialog.showInternalDiag(getRootPane(), NInternalDiag.INIT_SIZE_MODE_FILL_HEIGHT);
				if (appointInfo != null) {
					updateCalendarData(appointInfo);
					fireOnDelSettlement(null, null, info.clone(), appointInfo);
				}
			}
		});

		calendarComp.addCanendarMonthChangedListener(new CalendarMonthChangedListener() {
			@Override
			public void onMonthChanged(Date startTime, Date endTime) {
				// A month change replaces the fetch range and reloads; the listed appointments are
				// cleared when the fetch starts.
				calendarStartTime = startTime;
				calendarEndTime = endTime;
				refreshRightCalendar();
			}
		});

		// The OK of oKCancelPanel1 saves like okBtn, and its cancel closes the enclosing dialog
		// without a value.
		oKCancelPanel1.addOKCancelListener(new OKCancelPanelListener() {
			@Override
			public void onOKClicked() {
				saveAppointmentInfo();
			}

			@Override
			public void onCancelClicked() {
				NInternalDiag<AppointmentInfo, JComponent> diag = NInternalDiag
						.findNInternalDiag(AddAppointmentInfoPanel.this);
				diag.hideDiag();
			}
		});

		// Typing in the name or mobile field updates appointmentInfo at once, not only at save
		// time.
		customerNameTxFd.getDocument().addDocumentListener(customerNameDocumentListener);
		customerMobileTxFd.getDocument().addDocumentListener(customerMobileDocumentListener);
	}

	/**
	 * Does nothing while appointmentInfo is still null, that is before the first calendar fetch in
	 * add mode; the buttons are also disabled during that fetch.
	 */
	private void saveAppointmentInfo() {
		if (appointmentInfo != null && infoValidata()) {

			// Copies the form into appointmentInfo and rebuilds its service list from the item
			// panels, so the checks below see the current items.
			getAppointmentInfo(); // 获取预约单信息
			// Saving always leaves the appointment scheduled with no cancel reason, whatever
			// status it had.
			appointmentInfo.setStatus(AppointmentStatusEnum.schedule);
			appointmentInfo.setCanceledReason(null);
			
			List<AppointmentServerInfo> appointmentServerInfoList = appointmentInfo
					.getAppointmentServerInfoList();
			// An empty service list, or one with no technician anywhere, asks for confirmation;
			// showPromptMessagePane saves only if the user agrees, and returning here skips the
			// direct save.
			if (appointmentServerInfoList == null || appointmentServerInfoList.isEmpty()) {
				String str = "<html>该预约单暂未添加任何服务项目，继续操作，该预约单将无法显示在员工的预约列表，建议您添加服务项目并指定技师后再进行确定操作，是否继续？<br />"
						+ "<font color=\"#c47f2d\">提示：确定后您需在全部预约列表修改预约单并指定技师后才能进行开单。</font></html>";
				showPromptMessagePane(str);
				return;
			}
			
			//判断服务项目是否有员工被指定
			boolean hasEmployee = false;
			// One item with a job number is enough; items with technician, none and none pass
			// straight to the save.
			for (AppointmentServerInfo appointmentServerInfo : appointmentServerInfoList) {
				if (appointmentServerInfo.getJobNumber() != null) {
					hasEmployee = true;
					break;
				}
			}
			if (!hasEmployee) {
				String str = "<html>该预约单暂未指定技师，继续操作，该预约单将无法显示在员工的预约列表，建议您指定技师后再进行确定操作，是否继续？<br />"
						+ "<font color=\"#c47f2d\">提示：确定后您需在全部预约列表修改预约单并指定技师后才能进行开单。</font></html>";
				showPromptMessagePane(str);
				return;
			} else {
				// The boolean marks the call as an update only in update mode; add mode sends
				// false.
				updateAppointmentAgent.setArguments(appointmentInfo, appointmentInfo.getCustomer(),
						PanelOperationType.update.equals(opType));
				updateAppointmentAgent.start();
			}
		}
	}

	/**
	 * Shows the warning in a prompt without its view and update buttons; a Boolean true starts the
	 * same save as saveAppointmentInfo, while false or null, such as closing the prompt, leaves
	 * the form open for edits.
	 */
	private void showPromptMessagePane(String str) {
		EmptyServerEmpPromptPanel empPromptPanel = new EmptyServerEmpPromptPanel();
		empPromptPanel.setPromptMessage(str);
		empPromptPanel.setViewAndUpdateBtnVisible(false);
		Boolean b = empPromptPanel.showMe(this, "提示");
		if (b != null && b) {
			appointmentInfo.setStatus(AppointmentStatusEnum.schedule);
			appointmentInfo.setCanceledReason(null);
			updateAppointmentAgent.setArguments(appointmentInfo, appointmentInfo.getCustomer(),
					PanelOperationType.update.equals(opType));
			updateAppointmentAgent.start();
		}
	}

	/**
	 * Checks the form in order and stops at the first failure, showing its message in nActionPane1
	 * and giving the field the error style; fields that already passed are reset to the normal
	 * style.
	 */
	private boolean infoValidata() {
		String customerName = customerNameTxFd.getText().trim();
		if (StringUtil.isEmpty(customerName)) {
			nActionPane1.switch2ErrorMode("请输入到店人姓名");
			NComponentStyleTool.errorStyle(customerNameTxFd);
			return false;
		}
		// Length is measured after trimming: 64 characters pass, 65 fail.
		if (customerName.length() > 64) {
			nActionPane1.switch2ErrorMode("到店人姓名不能超过64个字符");
			NComponentStyleTool.errorStyle(customerNameTxFd);
			return false;
		}
		NComponentStyleTool.normalStyle(customerNameTxFd);

		String mobile = customerMobileTxFd.getText().trim();
		// Mobile is optional: blank passes, otherwise it must match CommonValidationTool.MOBILE.
		if (!StringUtil.isEmpty(mobile) && !Pattern.matches(CommonValidationTool.MOBILE, mobile)) {
			nActionPane1.switch2ErrorMode("到店人手机号格式有误");
			NComponentStyleTool.errorStyle(customerMobileTxFd);

			return false;
		}
		NComponentStyleTool.normalStyle(customerMobileTxFd);

		Date startTime = nDateRangePicker1.getStartDate();
		Date endTime = nDateRangePicker1.getEndDate();
		// "Now" is cut to the minute like the picked start, so the current minute passes.
		Date nowTime = DateUtil.getMinSecondOfDate(new Date());
		if (startTime == null) {
			nActionPane1.switch2ErrorMode("请选择预计时段开始时间");
			NComponentStyleTool.errorStyle(nDateRangePicker1);
			return false;
		} else if (startTime.getTime() < nowTime.getTime()) {
			nActionPane1.switch2ErrorMode("预计时段开始时间不能小于当前时间");
			NComponentStyleTool.errorStyle(nDateRangePicker1);
			return false;
		} else {
			NComponentStyleTool.normalStyle(nDateRangePicker1);
		}

		if (endTime == null) {
			nActionPane1.switch2ErrorMode("请选择预计到店结束时间");
			NComponentStyleTool.errorStyle(nDateRangePicker1);
			return false;
		} else if (endTime.getTime() < nowTime.getTime()) {
			nActionPane1.switch2ErrorMode("预计到店结束时间不能小于当前时间");
			NComponentStyleTool.errorStyle(nDateRangePicker1);
			return false;
		} else if (endTime.getTime() < startTime.getTime()) {
			nActionPane1.switch2ErrorMode("结束时间不能小于开始时间");
			NComponentStyleTool.errorStyle(nDateRangePicker1);
			return false;
		} else {
			NComponentStyleTool.normalStyle(nDateRangePicker1);
		}

		// The four radios share buttonGroup1, so at most one is selected; this only catches the
		// case of none.
		if (!jRadioButton1.isSelected() && !jRadioButton2.isSelected() && !jRadioButton3.isSelected()
				&& !jRadioButton4.isSelected()) {
			nActionPane1.switch2ErrorMode("请选择预约来源");
			return false;
		}

		return true;
	}

	/**
	 * 获取已选择的服务项目列表
	 */
	private List<ServerInfo> calExistServerInfoList() {
		// Collects the services of items whose ServerInfo has a service number, skipping null
		// items and blank choices; the result goes to the chooser's setExistServerInfoList.
		List<ServerInfo> list = new ArrayList<ServerInfo>();
		if (appointmentInfo != null) {
			List<AppointmentServerInfo> appointmentServerInfoList = appointmentInfo.getAppointmentServerInfoList();
			if (appointmentServerInfoList != null) {
				for (AppointmentServerInfo appointmentServerInfo : appointmentServerInfoList) {
					if (appointmentServerInfo != null) {
						if (appointmentServerInfo.getServerInfo() != null) {
							if (appointmentServerInfo.getServerInfo().getServerNum() != null) {
								list.add(appointmentServerInfo.getServerInfo());
							}
						}
					}
				}
			}
		}
		return list;
	}

	/**
	 * 页面布局刷新
	 */
	private void setBasicAppointmentInfo(AppointmentInfo appointmentInfo) {
		// Suspends end-time recalculation while the panels are rebuilt from the loaded record.
		isCalTime = false;

		// Clears the item list but puts the add button back as the only child, ready for panels to
		// be inserted before it.
		nScrollablePanel1.removeAll();
		nScrollablePanel1.add(addServerItemBtn);

		if (appointmentInfo != null) {

			if(appointmentInfo.getCreateTime()!=null){
				createTimeLbl.setText(sdf.format(appointmentInfo.getCreateTime()));
			}else{
				createTimeLbl.setText("--");
			}
            customerNameTxFd.setText(appointmentInfo.getCustomerName());
			customerMobileTxFd.setText(appointmentInfo.getCustomerMobile());

			// Shows the stored conflict flag until a new conflict query replaces it.
			conflictLb.setVisible(appointmentInfo.isHasConflict());

			// A WeChat source locks all four radios so it cannot be changed; any other source
			// hides the WeChat radio and the customer note.
			AppointmentSource appointmentSource = appointmentInfo.getAppointmentSource();
			if (appointmentSource != null) {
				if (appointmentSource.equals(AppointmentSource.wechat)) {
					jRadioButton1.setSelected(true);
					jRadioButton1.setEnabled(false);
					jRadioButton2.setEnabled(false);
					jRadioButton3.setEnabled(false);
					jRadioButton4.setEnabled(false);
				} else if (appointmentSource.equals(AppointmentSource.telephone)) {
					jRadioButton2.setSelected(true);
					jRadioButton1.setVisible(false);
					jLabel6.setVisible(false);
					jScrollPane3.setVisible(false);
				} else if (appointmentSource.equals(AppointmentSource.shop)) {
					jRadioButton3.setSelected(true);
					jRadioButton1.setVisible(false);
					jLabel6.setVisible(false);
					jScrollPane3.setVisible(false);
				} else if (appointmentSource.equals(AppointmentSource.otherOnLine)) {
					jRadioButton4.setSelected(true);
					jRadioButton1.setVisible(false);
					jLabel6.setVisible(false);
					jScrollPane3.setVisible(false);
				}
			}

			jTextArea1.setText(appointmentInfo.getMemo());
			
			// The customer note is read-only, and getAppointmentInfo does not copy it back.
			jTextArea2.setEditable(false); //不可编辑
			jTextArea2.setText(appointmentInfo.getUserMemo());
			
			// The cancel reason is shown, read-only, only for a canceled appointment.
			if(AppointmentStatusEnum.canceled.equals(appointmentInfo.getStatus())){
				jTextArea3.setEditable(false);
				jTextArea3.setText(appointmentInfo.getCanceledReason());
				jLabel7.setVisible(true); //取消理由
				jScrollPane4.setVisible(true); //取消理由
				jTextArea3.setVisible(true); //取消理由
			}else{
				jLabel7.setVisible(false); //取消理由
				jScrollPane4.setVisible(false); //取消理由
				jTextArea3.setVisible(false); //取消理由
			}

			// The loaded range is kept in locals because building the item panels below can move
			// the picker's end and write the picker range into appointmentInfo.
			Date startTime = appointmentInfo.getEstimateStartTime();
			Date endTime = appointmentInfo.getEstimateEndTime();
			nDateRangePicker1.setDateRange(startTime, endTime);

			List<AppointmentServerInfo> appointmentServerInfoList = appointmentInfo.getAppointmentServerInfoList();
			// An appointment without items still gets one blank item panel; that record is not in
			// appointmentInfo's list until reCalAppointmentServerInfoList rebuilds it from the
			// panels.
			if (appointmentServerInfoList != null && !appointmentServerInfoList.isEmpty()) {

				for (AppointmentServerInfo appointmentServerInfo : appointmentServerInfoList) {
					buildAppointServerInfoItemPanel(appointmentServerInfo);
				}

			} else {

				AppointmentServerInfo appointmentServerInfo = new AppointmentServerInfo();
				appointmentServerInfo.setId(UUID.randomUUID().toString());
				buildAppointServerInfoItemPanel(appointmentServerInfo);
			}

			// Restores the loaded range after the panels are built: from the second panel on,
			// calAppointmentInfoTime resets the end from the service durations, and
			// calConflictAppointmentInfo copied that into appointmentInfo.
			nDateRangePicker1.setDateRange(startTime, endTime);
			appointmentInfo.setEstimateStartTime(startTime);
			appointmentInfo.setEstimateEndTime(endTime);
		}

		nScrollablePanel1.revalidate();
		nScrollablePanel1.repaint();
	}

	/**
	 * 展示服务项目
	 */
	private void buildAppointServerInfoItemPanel(final AppointmentServerInfo appointmentServerInfo) {
		// Creates one item panel with callbacks for deleting it and for its service and technician
		// pickers; the callbacks capture both the panel and this record.
		final AppointmentInfoItemPanel itemPanel = new AppointmentInfoItemPanel();
		itemPanel.addAppointmentInfoItemDelListener(new AppointmentInfoItemChangedListener() {
			@Override
			public void onAppointmentInfoItemDel(AppointmentServerInfo appointmentServerInfo) {
				// Deletion keeps the map and the panel list in step, then recomputes what depends
				// on the items: service list, end time, conflict, calendar filter and
				// delete-button visibility.
				AppointmentInfoItemPanel itemP = itemPaneMap.get(appointmentServerInfo);
				nScrollablePanel1.remove(itemP);
				itemPaneMap.remove(appointmentServerInfo);

				List<AppointmentServerInfo> list = reCalAppointmentServerInfoList();
				appointmentInfo.setAppointmentServerInfoList(list);

				calAppointmentInfoTime();
				calConflictAppointmentInfo();
				calendarComp.setCurOperateAppointmentInfo(appointmentInfo);
				filterCalendarAppointments();

				calServerItemCloseVisiable();

				nScrollablePanel1.revalidate();
				nScrollablePanel1.repaint();
			}

			@Override
			public void onShowChooseServerInfo(int x, int y) {
				// A chosen service is written into the record held by itemPanel, then the service
				// list, end time and conflict check are refreshed.
				chooseServerInfoItemPanel = ChooseServerInfoItemPanel.getInstance();
				chooseServerInfoItemPanel.addChooseChooseServerInfoItemListener(new ChooseChooseServerInfoItemListener() {
					@Override
					public void onChooseChooseServerInfoItem(ServerInfo serverInfo) {
						AppointmentServerInfo info = itemPanel.getAppointmentServerInfo();
						info.setServerInfo(serverInfo);
						// A null choice, or one without a service number, leaves the item's
						// service name and number null.
						info.setServerName(serverInfo == null || serverInfo.getServerNum() == null ? null : serverInfo.getName());
						info.setServerNum(serverInfo == null ? null : serverInfo.getServerNum());
						itemPanel.setAppointmentServerInfo(info);

						layeredPaneHideGlassPanelAndDialog(chooseServerInfoItemPanel);
						chooseServerInfoItemPanel.removeAllPane();
						
						List<AppointmentServerInfo> list = reCalAppointmentServerInfoList();
						appointmentInfo.setAppointmentServerInfoList(list);

						calAppointmentInfoTime();
						calConflictAppointmentInfo();
						calendarComp.setCurOperateAppointmentInfo(appointmentInfo);
					}

					@Override
					public void closePanel() {
						layeredPaneHideGlassPanelAndDialog(chooseServerInfoItemPanel);
						chooseServerInfoItemPanel.removeAllPane();
					}
				});
				// The popup is placed first, then loaded and given the services from
				// calExistServerInfoList and this item's current service.
				showSuspensionPanel(x, y, chooseServerInfoItemPanel);
				chooseServerInfoItemPanel.initData();
				chooseServerInfoItemPanel.setExistServerInfoList(calExistServerInfoList());
				chooseServerInfoItemPanel.setCheckedServerInfo(appointmentServerInfo.getServerInfo());
			}

			@Override
			public void onShowChooseEmployeeInfo(int x, int y) {
			    // The technician chooser starts with this item's current technician, if any, and
			    // with isRadioChoice(false).
			    List<Employee> employees = new ArrayList<Employee>();
                Employee emp = appointmentServerInfo.getEmployee();
                if (emp != null) {
                    employees.add(emp);
                }
                chooseServiceEmployeePanel = new ChooseServiceEmployeePanel();
                chooseServiceEmployeePanel.addSearchListener(new QuerySelectServiceEmployeeListener() {
                    @Override
                    public void getSelectServiceEmployee4Radio(Employee employee, boolean isCheck) {
                    }

                    @Override
                    public void getSelectServiceEmployee(Employee employee,boolean isCheck) {
                    	// Checking assigns the employee to this item, unchecking clears it, and
                    	// the popup closes after either.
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
                        // The technician list is rebuilt before filtering, so the calendar shows
                        // appointments of the technicians now on the items.
                        reCalSelectedEmployees();
                        filterCalendarAppointments();
                        
                        calendarComp.setCurOperateAppointmentInfo(appointmentInfo);
                        
                        // 选择员工后，请求该员工在所选时段内的预约是否有冲突，如果有冲突，则显示“有冲突”。
                        // 这只能针对第一个员工的冲突
                        String jobNum = null;
                        
                        // The conflict query runs only when this item is the first item panel: the
                        // loop stops at the first panel, and jobNum stays null if that panel holds
                        // another record or its technician was just removed.
                        Component[] components = nScrollablePanel1.getComponents();
            			for (int i = 0; i < components.length; i++) {
            				Component component = components[i];
            				if (component instanceof AppointmentInfoItemPanel) {
            					AppointmentInfoItemPanel firstItemPanel = (AppointmentInfoItemPanel) component;
            					AppointmentServerInfo firstInfo = firstItemPanel.getAppointmentServerInfo();
            					if (firstInfo != null) {
            						if (firstInfo.getId().equals(appointmentServerInfo.getId())) {
            							//如果员工被删除，则employee为null
                                		jobNum = firstInfo.getJobNumber();
            						}
            					}
            					break;
            				}
            			}
                        if (jobNum != null) {
                            getConflictAppointmentInfoCountAgent.setAgrument(appointmentInfo.getId(), jobNum,
        							nDateRangePicker1.getStartDate(), nDateRangePicker1.getEndDate());
        					getConflictAppointmentInfoCountAgent.start();
                        }
                    }

                    @Override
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

		// The map entry and panel are added before the recalculations below, which read
		// nScrollablePanel1's children and need this panel among them.
		itemPanel.setAppointmentServerInfo(appointmentServerInfo);
		itemPaneMap.put(appointmentServerInfo, itemPanel);
		// Index count minus one puts the panel just above the add button; with only the button
		// present it goes at index 0.
		nScrollablePanel1.add(itemPanel, nScrollablePanel1.getComponentCount() - 1);
		
		// While isCalTime is false, that is for the first panel built by setBasicAppointmentInfo,
		// the end time stays as loaded.
		calAppointmentInfoTime();
		calConflictAppointmentInfo();
		calendarComp.setCurOperateAppointmentInfo(appointmentInfo);
		
		isCalTime = true;
		// With a single panel its delete button is hidden, so a lone item offers no delete.
		calServerItemCloseVisiable();
		nScrollablePanel1.revalidate();
		nScrollablePanel1.repaint();
	}

	/**
	 * 根据每个item的服务时间，计算结束时间
	 */
	private void calAppointmentInfoTime() {

		if (!isCalTime) {
			return;
		}

		if (appointmentInfo != null) {

			// Sums the estimated minutes of each item panel's service, counting a missing service
			// or estimate as 0.
			Component[] components = nScrollablePanel1.getComponents();

			double time = 0.0;
			for (int i = 0; i < components.length; i++) {
				Component component = components[i];
				if (component instanceof AppointmentInfoItemPanel) {
					AppointmentInfoItemPanel firstItemPanel = (AppointmentInfoItemPanel) component;

					AppointmentServerInfo appointmentServerInfo = firstItemPanel.getAppointmentServerInfo();
					if (appointmentServerInfo != null) {
						ServerInfo info = appointmentServerInfo.getServerInfo();
						if (info != null) {
							Double estimateTime = info.getEstimateTime() == null ? 0.0 : info.getEstimateTime().doubleValue();
							time = time + estimateTime;
						}
					}
				}
			}

			// No durations give the default one-hour window; otherwise the end is start plus total
			// minus one, at the end of that minute. Services of 30 and 45 minutes from 10:00 total
			// 75, so the end falls in the 11:14 minute; the total is cast to int, so 30.5 counts
			// as 30.
			if (time == 0) {
				Date start = nDateRangePicker1.getStartDate();
				Date end = DateUtil.getMaxSecondOfDate(DateUtil.addMinute2Date(start, 59));
				nDateRangePicker1.setDateRange(start, end);
			} else {
				Date start = nDateRangePicker1.getStartDate();
				Date end = DateUtil.getMaxSecondOfDate(DateUtil.addMinute2Date(start, (int)time-1));
				nDateRangePicker1.setDateRange(start, end);
			}
		}
	}

	/**
	 * 日历选中区间改变时，获取该技师预约信息及该进店单的预约信息是否有时间冲突
	 */
	private void calConflictAppointmentInfo() {
		// Writes the picker range into appointmentInfo first, so every caller also keeps the
		// stored range current.
		if (appointmentInfo != null) {
			appointmentInfo.setEstimateStartTime(nDateRangePicker1.getStartDate());
			appointmentInfo.setEstimateEndTime(nDateRangePicker1.getEndDate());
			
			String jobNum =null;
			
			// Only the first item panel in display order decides the technician; the loop breaks
			// there whether or not it has a job number.
			Component[] components = nScrollablePanel1.getComponents();
			for (int i = 0; i < components.length; i++) {
				Component component = components[i];
				if (component instanceof AppointmentInfoItemPanel) {
					AppointmentInfoItemPanel firstItemPanel = (AppointmentInfoItemPanel) component;
					AppointmentServerInfo appointmentServerInfo = firstItemPanel.getAppointmentServerInfo();
					if (appointmentServerInfo != null) {
						//如果员工被删除，则employee为null
                		jobNum = appointmentServerInfo.getJobNumber();
					}
					break;
				}
			}

			// Without a technician there is nothing to check, so an earlier conflict label is
			// hidden at once; otherwise the agent listener shows the result.
			if (jobNum != null) {
				getConflictAppointmentInfoCountAgent.setAgrument(appointmentInfo.getId(), jobNum,
						nDateRangePicker1.getStartDate(), nDateRangePicker1.getEndDate());
				getConflictAppointmentInfoCountAgent.start();
			} else {
				//隐藏冲突标签
				conflictLb.setVisible(false);
			}
		}
	}

	/**
	 * 重新汇聚已选中技师
	 */
	private void reCalSelectedEmployees() {
		// Rebuilds the job-number filter from every item panel; a technician on two items appears
		// twice, which the contains check in filterAppointments tolerates.
		selectedEmployees.clear();
		for (AppointmentInfoItemPanel itemPanel : itemPaneMap.values()) {
			AppointmentServerInfo appointmentServerInfo = itemPanel.getAppointmentServerInfo();
			if (appointmentServerInfo.getJobNumber() != null) {
				selectedEmployees.add(appointmentServerInfo.getJobNumber());
			}
		}
	}

	/**
	 * Delete buttons appear only from two items up: one item hides its button, two items show
	 * both.
	 */
	private void calServerItemCloseVisiable() {
		if (itemPaneMap.size() <= 1) {
			for (AppointmentInfoItemPanel p : itemPaneMap.values()) {
				p.setCloseBtnVisiable(false); // 删除按钮隐藏
			}
		} else {
			for (AppointmentInfoItemPanel p : itemPaneMap.values()) {
				p.setCloseBtnVisiable(true); // 删除按钮可显示
			}
		}
	}

	/**
	 * 重新汇聚预约的服务列表
	 */
	private List<AppointmentServerInfo> reCalAppointmentServerInfoList() {
		// Rebuilds the service list from itemPaneMap in insertion order and the
		// selected-technician list in the same pass; callers store the returned new list on
		// appointmentInfo.
		selectedEmployees.clear();
		List<AppointmentServerInfo> list = new ArrayList<AppointmentServerInfo>();
		for (AppointmentInfoItemPanel itemPanel : itemPaneMap.values()) {
			AppointmentServerInfo appointmentServerInfo = itemPanel.getAppointmentServerInfo();
			list.add(appointmentServerInfo);
			if (appointmentServerInfo.getJobNumber() != null) {
				selectedEmployees.add(appointmentServerInfo.getJobNumber());
			}
		}
		return list;
	}

	/**
	 * 获取预约单信息（各UI组件的值，赋给appointmentInfo）
	 */
	public AppointmentInfo getAppointmentInfo() {
		//如果是散客没有绑定会员，如果信息被修改则同步修改散客姓名与手机号
		Customer customer = appointmentInfo.getCustomer();
		if(customer!=null && customer.getMemberLevel()==null){
			customer.setName(customerNameTxFd.getText().trim());
			customer.setMobile(customerMobileTxFd.getText().trim());
		}
		
		//预约单姓名设置
		appointmentInfo.setCustomerName(customerNameTxFd.getText().trim());
		
		appointmentInfo.setCustomerMobile(customerMobileTxFd.getText().trim());
		// The range comes from the picker, which calConflictAppointmentInfo and the restore in
		// setBasicAppointmentInfo keep in step with the record.
		appointmentInfo.setEstimateStartTime(nDateRangePicker1.getStartDate());
		appointmentInfo.setEstimateEndTime(nDateRangePicker1.getEndDate());

		// The selected radio decides the source; with none selected the previous source stays, a
		// case infoValidata rejects before any save.
		if (jRadioButton1.isSelected()) {
			appointmentInfo.setAppointmentSource(AppointmentSource.wechat);
		} else if (jRadioButton2.isSelected()) {
			appointmentInfo.setAppointmentSource(AppointmentSource.telephone);
		} else if (jRadioButton3.isSelected()) {
			appointmentInfo.setAppointmentSource(AppointmentSource.shop);
		} else if (jRadioButton4.isSelected()) {
			appointmentInfo.setAppointmentSource(AppointmentSource.otherOnLine);
		}

		// Only the merchant memo is written back; the customer note and cancel reason shown in the
		// form are not.
		appointmentInfo.setMemo(jTextArea1.getText());

		List<AppointmentServerInfo> list = reCalAppointmentServerInfoList();
		appointmentInfo.setAppointmentServerInfoList(list);

		return appointmentInfo;
	}

	/**
	 * Places a popup at a screen point, converted to layered-pane coordinates and dropped 5
	 * pixels, at its preferred size, pulling it back inside with a 5-pixel margin: a 300-wide
	 * popup at x 600 in an 800-wide pane moves to 800 - 300 - 5 = 495.
	 */
	private void showSuspensionPanel(int startX, int startY, final JComponent newPane) {
		// Remembered so the glass pane's release handler can remove it.
		curShowComp = newPane;
		int fx = startX - layeredPane.getLocationOnScreen().x;
		int fy = startY - layeredPane.getLocationOnScreen().y + 5;

		int w = newPane.getPreferredSize().width;
		int h = newPane.getPreferredSize().height;

		if (fx + w > layeredPane.getWidth()) {
			fx = layeredPane.getWidth() - w - 5;
		}
		if (fy + h > layeredPane.getHeight()) {
			fy = layeredPane.getHeight() - h - 5;
		}

		newPane.setBounds(fx, fy, w, h);

		// The glass pane goes one layer below the popup, so clicks outside the popup reach its
		// release handler instead of the form.
		this.layeredPanelBeforeShowMenu();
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

	/**
	 * Removes the glass pane and the given popup under the AWT tree lock; Container.remove does
	 * nothing for a component that is not a child, so calling this with nothing shown is harmless.
	 */
	private void layeredPaneHideGlassPanelAndDialog(JComponent comp) {
		synchronized (getTreeLock()) {
			layeredPane.remove(glassPane);
			layeredPane.remove(comp);
			layeredPane.validate();
			layeredPane.repaint();
		}
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is
	 * always regenerated by the Form Editor.
	 */
	@SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
	private void initComponents() {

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
		// The conflict label paints its rounded red background before the normal label painting,
		// so the white text lands on top.
		conflictLb = new javax.swing.JLabel() {
			@Override
			public void paint(Graphics g) {
				paintConflictLabel(g);
				super.paint(g);
			}
		};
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
		createTimeLbl = new javax.swing.JLabel();
		jLabel10 = new javax.swing.JLabel();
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
		oKCancelPanel1 = new com.altarex.shop.client.ui.common.OKCancelPanel();
		layeredPane = new javax.swing.JLayeredPane();
		nActionPane1 = new com.mitavio.ui.NActionPane();
        closeBtn = new javax.swing.JButton();
		cancelOrderBtn = new javax.swing.JButton();
		okBtn = new javax.swing.JButton();

		glassPane.setOpaque(false);

		javax.swing.GroupLayout glassPaneLayout = new javax.swing.GroupLayout(glassPane);
		glassPane.setLayout(glassPaneLayout);
		glassPaneLayout.setHorizontalGroup(glassPaneLayout.createParallelGroup(
		javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 100, Short.MAX_VALUE));
		glassPaneLayout.setVerticalGroup(glassPaneLayout.createParallelGroup(
		javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 100, Short.MAX_VALUE));

		appointInfoPane.setMinimumSize(new java.awt.Dimension(0, 0));
		appointInfoPane.setPreferredSize(new java.awt.Dimension(0, 0));
		appointInfoPane.setLayout(new java.awt.BorderLayout());

		jScrollPane2.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

		jLabel2.setText("到店人姓名：");

		jLabel4.setText("预约时段：");

		jLabel3.setText("到店人手机号：");

		jLabel5.setText("预约来源：");

		// All four sources share buttonGroup1, so selecting one clears the others.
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
		
		conflictLb.setFont(conflictLb.getFont().deriveFont(conflictLb.getFont().getSize() - 2f));
		conflictLb.setForeground(new java.awt.Color(255, 255, 255));
		conflictLb.setText(" 有冲突 ");
		
		javax.swing.GroupLayout nProcessingPanel1Layout = new javax.swing.GroupLayout(nProcessingPanel1);
		nProcessingPanel1.setLayout(nProcessingPanel1Layout);
		nProcessingPanel1Layout.setHorizontalGroup(nProcessingPanel1Layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 16, Short.MAX_VALUE));
		nProcessingPanel1Layout.setVerticalGroup(nProcessingPanel1Layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING)
				.addGap(0, 16, Short.MAX_VALUE));
		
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

		tipLbl.setFont(tipLbl.getFont().deriveFont(tipLbl.getFont().getSize() - 1f));
		tipLbl.setText("<html>您也可以在右侧日历拖动框选时段</html>");

		createTimeLbl.setText("--");

		jLabel10.setText("创建时间：");

		javax.swing.GroupLayout basicPaneLayout = new javax.swing.GroupLayout(basicPane);
		basicPane.setLayout(basicPaneLayout);
		basicPaneLayout.setHorizontalGroup(
				basicPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(basicPaneLayout.createSequentialGroup()
						.addGroup(
								basicPaneLayout
								.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
								.addGroup(
										basicPaneLayout
										.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
										.addComponent(jLabel4, javax.swing.GroupLayout.Alignment.TRAILING)
										.addComponent(jLabel3,javax.swing.GroupLayout.Alignment.TRAILING)
										.addGroup(
												javax.swing.GroupLayout.Alignment.TRAILING,
												basicPaneLayout
												.createSequentialGroup().addComponent(jLabel8)
												.addGap(1, 1, 1).addComponent(jLabel2))
												.addGroup(
														javax.swing.GroupLayout.Alignment.TRAILING,
														basicPaneLayout
														.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
														.addComponent(jLabel1)
														.addComponent(jLabel5)
														.addComponent(jLabel6)
														.addComponent(jLabel7))
														)
														.addComponent(jLabel10,javax.swing.GroupLayout.Alignment.TRAILING))
														.addGap(1, 1, 1)
														.addGroup(
																basicPaneLayout
																.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
																.addGroup( basicPaneLayout.createSequentialGroup()
																		.addComponent(nDateRangePicker1,javax.swing.GroupLayout.DEFAULT_SIZE,211,Short.MAX_VALUE)
																		.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																		.addComponent(nProcessingPanel1,javax.swing.GroupLayout.PREFERRED_SIZE,javax.swing.GroupLayout.DEFAULT_SIZE,javax.swing.GroupLayout.PREFERRED_SIZE)
																		.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																		.addComponent(conflictLb))
																		.addComponent(customerMobileTxFd).addComponent(customerNameTxFd)
																		.addComponent(jScrollPane1).addComponent(jScrollPane3)
																		.addComponent(jScrollPane4)
																		.addGroup(basicPaneLayout.createSequentialGroup()
																				.addGroup(basicPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
																						.addComponent(createTimeLbl)
																						.addComponent(tipLbl, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
																						.addGroup(basicPaneLayout.createSequentialGroup()
																								.addComponent(jRadioButton1)
																								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																								.addComponent(jRadioButton2)
																								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																								.addComponent(jRadioButton3)
																								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																								.addComponent(jRadioButton4)))
																								.addGap(0, 0, Short.MAX_VALUE)))));
		basicPaneLayout.setVerticalGroup(
				basicPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(
						javax.swing.GroupLayout.Alignment.TRAILING,
						basicPaneLayout.createSequentialGroup().addGap(0, 0, 0)
                        .addGroup(basicPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
		                    .addComponent(createTimeLbl)
		                    .addComponent(jLabel10))
		                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(basicPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
										.addComponent(jLabel2)
										.addComponent(customerNameTxFd,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addComponent(jLabel8))
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(basicPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
														.addComponent(jLabel3)
														.addComponent(customerMobileTxFd,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE))
																.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																.addGroup(basicPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
																				.addComponent(jLabel4)
																				.addComponent(nDateRangePicker1,
																						javax.swing.GroupLayout.PREFERRED_SIZE,
																						javax.swing.GroupLayout.DEFAULT_SIZE,
																						javax.swing.GroupLayout.PREFERRED_SIZE)
																						.addComponent(conflictLb)
																						.addComponent(nProcessingPanel1,javax.swing.GroupLayout.PREFERRED_SIZE,javax.swing.GroupLayout.DEFAULT_SIZE,javax.swing.GroupLayout.PREFERRED_SIZE))
																						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																						.addComponent(tipLbl,javax.swing.GroupLayout.PREFERRED_SIZE,javax.swing.GroupLayout.DEFAULT_SIZE,javax.swing.GroupLayout.PREFERRED_SIZE)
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
																														.addComponent(jScrollPane1,
																																javax.swing.GroupLayout.PREFERRED_SIZE,
																																javax.swing.GroupLayout.DEFAULT_SIZE,
																																javax.swing.GroupLayout.PREFERRED_SIZE))
																																.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																																.addGroup(basicPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
																																				.addComponent(jLabel6)
																																				.addComponent(jScrollPane3,
																																						javax.swing.GroupLayout.PREFERRED_SIZE,
																																						javax.swing.GroupLayout.DEFAULT_SIZE,
																																						javax.swing.GroupLayout.PREFERRED_SIZE))
																																						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																																						.addGroup(
																																								basicPaneLayout.createParallelGroup(
																																										javax.swing.GroupLayout.Alignment.LEADING)
																																										.addComponent(jLabel7)
																																										.addComponent(
																																												jScrollPane4,
																																												javax.swing.GroupLayout.PREFERRED_SIZE,
																																												javax.swing.GroupLayout.DEFAULT_SIZE,
																																												javax.swing.GroupLayout.PREFERRED_SIZE))
																																												));

		javax.swing.GroupLayout nScrollablePanel1Layout = new javax.swing.GroupLayout(nScrollablePanel1);
		nScrollablePanel1.setLayout(nScrollablePanel1Layout);
		nScrollablePanel1Layout.setHorizontalGroup(nScrollablePanel1Layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 400, Short.MAX_VALUE));
		nScrollablePanel1Layout.setVerticalGroup(nScrollablePanel1Layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 0, Short.MAX_VALUE));

		javax.swing.GroupLayout serverInfoPaneLayout = new javax.swing.GroupLayout(serverInfoPane);
		serverInfoPane.setLayout(serverInfoPaneLayout);
		serverInfoPaneLayout.setHorizontalGroup(serverInfoPaneLayout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addComponent(nScrollablePanel1,
				javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
				Short.MAX_VALUE));
		serverInfoPaneLayout.setVerticalGroup(serverInfoPaneLayout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGroup(
						javax.swing.GroupLayout.Alignment.TRAILING,
						serverInfoPaneLayout.createSequentialGroup().addGap(0, 0, 0)
								.addComponent(nScrollablePanel1, javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGroup(
						jPanel1Layout
						.createSequentialGroup()
						.addGap(0, 0, 0)
						.addGroup(
								jPanel1Layout
								.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
								.addComponent(serverInfoPane,
										javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)
										.addComponent(basicPane,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE))
												.addGap(0, 0, 0)));
		jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGroup(
						jPanel1Layout.createSequentialGroup().addGap(0, 0, 0)
								.addComponent(basicPane,
										javax.swing.GroupLayout.PREFERRED_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.PREFERRED_SIZE)
										.addGap(0, 0, 0)
										.addComponent(serverInfoPane,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE)
												.addContainerGap()));

		jScrollPane2.setViewportView(jPanel1);

		appointInfoPane.add(jScrollPane2, java.awt.BorderLayout.CENTER);

		addServerItemBtn.setText("添加服务");
		addServerItemBtn.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				addServerItemBtnActionPerformed(evt);
			}
		});

		cardPane.setLayout(new java.awt.CardLayout());
		cardPane.add(nWaitingPanel1, "WAIT");

		// Replaced in initUI by a weight scaled to the screen.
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

		setLayout(new java.awt.BorderLayout());

		// This GroupLayout is replaced by LayeredPaneLayout in initUI before cardPane is added.
		javax.swing.GroupLayout layeredPaneLayout = new javax.swing.GroupLayout(layeredPane);
		layeredPane.setLayout(layeredPaneLayout);
		layeredPaneLayout.setHorizontalGroup(layeredPaneLayout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 776, Short.MAX_VALUE));
		layeredPaneLayout.setVerticalGroup(layeredPaneLayout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 477, Short.MAX_VALUE));

		add(layeredPane, java.awt.BorderLayout.CENTER);

        closeBtn.setText("取消");
        closeBtn.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closeBtnActionPerformed(evt);
            }
        });

		// The action pane holds close, cancel appointment and OK in that order, and also shows the
		// validation and save messages.
		nActionPane1.add(closeBtn);

		cancelOrderBtn.setText("取消预约");
		cancelOrderBtn.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cancelOrderBtnActionPerformed(evt);
			}
		});
		nActionPane1.add(cancelOrderBtn);

		okBtn.setText("确定");

		okBtn.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				okBtnActionPerformed(evt);
			}
		});

		nActionPane1.add(okBtn);

		add(nActionPane1, java.awt.BorderLayout.SOUTH);
	}// </editor-fold>

	// Variables declaration - do not modify
	private javax.swing.JButton addServerItemBtn;

	private javax.swing.JPanel appointInfoPane;

	private javax.swing.JPanel basicPane;

	private javax.swing.ButtonGroup buttonGroup1;

	private javax.swing.JButton cancelOrderBtn;

	private javax.swing.JPanel cardPane;

	private javax.swing.JSplitPane centerPane;
	
	private javax.swing.JButton closeBtn;
	
	private javax.swing.JLabel conflictLb;

	private javax.swing.JLabel createTimeLbl;

	private javax.swing.JTextField customerMobileTxFd;
	private javax.swing.JTextField customerNameTxFd;

	private javax.swing.JPanel glassPane;

	private javax.swing.JLabel jLabel1;

	private javax.swing.JLabel jLabel10;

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

	private javax.swing.JLayeredPane layeredPane;

	private com.altarex.shop.client.ui.settlement.ConsumptionOfCustomerInfoPanel leftPane;

	private com.mitavio.ui.NActionPane nActionPane1;

	private com.mitavio.ui.NDateRangePicker nDateRangePicker1;

	private com.mitavio.ui.NProcessingPanel nProcessingPanel1;

	private com.mitavio.ui.NScrollablePanel nScrollablePanel1;

	private com.mitavio.ui.NWaitingPanel nWaitingPanel1;

	private com.mitavio.ui.NWaitingPanel nWaitingPanel2;

	private com.altarex.shop.client.ui.common.OKCancelPanel oKCancelPanel1;

	private javax.swing.JButton okBtn;

	private javax.swing.JPanel rightCardPane;

	private javax.swing.JPanel rightCenterPane;

	private javax.swing.JPanel serverInfoPane;

	private javax.swing.JLabel tipLbl;

	// End of variables declaration

	class LayeredPaneLayout implements LayoutManager {

		@Override
		public void addLayoutComponent(String name, Component comp) {
		}

		@Override
		public void removeLayoutComponent(Component comp) {
		}

		@Override
		public Dimension preferredLayoutSize(Container parent) {
			// Fixed nominal sizes; the layered pane's real size comes from the BorderLayout center
			// it sits in.
			return new Dimension(100, 100);
		}

		@Override
		public Dimension minimumLayoutSize(Container parent) {
			return new Dimension(10, 10);
		}

		@Override
		public void layoutContainer(Container parent) {
			// Only glassPane and cardPane are resized, to fill the parent; popups keep the bounds
			// set by showSuspensionPanel.
			glassPane.setBounds(0, 0, parent.getWidth(), parent.getHeight());

			cardPane.setBounds(0, 0, parent.getWidth(), parent.getHeight());
		}
	}

	private void addServerItemBtnActionPerformed(java.awt.event.ActionEvent evt) {

		// Adds a blank item linked by appointment id; when the record has no list yet the item
		// goes into a local list, and the stored list is later rebuilt from the panels by
		// reCalAppointmentServerInfoList.
		List<AppointmentServerInfo> appointmentServerInfoList = appointmentInfo
				.getAppointmentServerInfoList();
		if (appointmentServerInfoList == null) {
			appointmentServerInfoList = new ArrayList<AppointmentServerInfo>();
		}
		AppointmentServerInfo serverInfo = new AppointmentServerInfo();
		serverInfo.setId(UUID.randomUUID().toString());
		serverInfo.setAppointmentId(appointmentInfo.getId());
		appointmentServerInfoList.add(serverInfo);

		buildAppointServerInfoItemPanel(serverInfo);

		// Scrolls so the new item, inserted just above the add button, comes into view.
		scroll2Max();
	}

	private void okBtnActionPerformed(java.awt.event.ActionEvent evt) {
		saveAppointmentInfo();
	}

    private void cancelOrderBtnActionPerformed(java.awt.event.ActionEvent evt) {
    	// Only in update mode with a loaded appointment: the cancel dialog gets a clone of the
    	// unedited original, and its non-null result closes this dialog with the canceled
    	// appointment as showMe's value.
    	if(oldAppointmentInfo!=null && opType==PanelOperationType.update){
    		AppointmentToUnPassPanel unPassPanel = new AppointmentToUnPassPanel();
    		AppointmentInfo cloneAppointmentInfo = oldAppointmentInfo.clone();
    		unPassPanel.setAppointmentInfo(cloneAppointmentInfo);
    		AppointmentInfo info = unPassPanel.showMe(getRootPane(), false); //取消预约
    		if(info!=null){
    			NInternalDiag<AppointmentInfo, JComponent> diag = NInternalDiag
                        .findNInternalDiag(AddAppointmentInfoPanel.this);
                diag.hideDiag(info);
    		}
    	}
    }

    private void closeBtnActionPerformed(java.awt.event.ActionEvent evt) {
        // Closes without a value; form edits stay on the clones and are not saved.
        NInternalDiag<AppointmentInfo, JComponent> diag = NInternalDiag.findNInternalDiag(AddAppointmentInfoPanel.this);
        diag.hideDiag();
    }

	public void updateCalendarData(AppointmentInfo info) {
		// An edited appointment still in the month of calendarEndTime replaces its old entry; one
		// moved to another month is dropped. Both paths clear the calendar and refilter, which
		// also re-adds appointmentInfo.
		if (DateUtil.isSameYearAndMonth(calendarEndTime, info.getEstimateStartTime())) {
			calendarComp.clearAll();
			appointmentList.remove(info);
			appointmentList.add(info);
			filterCalendarAppointments();
			
		} else {
			calendarComp.clearAll();
			appointmentList.remove(info);
			filterCalendarAppointments();
		}
	}

	public void addCalendarData(AppointmentInfo info) {
		// Appends and refilters; filterCalendarAppointments then keeps a single entry of
		// appointmentInfo, so adding it here does not duplicate it.
		appointmentList.add(info);
		filterCalendarAppointments();
	}

	public void refreshRightCalendar() {
		// Defaults to the month containing the client's current time when no month has been
		// reported yet.
		if (calendarStartTime == null) {
			calendarStartTime = DateUtil.getMinTimeOfMonthByDate(ClientContext.getCurrentTime());
		}
		if (calendarEndTime == null) {
			calendarEndTime = DateUtil.getMaxTimeOfMonthByDate(ClientContext.getCurrentTime());
		}

		// Only the date range is set; the other filter arguments are null or empty.
		getAppointmentCalendarAgent.setParam(null, null, null, "", calendarStartTime, calendarEndTime);
		getAppointmentCalendarAgent.start();
	}

	/**
	 * 筛选日历面板展示的预约单
	 */
	public void filterCalendarAppointments() {
		
		// Removing before adding keeps one copy of the working appointment, at the end, however
		// often this runs.
		appointmentList.remove(appointmentInfo);
		appointmentList.add(appointmentInfo);
		
		List<AppointmentInfo> apppintmentList = filterAppointments(appointmentList);
		calendarComp.setData(apppintmentList, isChangeData, null, "addAppointment");
	}
	
	/**
	 * 过滤预约
	 */
	private List<AppointmentInfo> filterAppointments(List<AppointmentInfo> list) {
		// Returns clones, so marking an entry expired never changes appointmentList. With no
		// technicians selected every entry is a candidate, otherwise only entries with an item
		// whose job number is in selectedEmployees; candidates stay when waiting for confirmation,
		// scheduled, or equal to appointmentInfo.
		List<AppointmentInfo> apppintmentList = new ArrayList<AppointmentInfo>();
		if (selectedEmployees.isEmpty()) {
			if (list != null && !list.isEmpty()) {
				for (AppointmentInfo info : list) {
					AppointmentInfo appointmentInfo = info.clone();
					// 小于当前时间、等待确认的预约单为已过期
					if (appointmentInfo.getStatus() == AppointmentStatusEnum.waitConfirm) {
						// A waiting appointment whose start is before the client's current time
						// becomes dated on the clone and so drops out, unless it is the one being
						// edited.
						if (info.getEstimateStartTime().before(ClientContext.getCurrentTime())) {
							appointmentInfo.setStatus(AppointmentStatusEnum.dated); // 已过期
						}
					}
					
					if (AppointmentStatusEnum.waitConfirm.equals(appointmentInfo.getStatus())
							|| AppointmentStatusEnum.schedule.equals(appointmentInfo.getStatus())
							||appointmentInfo.equals(this.appointmentInfo)) { // 等待确认、预约中、及进店单共用的预约单，显示在日历中
						apppintmentList.add(appointmentInfo);
					} 
				}
			}
		} else {
			for (AppointmentInfo info : list) {
				AppointmentInfo appointmentInfo = info.clone();
				List<AppointmentServerInfo> appointmentServerInfoList = appointmentInfo
						.getAppointmentServerInfoList();
				boolean flag = false;
				// Entries without service items never match a technician filter, the working
				// appointment included.
				if (appointmentServerInfoList != null && appointmentServerInfoList.size() > 0) {
					for (AppointmentServerInfo server : appointmentServerInfoList) {
						if (!flag && !StringUtil.isEmpty(server.getJobNumber()) && selectedEmployees.contains(server.getJobNumber())) {
							flag = true;
							break;
						}
					}
					if (flag) {
						// 小于当前时间、等待确认的预约单为已过期
						if (appointmentInfo.getStatus() == AppointmentStatusEnum.waitConfirm) {
							if (info.getEstimateStartTime().before(ClientContext.getCurrentTime())) {
								appointmentInfo.setStatus(AppointmentStatusEnum.dated); // 已过期
							}
						}
						if (AppointmentStatusEnum.waitConfirm.equals(appointmentInfo.getStatus())
								|| AppointmentStatusEnum.schedule.equals(appointmentInfo.getStatus())
								||appointmentInfo.equals(this.appointmentInfo)) { // 等待确认、预约中、及进店单共用的预约单，显示在日历中
							apppintmentList.add(appointmentInfo);
						}
					}
				}
			}
		}
		return apppintmentList;
	}

	/**
	 * 获取日历预约的聚合数据
	 */
	private long getAppointCalendarSeq = 0;
	/**
	 * Handles the month fetch; the sequence number from onStarted lets success and failure ignore
	 * replies of earlier fetches overtaken by a later one.
	 */
	private AgentListener<PageResult<AppointmentInfo>> getAppointmentCalendarListener = new AgentListener<PageResult<AppointmentInfo>>() {
		@Override
		public void onStarted(long seq) {
			getAppointCalendarSeq = seq;

			// The old month is dropped, and editing buttons stay disabled from the start of the
			// fetch until its reply.
			appointmentList.clear();
			calendarComp.showWait(); // 日历搜索数据开始时请求数据直到成功返回数据继续

			addServerItemBtn.setEnabled(false);
			okBtn.setEnabled(false);
			cancelOrderBtn.setEnabled(false);
		}

		@Override
		public void onSucceeded(PageResult<AppointmentInfo> result, long seq) {
			if (getAppointCalendarSeq != seq) {
				return;
			}

			calendarComp.showSuccess();
			if (result != null && result.getPageList() != null) {
				for (AppointmentInfo appointmentInfo : result.getPageList()) {
					// Stored as clones, separate from the agent's result objects.
					appointmentList.add(appointmentInfo.clone());
				}

				if (!isChangeData) {
					calendarComp.clearAll();
				}

				//新增预约，第一次初始化，appointmentInfo为空
				if (appointmentInfo == null && PanelOperationType.add.equals(opType)) {
					appointmentInfo = initNewAppointmentInfo();
					calendarComp.setCurOperateAppointmentInfo(appointmentInfo);
					addCalendarData(appointmentInfo);

					setBasicAppointmentInfo(appointmentInfo);
				} else {		
					calendarComp.setCurOperateAppointmentInfo(appointmentInfo);

					reCalSelectedEmployees();
					filterCalendarAppointments();
				}

				isChangeData = true;
			} else {
				// No result clears the list and hands the empty list straight to the calendar.
				appointmentList.clear();
				isChangeData = true;
				calendarComp.setData(appointmentList, isChangeData, null, "addAppointment");
			}

			addServerItemBtn.setEnabled(true);
			okBtn.setEnabled(true);
			cancelOrderBtn.setEnabled(true);

			if (isUpdateInitDate) {
				calendarComp.setDatePicker(appointmentInfo.getEstimateStartTime()); // 初始化日期为修改的预约日期
			}
			// Cleared after the first success, so later month changes are not pulled back to the
			// appointment's date.
			isUpdateInitDate = false;
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			if (getAppointCalendarSeq != seq) {
				return;
			}
			// The buttons stay disabled and the calendar shows the error; a later successful
			// fetch, such as after a month change, enables them again.
			addServerItemBtn.setEnabled(false);
			okBtn.setEnabled(false);
			cancelOrderBtn.setEnabled(false);

			calendarComp.showFailed(errMsg, errCode);
		}
	};

	/**
	 * Save listener: the form is locked while saving; a non-null result closes the dialog
	 * returning the saved appointment, while a null result or a failure unlocks the form and shows
	 * an error.
	 */
	private AgentListener<AppointmentInfo> updateAppointmentAgentLis = new AgentListener<AppointmentInfo>() {
		@Override
		public void onStarted(long seq) {
			setCompEnable(false);
			nActionPane1.getWaitingProcess().setIndeterminate(true);
			nActionPane1.getWaitingProcess().setVisible(true);
			nActionPane1.getMsgLabel().setVisible(true);
			nActionPane1.switch2WaitingMode("正在保存...");
		}

		@Override
		public void onSucceeded(AppointmentInfo result, long seq) {
			setCompEnable(true);
			if (result != null) {
				nActionPane1.switch2PlainMode();
				NLabelMessageTool.goodNewsMessage(nActionPane1.getMsgLabel(), "保存成功");
				nActionPane1.getWaitingProcess().setIndeterminate(false);
				nActionPane1.getWaitingProcess().setVisible(false);
				nActionPane1.getMsgLabel().setVisible(true);

				NInternalDiag<AppointmentInfo, JComponent> diag = NInternalDiag.findNInternalDiag(AddAppointmentInfoPanel.this);
				diag.hideDiag(result);
			} else {
				nActionPane1.switch2ErrorMode("保存失败");
			}
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			setCompEnable(true);
			nActionPane1.switch2ErrorMode(errMsg, errCode);
		}
	};
	
	/**
	 * 获取选中的日期范围内，选中技师各自时间冲突预约的数量
	 */
	private AgentListener<Integer> getConflictCountAgentListener = new AgentListener<Integer>() {

		@Override
		public void onStarted(long seq) {
			// The spinner replaces the label while the count is fetched.
			nProcessingPanel1.setVisible(true);
			conflictLb.setVisible(false);
		}

		@Override
		public void onSucceeded(Integer result, long seq) {
			nProcessingPanel1.setVisible(false);
			// Any positive count shows the label; zero, null or a failure hides it.
			if(result!=null && result.intValue() > 0){
				conflictLb.setVisible(true);
			}else{
				conflictLb.setVisible(false);
			}
			
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			nProcessingPanel1.setVisible(false);
			conflictLb.setVisible(false);
			nActionPane1.switch2ErrorMode(errMsg, errCode);
		}
	};

	/**
	 * 添加删除客户事件监听
	 */
	public void addDelSettlementListener(DelSettlementListener lis) {
		// A listener already present is not added again, so each is notified once per edit.
		if (!delSettlementListeners.contains(lis)) {
			delSettlementListeners.add(lis);
		}
	}
	/**
	 * Called only after an edit from a calendar double click, with null consumptions and the
	 * appointment before and after.
	 */
	private void fireOnDelSettlement(Consumption oldConsumption, Consumption newConsumption, AppointmentInfo oldAppointment, AppointmentInfo newAppointment) {
		for (DelSettlementListener lis : delSettlementListeners) {
			lis.onDelSettlement(oldConsumption, newConsumption, oldAppointment, newAppointment);
		}
	}
	
	public void setCurCustomer(Customer curCustomer) {
		// Updates the field, the left pane and the calendar together; unlike customerChanged it
		// leaves the text fields and appointmentInfo as they are.
		this.curCustomer = curCustomer;
		leftPane.setCurCustomer(curCustomer);
		calendarComp.setCurCustomer(curCustomer, true);
	}

	public void setCurEmployee(Employee curEmployee) {
		// Affects a new appointment only if set before the first calendar fetch succeeds, since
		// only initNewAppointmentInfo reads it.
		this.curEmployee = curEmployee;
	}
	
	/**
	 * Background drawn behind the conflict text.
	 */
	private Color conflictBg = Color.decode("#F26F6C");
	private void paintConflictLabel(Graphics g) {
		// Empty text paints nothing, so the label never shows a bare red box.
		if (conflictLb.getText().isEmpty()) {
			return;
		}
		// Draws on a copy of the graphics so the quality settings and colour do not carry into
		// super.paint; the 8-pixel arcs round the corners.
		Graphics2D g2d = (Graphics2D) g.create();
		GraphicsTool.setQuanlifiedGraphics(g2d);

		g2d.setColor(conflictBg);
		g2d.fillRoundRect(0, 0, conflictLb.getSize().width, conflictLb.getSize().height, 8, 8);
		g2d.dispose();
	}
	
	/**
	 * Locks or unlocks the form controls and each item panel; in view mode the item delete buttons
	 * are hidden as well.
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
		okBtn.setEnabled(flag);
		cancelOrderBtn.setEnabled(flag);
		jTextArea1.setEditable(flag);
		for(AppointmentInfoItemPanel itemPanel : itemPaneMap.values()){
			itemPanel.setCompEnable(flag);
			if(PanelOperationType.view.equals(opType)){
				itemPanel.setCloseBtnVisiable(false);
			}
		}
	}
	
	public void scroll2Max(){
		Dimension dim = nScrollablePanel1.getPreferredScrollableViewportSize();
		// Scrolls the item list to its bottom by requesting a zero-height rectangle at the outer
		// scroll pane's maximum vertical value.
		nScrollablePanel1.scrollRectToVisible(new Rectangle(0, jScrollPane2.getVerticalScrollBar().getMaximum(), dim.width, 0));
	}
	
	/**
	 * Keeps the working appointment's customer name equal to the trimmed field text on every edit
	 * and redraws its calendar block; nothing happens before the appointment exists.
	 */
	private DocumentListener customerNameDocumentListener = new DocumentListener(){

		@Override
		public void insertUpdate(DocumentEvent e) {
			if (appointmentInfo != null) {
				appointmentInfo.setCustomerName(customerNameTxFd.getText().trim());
				calendarComp.setCurOperateAppointmentInfo(appointmentInfo);
			}
		}

		@Override
		public void removeUpdate(DocumentEvent e) {
			if (appointmentInfo != null) {
				appointmentInfo.setCustomerName(customerNameTxFd.getText().trim());
				calendarComp.setCurOperateAppointmentInfo(appointmentInfo);
			}
		}

		@Override
		public void changedUpdate(DocumentEvent e) {
			if (appointmentInfo != null) {
				appointmentInfo.setCustomerName(customerNameTxFd.getText().trim());
				calendarComp.setCurOperateAppointmentInfo(appointmentInfo);
			}
		}
		
	};
	
	/**
	 * Same as the name listener, for the mobile field.
	 */
	private DocumentListener customerMobileDocumentListener = new DocumentListener(){

		@Override
		public void insertUpdate(DocumentEvent e) {
			if (appointmentInfo != null) {
				appointmentInfo.setCustomerMobile(customerMobileTxFd.getText().trim());
				calendarComp.setCurOperateAppointmentInfo(appointmentInfo);
			}
		}

		@Override
		public void removeUpdate(DocumentEvent e) {
			if (appointmentInfo != null) {
				appointmentInfo.setCustomerMobile(customerMobileTxFd.getText().trim());
				calendarComp.setCurOperateAppointmentInfo(appointmentInfo);
			}
		}

		@Override
		public void changedUpdate(DocumentEvent e) {
			if (appointmentInfo != null) {
				appointmentInfo.setCustomerMobile(customerMobileTxFd.getText().trim());
				calendarComp.setCurOperateAppointmentInfo(appointmentInfo);
			}
		}
		
	};
}
