/*
 * Appointment management screen: a technician list on the left and, on the right, either a
 * calendar or a date-range table of appointments, switched by nOnOffButton1. Two agents load
 * appointments from the server into calAppointmentList and tableAppointmentList. Every filter
 * change (technician buttons, source, status combo or checkboxes, search text) then re-filters
 * those lists locally into clones shown by calendarComp or tableModel. Each view keeps its own
 * selected appointment and its own toolbar buttons (names with and without the 1 suffix), enabled
 * by status. After a dialog changes an appointment, the table is reloaded, the calendar list is
 * patched in place and listeners are notified.
 */
package com.altarex.shop.client.ui.appointment;

import com.altarex.common.enums.AppointmentStatusEnum;
import com.altarex.common.enums.wechat.AppointmentSource;
import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.common.pojo.AppointmentServerInfo;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.Employee;
import com.altarex.common.util.DateUtil;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.appointment.GetAppointmentInfoListAgent;
import com.altarex.shop.client.agent.appointment.GetAppointmentTableListAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.DelSettlementListener;
import com.altarex.shop.client.listener.EmployeeCheckListener;
import com.altarex.shop.client.listener.appointment.AppointmentInfoUpdateListener;
import com.altarex.shop.client.listener.appointment.AppointmentOfCalendarListener;
import com.altarex.shop.client.listener.appointment.CalendarMonthChangedListener;
import com.altarex.shop.client.model.appointment.AppointmentTableModel;
import com.altarex.shop.client.renderer.appointment.AppointmentTableColumnCustomerRenderer;
import com.altarex.shop.client.renderer.appointment.AppointmentTableColumnProjectRenderer;
import com.altarex.shop.client.renderer.appointment.AppointmentTableColumnSourceRenderer;
import com.altarex.shop.client.renderer.appointment.AppointmentTableColumnStatusRenderer;
import com.altarex.shop.client.renderer.appointment.AppointmentTableColumnTimeRenderer;
import com.altarex.shop.client.ui.common.ListGroupPnl;
import com.altarex.shop.client.ui.settlement.AddOrUpdateSettlementPanel;
import com.altarex.shop.client.util.AppointmentNameComparator;
import com.altarex.shop.client.util.AppointmentServerInfoComparator;
import com.altarex.shop.client.util.AppointmentStartTimeComparator;
import com.altarex.shop.client.util.EmployeeCacheTool;
import com.altarex.shop.client.util.Jk2cloudColorUtil;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.PanelOperationType;
import com.altarex.shop.client.util.PropertyConfigUtils;
import com.altarex.shop.client.util.TextFieldLimiterFactory;
import com.mitavio.sql.PageResult;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NDateRangePickerListener;
import com.mitavio.ui.NGridPane;
import com.mitavio.ui.NOnOffButton;
import com.mitavio.ui.NOnOffButtonListener;
import com.mitavio.ui.NScrollablePanel;
import com.mitavio.ui.NTextHinter;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.laf.border.NIconLabelBorder;
import com.mitavio.ui.layout.BoxLayout2;
import com.mitavio.ui.model.SimpleObjectListModel;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.swing.BorderFactory;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableRowSorter;

/**
 * 预约管理，预约列表和预约日历
 *
 */
public class AppointmentListAndCalendarPanel extends javax.swing.JPanel {

	/**
	 * Maps each technician to its toggle button; the null key holds the 全部 button, which HashMap
	 * allows. The filters walk this map to collect selected job numbers, and deleteEmployee and
	 * initEmployee keep it in step with the left panel.
	 */
	private Map<Employee, EmployeeItemButton> empCheckPaneMap;
	/**
	 * Switches rightCenterPane between the "CALENDAR" and "TABLE" cards added in initComponents.
	 */
	private CardLayoutWrapper rightWrap = null;
	/**
	 * Switches tableCardPane between "WAIT" (loading or error), "EMPTY" (nothing to show) and
	 * "CONTENT" (the table).
	 */
	private CardLayoutWrapper tableWrap = null;
	//订单状态和订单来源
	private SimpleObjectListModel<Object> statusModel;
	/**
	 * Both combo models start with the string 全部 followed by enum values, so a selected item that
	 * is not an enum means no filter on that field.
	 */
	private SimpleObjectListModel<Object> sourceModel;
	// 控制首次加载后，状态和来源加载完成才去刷新日历
	private boolean isRightFirstRefresh = true;
	/**
	 * Each agent reports to its listener field at the end of the class; a reply whose sequence
	 * number is not the latest started one is ignored there.
	 */
	private GetAppointmentTableListAgent getAppointmentTableAgent;
	private GetAppointmentInfoListAgent getAppointmentCalendarAgent;
	/**
	 * Holds the filtered clones shown in the table; rows are read back through getData after
	 * converting the view row to the model row.
	 */
	private AppointmentTableModel tableModel;
	//判断是否为全选，true为全选，false为相应的预约师
	private boolean isAllEmpSelected = true;
	/**
	 * Notified with old and new consumption and appointment after add, accept, cancel, update or
	 * billing; this panel always passes null as the old consumption.
	 */
	private List<DelSettlementListener> delSettlementListeners = null;
	/**
	 * Read once at construction and used to scale the fixed 130 by 40 technician buttons and the
	 * table column widths; at a scale of 1.5 a button is 195 by 60.
	 */
	private float scale = NazcaLAFTool.getScaleFact();
	//表格点击的表格预约单
	private AppointmentInfo tableSelectedAppointment = null;
	//日历点击的预约单
	private AppointmentInfo calendarSelectedAppointment = null;
	//true为可审核预约，false为仅查看预约
	private boolean auditCalendarModel = false;
	//判断表格选择的是否可以审核
	private boolean auditTableModel = false;
	//是否切换日历
	private boolean isShowCalendar = true;
	//日历控件
	private AppointmentCalendarComp calendarComp=null;
	//true表示需要执行点数据开始刷新
	private boolean isChangeData = false;
	/**
	 * Notified after accept, update and billing, and after a cancel whose old status was schedule
	 * or a waitConfirm still in the future; adding a new appointment does not notify them.
	 */
	private List<AppointmentInfoUpdateListener> updateListeners;
	//预约日历刷新时间范围
	private Date calendarStartTime =null;
	/**
	 * Bounds of the calendar's shown range, set by the month-change listener or defaulted in
	 * refreshRightCalendar; the edit handlers compare a changed appointment's start against them
	 * to decide whether it stays in calAppointmentList.
	 */
	private Date calendarEndTime =null;
	//从服务器获取的预约数据--日历
	private List<AppointmentInfo> calAppointmentList =null;
	//预约数历数据刷新状态
	private boolean isRefreshCalendarData = false;
	//从服务器获取的预约数据--表格
	private List<AppointmentInfo> tableAppointmentList = null;
	//表格预约日期查询范围
	private Date datePickerStartTime;
	/**
	 * Day bounds of the last table request; the date picker listener compares new picks against
	 * them to avoid requesting the same range again.
	 */
	private Date datePickerEndTime;
	//判断是否显示消息框（只需表格控制）
	private boolean showMsgLb =false;

	/**
	 * Job numbers of the selected technicians, or null while all are selected. Each filter pass
	 * rewrites it, initEmployee uses it to restore the selection after a rebuild, and it is handed
	 * to calendarComp.setData.
	 */
	private List<String> selectedEmpList;
	//是否已新增预约
	private boolean isAddAppoint =false;

	/**
	 * The lists and listener collections are created before initUI and the other steps, which fill
	 * and use them. initUI must run before initAgentAndListener because it creates calendarComp,
	 * whose selection and month listeners are registered there.
	 */
	public AppointmentListAndCalendarPanel() {
		initComponents();
		//日历从服务器获取的预约单
		calAppointmentList = new ArrayList<>();
		//表格从服务器获取的预约单
		tableAppointmentList = new ArrayList<>();
		//预约师
		empCheckPaneMap = new HashMap<>();
		// Both listener lists are synchronized lists; the add methods skip a listener that is
		// already present.
		delSettlementListeners = Collections.synchronizedList(new ArrayList<DelSettlementListener>());
		updateListeners =Collections.synchronizedList(new ArrayList<AppointmentInfoUpdateListener>());
		initUI();
		initEmployee();
		initModel();
		initAgentAndListener();
		//控制必须要在监听完成后
		statusCmBox.setSelectedIndex(0);
		// Runs while isRightFirstRefresh is still true: if selecting index 0 changes the source
		// selection, its listener starts the first calendar and table loads from the server, while
		// the status listener skips filtering.
		sourceCmBox.setSelectedIndex(0);
		// From here on a source change only re-filters the already loaded lists and a status
		// change re-filters the table.
		isRightFirstRefresh = false;
	}


	//初始化组件
	private void initUI() {
		//刷新icon
		refreshTableBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("refresh.svg"));
		// The svg icons set here replace the png icons from initComponents on all fourteen toolbar
		// buttons; each action has a calendar button and a table button with the 1 suffix.
		refreshTableBtn1.setIcon(Jk2cloudResourceUtil.readNSvgIcon("refresh.svg"));

		//新增预约按钮icon
		addBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("add-appointment.svg"));
		addBtn1.setIcon(Jk2cloudResourceUtil.readNSvgIcon("add-appointment.svg"));

		//取消预约
		unpassBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("disable.svg"));
		unpassBtn1.setIcon(Jk2cloudResourceUtil.readNSvgIcon("disable.svg"));

		//	修改icon
		updateBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("update.svg"));
		updateBtn1.setIcon(Jk2cloudResourceUtil.readNSvgIcon("update.svg"));

		//查看icon
		viewBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("view.svg"));
		viewBtn1.setIcon(Jk2cloudResourceUtil.readNSvgIcon("view.svg"));

		//预约开单
		addConsumptionBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("add.svg"));
		addConsumptionBtn1.setIcon(Jk2cloudResourceUtil.readNSvgIcon("add.svg"));

		//接单
		passBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("pass.svg"));
		passBtn1.setIcon(Jk2cloudResourceUtil.readNSvgIcon("pass.svg"));

		//搜索框的长度设置
		searchTxFd.setMaximumSize(new Dimension((int)Math.ceil(360 * NazcaLAFTool.getScaleFact()), searchTxFd.getPreferredSize().height));
		// Giving the same width as minimum, preferred and maximum size fixes the field at 360
		// scaled pixels, rounded up; at a scale of 1.5 it is 540 wide.
		searchTxFd.setPreferredSize(new Dimension((int)Math.ceil(360 * NazcaLAFTool.getScaleFact()), searchTxFd.getPreferredSize().height));
		searchTxFd.setMinimumSize(new Dimension((int)Math.ceil(360 * NazcaLAFTool.getScaleFact()), searchTxFd.getPreferredSize().height));

		//技师列表标题
		leftPane.setBorder(new NIconLabelBorder("技师列表"));
		// Together with nScrollablePanel1 being non-opaque, this keeps the viewport from painting
		// its own background behind the technician list.
		jScrollPane1.getViewport().setOpaque(false);
		rightWrap = new CardLayoutWrapper(rightCenterPane);
		// Card names passed to these wrappers must match the names given to add in initComponents.
		tableWrap = new CardLayoutWrapper(tableCardPane);
		//默认为日历选中，不显示日期时间选择（表格显示出来）
		calendarBtn.setVisible(false);
		// The screen opens in calendar mode, matching nOnOffButton1 starting ON; the date range
		// picker only drives the table, so it is hidden.
		jLabel15.setVisible(false);
		nDateRangePicker1.setVisible(false);
		rightWrap.show("CALENDAR");
		isShowCalendar = true;
		NTextHinter.attach("请输入顾客姓名/手机号/项目名称并回车", searchTxFd);
		UIUtilities.attachSearchIcon(searchTxFd);
		// Replacing the document puts the limiter in charge of what can be typed; both filters
		// read the field's text with trim().
		searchTxFd.setDocument(TextFieldLimiterFactory.createSpecialWordLimiter());

		//初始化--开始日期时间和结束时间
		Date curDate = ClientContext.getCurrentTime();
		// The table's default range runs from the start of today to the end of the day 30 days
		// later, as DateUtil computes them; refreshRightTable reads it back from the picker.
		nDateRangePicker1.setDateRange(DateUtil.getMinTimeOfDay(curDate), DateUtil.getMaxTimeOfDay(DateUtil.addDay2Date(curDate, 30)));

		//初始化日历控件
		calendarComp = new AppointmentCalendarComp();
		calendarComp.showAll(false,null);
		// calendarComp exists from here on, before initAgentAndListener registers its listeners.
		calendarPane.add(calendarComp, BorderLayout.CENTER);

		//表格提示信息
		msgLb.setVisible(false);
		// msgLb is shared by both views but carries only the too-many-results warning from the
		// table load, so it stays hidden in calendar mode.
		NComponentStyleTool.warningStyle(msgLb);

		//默认隐藏的组件,显示日历选中
		jLabel3.setVisible(false);
		// The status combo is single-choice and filters only the table; the calendar uses the four
		// checkboxes, so the combo is hidden by default.
		statusCmBox.setVisible(false);
		// initEmployee adds the 全部 grid and then one label and one grid per position to this
		// panel, in that order.
		nScrollablePanel1.setLayout(new BoxLayout2(nScrollablePanel1, 1));
		nScrollablePanel1.setScrollableWidth(NScrollablePanel.Size.VIEWPORT);
		msgLb.setText("");

		//表格刷新按钮默认隐藏
		refreshTableBtn1.setVisible(false);
		// The suffix-1 buttons belong to the table view and stay hidden until the on/off button
		// switches to it.
		addBtn1.setVisible(false);
		passBtn1.setVisible(false);
		unpassBtn1.setVisible(false);
		updateBtn1.setVisible(false);
		viewBtn1.setVisible(false);
		addConsumptionBtn1.setVisible(false);

		//读取用户的修改配置
		waitconfirmCkBtn.setSelected(PropertyConfigUtils.isChecked("isCheckedWaitConfirm"));
		// The four calendar status boxes take the values saved by PropertyConfigUtils, overriding
		// the selected state set in initComponents; their action handlers save each change back.
		orderCkBox.setSelected(PropertyConfigUtils.isChecked("isCheckedSchedule"));
		cancelCkBox.setSelected(PropertyConfigUtils.isChecked("isCheckedCanceled"));
		datedCkBox.setSelected(PropertyConfigUtils.isChecked("isCheckedDated"));
	}

	//初始化预约师列表
	private void initEmployee() {
		//左侧初始化技师列表
		empCheckPaneMap.clear();
		// Called again by addEmployee, updateEmployee and deleteEmployee, so the map and the panel
		// are emptied before rebuilding from the cache.
		nScrollablePanel1.removeAll();
		List<Employee> emps = EmployeeCacheTool.getCache().getAllUsers();
		// key: 职位名称，value：这个职位的员工列表
		Map<String, List<Employee>> empMap = new LinkedHashMap<String, List<Employee>>();
		// Groups technicians by position id in the order each id is first met in the cache; the id
		// becomes the group's label.
		for (Employee emp : emps) {
			List<Employee> empList = empMap.get(emp.getPositionId());
			if (empList == null) {
				empList = new ArrayList<Employee>();
				empMap.put(emp.getPositionId(), empList);
			}
			empList.add(emp);
		}

		//全选按钮null
		final EmployeeItemButton allEmpCheckeboxPane = new EmployeeItemButton();
		allEmpCheckeboxPane.setPreferredSize(new Dimension((int) (130 * scale), (int) (40 * scale)));
		allEmpCheckeboxPane.setMinimumSize(new Dimension((int) (130 * scale), (int) (40 * scale)));
		allEmpCheckeboxPane.setMaximumSize(new Dimension((int) (130 * scale), (int) (40 * scale)));
		// The 全部 button has no employee and is stored under the null key, so listeners and filters
		// find it with get(null).
		allEmpCheckeboxPane.setEmployee(null, null);
		empCheckPaneMap.put(null, allEmpCheckeboxPane);
		// Clicking 全部 always ends with it selected and every technician deselected, whatever
		// checked says, and both views then re-filter without a technician restriction.
		allEmpCheckeboxPane.addEmpCheckedListener(new EmployeeCheckListener() {
			@Override
			public void onEmployeeChecked(EmployeeItemButton pane, Employee emp, boolean checked) {
				isAllEmpSelected = true;
				for (Entry<Employee, EmployeeItemButton> entry : empCheckPaneMap.entrySet()) {
					Employee employee = entry.getKey();
					EmployeeItemButton empPane = entry.getValue();
					if (employee == null) {
						// 全部按钮
						continue;
					}
					empPane.setSelected(false);
				}
				allEmpCheckeboxPane.setSelected(true);
				filterTableAppointments();
				filterCalendarAppointments();
			}
		});
		
		NGridPane allGridPane = new NGridPane();
		allGridPane.setPreferedGridSize(new Dimension((int)(130*scale),(int)(40*scale)));
		allGridPane.add(allEmpCheckeboxPane);
		// The 全部 button gets a grid of its own ahead of the position groups.
		nScrollablePanel1.add(allGridPane);

		for (Entry<String, List<Employee>> entry : empMap.entrySet()) {
			// 这个职位的名称
			String positionID = entry.getKey();
			final ListGroupPnl typePane = new ListGroupPnl();
			typePane.setLeftLabelText(positionID);
			nScrollablePanel1.add(typePane);
			NGridPane ngridPane = new NGridPane();
			ngridPane.setPreferedGridSize(new Dimension((int)(130*scale),(int)(40*scale)));
			// 这个职位的员工列表
			List<Employee> empList = entry.getValue();
			for (final Employee emp : empList) {
				final EmployeeItemButton empCheckPane = new EmployeeItemButton();
				empCheckPane.setPreferredSize(new Dimension((int) (130 * scale), (int) (40 * scale)));
				empCheckPane.setMinimumSize(new Dimension((int) (130 * scale), (int) (40 * scale)));
				empCheckPane.setMaximumSize(new Dimension((int) (130 * scale), (int) (40 * scale)));
				//按员工在列表中的位置取颜色
				int idx =emps.indexOf(emp);
				// The colour index is the position in the whole cached list, not within the group;
				// with 10 employees the fifth one gets getRandColor(4, 10).
				empCheckPane.setEmployee(emp, Jk2cloudColorUtil.getRandColor(idx,emps.size()));
				empCheckPaneMap.put(emp, empCheckPane);
				// Keeps the 全部 button and isAllEmpSelected consistent with the technician buttons
				// before re-filtering both views.
				empCheckPane.addEmpCheckedListener(new EmployeeCheckListener() {
					@Override
					public void onEmployeeChecked(EmployeeItemButton pane, Employee emp, boolean checked) {
						// Unchecking the last selected technician falls back to 全部, so from this
						// path the filters never run on an empty technician set.
						if (!checked) {
							//如果全部被取消选择
							empCheckPane.setSelected(false);
							boolean flag = true;
							for (Entry<Employee, EmployeeItemButton> entry : empCheckPaneMap.entrySet()) {
								Employee key = entry.getKey();
								EmployeeItemButton value = entry.getValue();
								// The null key is the 全部 button and does not count as a selected
								// technician.
								if ((key != null) && (value.isSelected())) {
									flag = false;
									break;
								}
							}
							if (flag) {
								EmployeeItemButton allPane = empCheckPaneMap.get(null);
								allPane.setSelected(true);
								isAllEmpSelected = true;
							} else {
								isAllEmpSelected = false;
							}

						} else {
							// Checking any technician switches 全部 off and turns on filtering by
							// job number.
							empCheckPane.setSelected(true);
							isAllEmpSelected = false;
							EmployeeItemButton allPane = empCheckPaneMap.get(null);
							if (allPane != null) allPane.setSelected(false);
						}
						filterTableAppointments();
						filterCalendarAppointments();
					}
				});
				ngridPane.add(empCheckPane);
				ngridPane.revalidate();
				ngridPane.repaint();
			}
			nScrollablePanel1.add(ngridPane);
		}

		nScrollablePanel1.revalidate();
		nScrollablePanel1.repaint();

		//初始化预约师，全选或者其他（根据选择过的预约师）
		if (selectedEmpList == null) {
			// With no saved selection 全部 is selected; otherwise each technician whose job number
			// equals one in selectedEmpList is reselected and 全部 stays off.
			isAllEmpSelected = true;
			allEmpCheckeboxPane.setSelected(true);
		} else {
			isAllEmpSelected = false;
			for(Entry<Employee, EmployeeItemButton> entry : empCheckPaneMap.entrySet()){
				Employee e = entry.getKey();
				EmployeeItemButton item = entry.getValue();
				if ( e!= null ) {
					for(String jobNumber : selectedEmpList){
						if( e.getJobNumber().equals(jobNumber) ){
							item.setSelected(true);
							break;
						}
					}
				}
			}
		}
	}

	//初始化下拉框（订单状态和订单来源）
	private void initModel() {
		//订单状态初始模型
		statusModel = new SimpleObjectListModel();
		// New models replace the Item 1 to Item 4 models set in initComponents; index 0 of each
		// holds 全部.
		statusCmBox.setModel(statusModel);
		List<Object> statusList = new ArrayList<>();
		statusList.add(0, "全部");
		statusList.addAll(Arrays.asList(AppointmentStatusEnum.values()));
		statusModel.setObjectList(statusList);
		//从定义的枚举里获取
		sourceModel = new SimpleObjectListModel();
		sourceCmBox.setModel(sourceModel);
		List<Object> sourceList = new ArrayList<>();
		sourceList.add(0, "全部");
		sourceList.addAll(Arrays.asList(AppointmentSource.values()));
		sourceModel.setObjectList(sourceList);

		//table的创建
		tableModel =new AppointmentTableModel();
		// tableModel replaces the four-column model from initComponents; the five renderers are
		// then attached to columns 0 to 4 by index.
		appointmentTb.setModel(tableModel);
		appointmentTb.getColumnModel().getColumn(0).setCellRenderer(new AppointmentTableColumnCustomerRenderer());
		appointmentTb.getColumnModel().getColumn(1).setCellRenderer(new AppointmentTableColumnTimeRenderer());
		appointmentTb.getColumnModel().getColumn(2).setCellRenderer(new AppointmentTableColumnProjectRenderer());
		appointmentTb.getColumnModel().getColumn(3).setCellRenderer(new AppointmentTableColumnSourceRenderer());
		appointmentTb.getColumnModel().getColumn(4).setCellRenderer(new AppointmentTableColumnStatusRenderer());

		UIUtilities.setTableColumnPreferSize(appointmentTb, 0, (int)(60*scale));
		UIUtilities.setTableColumnPreferSize(appointmentTb, 1, (int)(60*scale));
		UIUtilities.setTableColumnPreferSize(appointmentTb, 3, (int)(20*scale));
		UIUtilities.setTableColumnPreferSize(appointmentTb, 4, (int)(40*scale));
		UIUtilities.setTableColumnPreferSize(appointmentTb, 2, (int)(230*scale));

		// Columns 0 to 2 sort with the comparators below; columns 3 and 4 get none here. Because
		// the sorter can reorder rows, every read of a selected row goes through
		// convertRowIndexToModel.
		TableRowSorter rs = UIUtilities.generateAndSetTriStateRowSorter(appointmentTb,tableModel);
		appointmentTb.setRowSorter(rs);
		rs.setComparator(0,new AppointmentNameComparator());
		rs.setComparator(1,new AppointmentStartTimeComparator());
		rs.setComparator(2,new AppointmentServerInfoComparator());
		// Columns can't be dragged and only one row can be selected, which the selection listener
		// relies on when it reads getSelectedRow.
		appointmentTb.getTableHeader().setReorderingAllowed(false);
		appointmentTb.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	//初始化Agent,添加agent监听器
	private void initAgentAndListener() {
		//本列表获取
		getAppointmentTableAgent = new GetAppointmentTableListAgent();
		// The agents are started by refreshRightTable and refreshRightCalendar; these listeners
		// then drive the WAIT, EMPTY and CONTENT cards and the calendar.
		getAppointmentTableAgent.addListener(getAppointmentListListener);
		//日历获取
		getAppointmentCalendarAgent =new GetAppointmentInfoListAgent();
		getAppointmentCalendarAgent.addListener(getAppointmentCalendarListener);
		//table点击事件（获取选择的Appointment信息）
		appointmentTb.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Only the final event of a selection change is handled.
				if(!e.getValueIsAdjusting()) {
					int idx = appointmentTb.getSelectedRow();
					// A cleared selection gives -1; tableSelectedAppointment and the table buttons
					// then keep their previous values.
					if (idx!=-1){
						idx = appointmentTb.convertRowIndexToModel(idx);
						// The row is a clone made by filterTableAppointments, and the handlers
						// clone it again before handing it to a dialog.
						tableSelectedAppointment = tableModel.getData(idx);
						//获取后按钮状态变化
						setOperatorBtnEnabledByTableSelected(tableSelectedAppointment);
					}
				}
			}
		});

		//下拉框状态选择(刷新表格）
		statusCmBox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// A change fires DESELECTED for the old item and SELECTED for the new one; only
				// the latter re-filters. The status combo affects the table only.
				if (ItemEvent.SELECTED==e.getStateChange()){
					if (!isRightFirstRefresh){
						filterTableAppointments();
					}
				}
			}
		});

		//下拉框来源选择(刷新表格和日历）
		sourceCmBox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (ItemEvent.SELECTED==e.getStateChange()){
					// While isRightFirstRefresh is true, during construction, a source selection
					// starts both server loads; afterwards a source change only re-filters both
					// views from the loaded lists.
					if (isRightFirstRefresh){
						refreshRightCalendar();
						refreshRightTable();
					}else {
						filterCalendarAppointments();
						filterTableAppointments();
					}
				}
			}
		});

		//表格中时间状态改变
		nDateRangePicker1.addDateRangePickerListener(new NDateRangePickerListener() {
			@Override
			public void onDateRangeSelected(Date startDate, Date endDate) {
				// Compared through DateUtil.isSamDay against the last requested bounds; only when
				// either end differs is the table reloaded.
				if (!(DateUtil.isSamDay(startDate,datePickerStartTime)&&DateUtil.isSamDay(endDate,datePickerEndTime))){
					refreshRightTable();
				}
			}
		});

		//日历点击事件处理
		calendarComp.addAppointmentOfCalendarListener(new AppointmentOfCalendarListener() {
			@Override
			public void onSelectedAppointment(AppointmentInfo info) {
				// A calendar click only drives the calendar-side buttons; the table keeps its own
				// selected appointment.
				calendarSelectedAppointment = info;
				setOperatorBtnEnabledByCalendarSelected(calendarSelectedAppointment);
			}

			@Override
			public void onAddAppointment(Date startTime, Date endTime) {

			}
			@Override
			public void onUpdateAppointment(AppointmentInfo info) {

			}
			@Override
			public void onDoubleClickAppointment(AppointmentInfo info) {

			}
		});

		//预约日历月份改变后
		calendarComp.addCanendarMonthChangedListener(new CalendarMonthChangedListener() {
			@Override
			public void onMonthChanged(Date startTime, Date endTime) {
				//刷新日历预约单
				calendarStartTime = startTime;
				calendarEndTime = endTime;
				refreshRightCalendar();
			}
		});

		//表格和日历状态切换
		nOnOffButton1.addButtonListener(new NOnOffButtonListener() {
			@Override
			public void onButtonStateChanged(NOnOffButton.ONOFF onoff) {
				// ON means calendar view. Each branch shows one view's seven toolbar buttons and
				// hides the other's, and swaps the status combo for the four status checkboxes or
				// back.
				if (nOnOffButton1.getSelectedSide() == NOnOffButton.ONOFF.ON) {

					//表格没有的按钮只显示日历的按钮
					refreshTableBtn1.setVisible(false);
					addBtn1.setVisible(false);
					passBtn1.setVisible(false);
					unpassBtn1.setVisible(false);
					updateBtn1.setVisible(false);
					viewBtn1.setVisible(false);
					addConsumptionBtn1.setVisible(false);

					//设置日历按钮显示可见
					refreshTableBtn.setVisible(true);
					addBtn.setVisible(true);
					passBtn.setVisible(true);
					unpassBtn.setVisible(true);
					updateBtn.setVisible(true);
					viewBtn.setVisible(true);
					addConsumptionBtn.setVisible(true);
					tableBtn.setVisible(true);
					calendarBtn.setVisible(false);

					//日历不需要执行时间区间
					jLabel15.setVisible(false);
					nDateRangePicker1.setVisible(false);

					//日历不需要执行状态的显示
					jLabel3.setVisible(false);
					statusCmBox.setVisible(false);

					//日历需要 待确认和已接单的状态的显示
					waitconfirmCkBtn.setVisible(true);
					orderCkBox.setVisible(true);
					cancelCkBox.setVisible(true);
					datedCkBox.setVisible(true);

					// The calendar never shows msgLb, while the table branch below makes it
					// visible.
					rightWrap.show("CALENDAR");
					showMsgLb = false;
					msgLb.setVisible(false);
					//设置按钮状态
					if (calendarSelectedAppointment!=null){
						// Buttons come back from the calendar's own selection, which the table
						// view left untouched.
						setOperatorBtnEnabledByCalendarSelected(calendarSelectedAppointment);
					}else {
						passBtn.setEnabled(false);
						unpassBtn.setEnabled(false);
						updateBtn.setEnabled(false);
						viewBtn.setEnabled(false);
						addConsumptionBtn.setEnabled(false);
					}
					isShowCalendar = true;
				} else {
					//日历没有的按钮只显示表格的按钮
					refreshTableBtn.setVisible(false);
					addBtn.setVisible(false);
					passBtn.setVisible(false);
					unpassBtn.setVisible(false);
					updateBtn.setVisible(false);
					viewBtn.setVisible(false);
					addConsumptionBtn.setVisible(false);

					//设置表格按钮显示可见
					refreshTableBtn1.setVisible(true);
					addBtn1.setVisible(true);
					passBtn1.setVisible(true);
					unpassBtn1.setVisible(true);
					updateBtn1.setVisible(true);
					viewBtn1.setVisible(true);
					addConsumptionBtn1.setVisible(true);
					//表格不需要显示日历按钮
					tableBtn.setVisible(false);
					calendarBtn.setVisible(true);
					jLabel15.setVisible(true);
					nDateRangePicker1.setVisible(true);
					//需要显示订单状态的显示
					jLabel3.setVisible(true);
					statusCmBox.setVisible(true);

					//日历需要 待确认和已接单的状态的显示
					waitconfirmCkBtn.setVisible(false);
					orderCkBox.setVisible(false);
					cancelCkBox.setVisible(false);
					datedCkBox.setVisible(false);

					// msgLb is shown even when empty; its text comes from the last table load.
					rightWrap.show("TABLE");
					showMsgLb =true;
					msgLb.setVisible(true);
					// Table buttons are recomputed from tableSelectedAppointment, which may be
					// null and then disables them.
					setOperatorBtnEnabledByTableSelected(tableSelectedAppointment);

					isShowCalendar = false;
				}
			}
		});
	}


	//日历时选中设置相应的按钮
	private void setOperatorBtnEnabledByCalendarSelected(AppointmentInfo info) {
		// Sets the calendar buttons and auditCalendarModel from the selected appointment's status;
		// auditCalendarModel is later passed to the accept and cancel dialogs. A null appointment
		// or status disables all five.
		if (info==null){
			passBtn.setEnabled(false);
			unpassBtn.setEnabled(false);
			updateBtn.setEnabled(false);
			viewBtn.setEnabled(false);
			addConsumptionBtn.setEnabled(false);
			auditCalendarModel =false;
		}else {
			AppointmentStatusEnum status = info.getStatus();
			if (status == null){
				passBtn.setEnabled(false);
				unpassBtn.setEnabled(false);
				viewBtn.setEnabled(false);
				updateBtn.setEnabled(false);
				addConsumptionBtn.setEnabled(false);
				auditCalendarModel =false;
			}else {
				//状态为待接单但时间已经过期，状态修改为已过期
				if(info.getStatus() ==AppointmentStatusEnum.waitConfirm && info.getEstimateStartTime().before(ClientContext.getCurrentTime())) {
					// A waitConfirm appointment whose estimated start is before the client's
					// current time is handled as dated: for a 10:00 start checked at 10:30, accept
					// is disabled while cancel, view and update stay enabled.
					status = AppointmentStatusEnum.dated;
				}
				// Per status: waitConfirm allows accept, cancel, view and update; schedule allows
				// all but accept, including billing; canceled allows accept, view and update;
				// customerCanceled and done allow view only; dated allows cancel, view and update.
				// Billing is enabled only for schedule.
				if (status == AppointmentStatusEnum.waitConfirm){
					passBtn.setEnabled(true);
					unpassBtn.setEnabled(true);
					viewBtn.setEnabled(true);
					updateBtn.setEnabled(true);
					addConsumptionBtn.setEnabled(false);
					auditCalendarModel =true;
				}else if (status == AppointmentStatusEnum.schedule){
					passBtn.setEnabled(false);
					unpassBtn.setEnabled(true);
					viewBtn.setEnabled(true);
					updateBtn.setEnabled(true);
					addConsumptionBtn.setEnabled(true);
					auditCalendarModel =true;
				}else if (status == AppointmentStatusEnum.canceled){
					passBtn.setEnabled(true);
					unpassBtn.setEnabled(false);
					viewBtn.setEnabled(true);
					updateBtn.setEnabled(true);
					addConsumptionBtn.setEnabled(false);
					auditCalendarModel =true;
				}else if (status == AppointmentStatusEnum.customerCanceled){
					passBtn.setEnabled(false);
					unpassBtn.setEnabled(false);
					viewBtn.setEnabled(true);
					updateBtn.setEnabled(false);
					addConsumptionBtn.setEnabled(false);
					auditCalendarModel =false;
				}else if (status == AppointmentStatusEnum.done){
					passBtn.setEnabled(false);
					unpassBtn.setEnabled(false);
					viewBtn.setEnabled(true);
					updateBtn.setEnabled(false);
					addConsumptionBtn.setEnabled(false);
					auditCalendarModel =false;
				}else if (status == AppointmentStatusEnum.dated){
					passBtn.setEnabled(false);
					unpassBtn.setEnabled(true);
					viewBtn.setEnabled(true);
					updateBtn.setEnabled(true);
					addConsumptionBtn.setEnabled(false);
					auditCalendarModel =true;
				}
			}
		}
	}

	//表格选中后，设置相应的按钮
	private void setOperatorBtnEnabledByTableSelected(AppointmentInfo info) {
		// 设置本列表的操作按钮状态的辅助函数
		if (info==null){
			// Same status mapping as the calendar version, applied to the suffix-1 buttons and
			// auditTableModel.
			passBtn1.setEnabled(false);
			unpassBtn1.setEnabled(false);
			updateBtn1.setEnabled(false);
			viewBtn1.setEnabled(false);
			addConsumptionBtn1.setEnabled(false);
			auditTableModel =false;
		}else {
			AppointmentStatusEnum status = info.getStatus();
			if (status == null){
				passBtn1.setEnabled(false);
				unpassBtn1.setEnabled(false);
				viewBtn1.setEnabled(false);
				updateBtn1.setEnabled(false);
				addConsumptionBtn1.setEnabled(false);
				auditTableModel =false;
			}else {
				//状态为待接单但时间已经过期，状态修改为已过期
				if(info.getStatus() ==AppointmentStatusEnum.waitConfirm && info.getEstimateStartTime().before(ClientContext.getCurrentTime())) {
					// This is the same expiry rule the table filter applies to its clones, so the
					// buttons match the status shown in the row.
					status = AppointmentStatusEnum.dated;
				}
				if (status == AppointmentStatusEnum.waitConfirm){
					passBtn1.setEnabled(true);
					unpassBtn1.setEnabled(true);
					viewBtn1.setEnabled(true);
					updateBtn1.setEnabled(true);
					addConsumptionBtn1.setEnabled(false);
					auditTableModel =true;
				}else if (status == AppointmentStatusEnum.schedule){
					passBtn1.setEnabled(false);
					unpassBtn1.setEnabled(true);
					viewBtn1.setEnabled(true);
					updateBtn1.setEnabled(true);
					addConsumptionBtn1.setEnabled(true);
					auditTableModel =true;
				}else if (status == AppointmentStatusEnum.canceled){
					passBtn1.setEnabled(true);
					unpassBtn1.setEnabled(false);
					viewBtn1.setEnabled(true);
					updateBtn1.setEnabled(true);
					addConsumptionBtn1.setEnabled(false);
					auditTableModel =true;
				}else if (status == AppointmentStatusEnum.customerCanceled){
					passBtn1.setEnabled(false);
					unpassBtn1.setEnabled(false);
					viewBtn1.setEnabled(true);
					updateBtn1.setEnabled(false);
					addConsumptionBtn1.setEnabled(false);
					auditTableModel =false;
				}else if (status == AppointmentStatusEnum.done){
					passBtn1.setEnabled(false);
					unpassBtn1.setEnabled(false);
					viewBtn1.setEnabled(true);
					updateBtn1.setEnabled(false);
					addConsumptionBtn1.setEnabled(false);
					auditTableModel =false;
				}else if (status == AppointmentStatusEnum.dated){
					passBtn1.setEnabled(false);
					unpassBtn1.setEnabled(true);
					viewBtn1.setEnabled(true);
					updateBtn1.setEnabled(true);
					addConsumptionBtn1.setEnabled(false);
					auditTableModel =true;
				}
			}
		}
	}

    /**
     * Builds the component tree: a split pane with the technician list on the left and, on the
     * right, two toolbars above a card panel holding the calendar and table cards. Models, icons
     * and several defaults set here are replaced later by initUI and initModel.
     */
    private void initComponents() {

        tableBtn = new javax.swing.JButton();
        calendarBtn = new javax.swing.JButton();
        jSplitPane1 = new javax.swing.JSplitPane();
        leftPane = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        nScrollablePanel1 = new com.mitavio.ui.NScrollablePanel();
        jPanel1 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        jToolBar3 = new javax.swing.JToolBar();
        nTitle1 = new com.mitavio.ui.NTitle();
        refreshTableBtn = new javax.swing.JButton();
        addBtn = new javax.swing.JButton();
        passBtn = new javax.swing.JButton();
        unpassBtn = new javax.swing.JButton();
        updateBtn = new javax.swing.JButton();
        viewBtn = new javax.swing.JButton();
        addConsumptionBtn = new javax.swing.JButton();
        refreshTableBtn1 = new javax.swing.JButton();
        addBtn1 = new javax.swing.JButton();
        passBtn1 = new javax.swing.JButton();
        unpassBtn1 = new javax.swing.JButton();
        updateBtn1 = new javax.swing.JButton();
        viewBtn1 = new javax.swing.JButton();
        addConsumptionBtn1 = new javax.swing.JButton();
        // The filler takes the toolbar's spare width, pushing msgLb and the calendar switch to the
        // right end.
        filler1 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0), new java.awt.Dimension(32767, 0));
        msgLb = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        nOnOffButton1 = new com.mitavio.ui.NOnOffButton();
        jLabel1 = new javax.swing.JLabel();
        jToolBar5 = new javax.swing.JToolBar();
        jLabel15 = new javax.swing.JLabel();
        nDateRangePicker1 = new com.mitavio.ui.NDateRangePicker();
        jLabel4 = new javax.swing.JLabel();
        sourceCmBox = new javax.swing.JComboBox<>();
        jLabel3 = new javax.swing.JLabel();
        statusCmBox = new javax.swing.JComboBox<>();
        waitconfirmCkBtn = new javax.swing.JCheckBox();
        orderCkBox = new javax.swing.JCheckBox();
        cancelCkBox = new javax.swing.JCheckBox();
        datedCkBox = new javax.swing.JCheckBox();
        filler3 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0), new java.awt.Dimension(32767, 0));
        searchTxFd = new javax.swing.JTextField();
        rightCenterPane = new javax.swing.JPanel();
        calendarPane = new javax.swing.JPanel();
        tableCardPane = new javax.swing.JPanel();
        nWaitingPanel2 = new com.mitavio.ui.NWaitingPanel();
        generalMessagePanel2 = new com.altarex.shop.client.ui.GeneralMessagePanel();
        jPanel3 = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        appointmentTb = new javax.swing.JTable();

        tableBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/working_queue_history_16.png"))); // NOI18N
        tableBtn.setText("预约历史");
        tableBtn.setFocusable(false);
        tableBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        tableBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tableBtnActionPerformed(evt);
            }
        });

        calendarBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/calendar-16.png"))); // NOI18N
        calendarBtn.setText("预约日历");
        calendarBtn.setFocusable(false);
        calendarBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        calendarBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                calendarBtnActionPerformed(evt);
            }
        });

        setLayout(new java.awt.BorderLayout());

        // The left pane starts 200 pixels wide, and a resize weight of 0.1 gives it a tenth of any
        // extra width; widening the window by 300 pixels widens it by 30.
        jSplitPane1.setDividerLocation(200);
        jSplitPane1.setResizeWeight(0.1);

        leftPane.setBackground(new java.awt.Color(255, 255, 255));
        leftPane.setMinimumSize(new java.awt.Dimension(200, 5));
        leftPane.setPreferredSize(new java.awt.Dimension(200, 0));
        leftPane.setLayout(new java.awt.BorderLayout());

        jScrollPane1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        // The vertical bar is always shown and the horizontal one never, so the technician grids
        // must fit the width.
        jScrollPane1.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        nScrollablePanel1.setBorder(javax.swing.BorderFactory.createEmptyBorder(15, 0, 15, 15));
        nScrollablePanel1.setOpaque(false);

        // initUI, which runs after this method, sets a different layout on nScrollablePanel1
        // before any technician is added.
        javax.swing.GroupLayout nScrollablePanel1Layout = new javax.swing.GroupLayout(nScrollablePanel1);
        nScrollablePanel1.setLayout(nScrollablePanel1Layout);
        nScrollablePanel1Layout.setHorizontalGroup(
            nScrollablePanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );
        nScrollablePanel1Layout.setVerticalGroup(
            nScrollablePanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );

        jScrollPane1.setViewportView(nScrollablePanel1);

        leftPane.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jSplitPane1.setLeftComponent(leftPane);

        jPanel1.setLayout(new java.awt.BorderLayout());

        jPanel4.setLayout(new java.awt.BorderLayout());

        jToolBar3.setFloatable(false);
        jToolBar3.setRollover(true);

        nTitle1.setText("全部预约");
        jToolBar3.add(nTitle1);

        // The png icon set here is replaced by an svg icon in initUI, as for the other thirteen
        // toolbar buttons that follow.
        refreshTableBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
        refreshTableBtn.setText("刷新");
        refreshTableBtn.setFocusable(false);
        refreshTableBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        refreshTableBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                refreshTableBtnActionPerformed(evt);
            }
        });
        jToolBar3.add(refreshTableBtn);

        addBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/appointment-16.png"))); // NOI18N
        addBtn.setText("新增预约");
        addBtn.setFocusable(false);
        addBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        addBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addBtnActionPerformed(evt);
            }
        });
        jToolBar3.add(addBtn);

        passBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/cancelComeback-16.png"))); // NOI18N
        passBtn.setText("接单");
        passBtn.setFocusable(false);
        passBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        passBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                passBtnActionPerformed(evt);
            }
        });
        jToolBar3.add(passBtn);

        unpassBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/delete-16.png"))); // NOI18N
        unpassBtn.setText("取消预约");
        unpassBtn.setFocusable(false);
        unpassBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        unpassBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                unpassBtnActionPerformed(evt);
            }
        });
        jToolBar3.add(unpassBtn);

        updateBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/update-16.png"))); // NOI18N
        updateBtn.setText("修改预约");
        updateBtn.setFocusable(false);
        updateBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        updateBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                updateBtnActionPerformed(evt);
            }
        });
        jToolBar3.add(updateBtn);

        viewBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/deltail-16.png"))); // NOI18N
        viewBtn.setText("查看预约");
        viewBtn.setFocusable(false);
        viewBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        viewBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                viewBtnActionPerformed(evt);
            }
        });
        jToolBar3.add(viewBtn);

        addConsumptionBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/add-16.png"))); // NOI18N
        addConsumptionBtn.setText("预约开单");
        addConsumptionBtn.setFocusable(false);
        addConsumptionBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        addConsumptionBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addConsumptionBtnActionPerformed(evt);
            }
        });
        jToolBar3.add(addConsumptionBtn);

        refreshTableBtn1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
        refreshTableBtn1.setText("刷新");
        refreshTableBtn1.setFocusable(false);
        refreshTableBtn1.setMargin(new java.awt.Insets(2, 5, 2, 5));
        refreshTableBtn1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                refreshTableBtn1ActionPerformed(evt);
            }
        });
        jToolBar3.add(refreshTableBtn1);

        addBtn1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/appointment-16.png"))); // NOI18N
        addBtn1.setText("新增预约");
        addBtn1.setFocusable(false);
        addBtn1.setMargin(new java.awt.Insets(2, 5, 2, 5));
        addBtn1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addBtn1ActionPerformed(evt);
            }
        });
        jToolBar3.add(addBtn1);

        passBtn1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/cancelComeback-16.png"))); // NOI18N
        passBtn1.setText("接单");
        passBtn1.setFocusable(false);
        passBtn1.setMargin(new java.awt.Insets(2, 5, 2, 5));
        passBtn1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                passBtn1ActionPerformed(evt);
            }
        });
        jToolBar3.add(passBtn1);

        unpassBtn1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/delete-16.png"))); // NOI18N
        unpassBtn1.setText("取消预约");
        unpassBtn1.setFocusable(false);
        unpassBtn1.setMargin(new java.awt.Insets(2, 5, 2, 5));
        unpassBtn1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                unpassBtn1ActionPerformed(evt);
            }
        });
        jToolBar3.add(unpassBtn1);

        updateBtn1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/update-16.png"))); // NOI18N
        updateBtn1.setText("修改预约");
        updateBtn1.setFocusable(false);
        updateBtn1.setMargin(new java.awt.Insets(2, 5, 2, 5));
        updateBtn1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                updateBtn1ActionPerformed(evt);
            }
        });
        jToolBar3.add(updateBtn1);

        viewBtn1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/deltail-16.png"))); // NOI18N
        viewBtn1.setText("查看预约");
        viewBtn1.setFocusable(false);
        viewBtn1.setMargin(new java.awt.Insets(2, 5, 2, 5));
        viewBtn1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                viewBtn1ActionPerformed(evt);
            }
        });
        jToolBar3.add(viewBtn1);

        addConsumptionBtn1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/add-16.png"))); // NOI18N
        addConsumptionBtn1.setText("预约开单");
        addConsumptionBtn1.setFocusable(false);
        addConsumptionBtn1.setMargin(new java.awt.Insets(2, 5, 2, 5));
        addConsumptionBtn1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addConsumptionBtn1ActionPerformed(evt);
            }
        });
        jToolBar3.add(addConsumptionBtn1);
        jToolBar3.add(filler1);

        // This text is cleared in initUI; the table load later sets the warning text.
        msgLb.setText("jLabel1");
        jToolBar3.add(msgLb);

        jLabel2.setText("  日历显示 ");
        jToolBar3.add(jLabel2);

        // Starts ON to match the calendar view that initUI shows first.
        nOnOffButton1.setSelectedSide(com.mitavio.ui.NOnOffButton.ONOFF.ON);
        jToolBar3.add(nOnOffButton1);

        jLabel1.setText(" ");
        jToolBar3.add(jLabel1);

        jPanel4.add(jToolBar3, java.awt.BorderLayout.NORTH);

        jToolBar5.setFloatable(false);
        jToolBar5.setRollover(true);

        jLabel15.setText(" 时间段：");
        jToolBar5.add(jLabel15);
        jToolBar5.add(nDateRangePicker1);

        jLabel4.setText("  来源：");
        jToolBar5.add(jLabel4);

        // The Item 1 to Item 4 models of both combo boxes are replaced by the models set in
        // initModel.
        sourceCmBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jToolBar5.add(sourceCmBox);

        jLabel3.setText("  订单状态：");
        jToolBar5.add(jLabel3);

        statusCmBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jToolBar5.add(statusCmBox);

        // Selected here by default, then overwritten in initUI from the saved settings.
        waitconfirmCkBtn.setSelected(true);
        waitconfirmCkBtn.setText("待确认");
        waitconfirmCkBtn.setFocusable(false);
        waitconfirmCkBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                waitconfirmCkBtnActionPerformed(evt);
            }
        });
        jToolBar5.add(waitconfirmCkBtn);

        orderCkBox.setSelected(true);
        orderCkBox.setText("已接单");
        orderCkBox.setFocusable(false);
        orderCkBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                orderCkBoxActionPerformed(evt);
            }
        });
        jToolBar5.add(orderCkBox);

        cancelCkBox.setSelected(true);
        cancelCkBox.setText("已取消");
        cancelCkBox.setFocusable(false);
        cancelCkBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelCkBoxActionPerformed(evt);
            }
        });
        jToolBar5.add(cancelCkBox);

        datedCkBox.setSelected(true);
        datedCkBox.setText("已过期");
        datedCkBox.setFocusable(false);
        datedCkBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                datedCkBoxActionPerformed(evt);
            }
        });
        jToolBar5.add(datedCkBox);
        jToolBar5.add(filler3);

        searchTxFd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                searchTxFdActionPerformed(evt);
            }
        });
        jToolBar5.add(searchTxFd);

        jPanel4.add(jToolBar5, java.awt.BorderLayout.CENTER);

        jPanel1.add(jPanel4, java.awt.BorderLayout.NORTH);

        // rightCenterPane's cards are CALENDAR and TABLE; TABLE is itself a card panel with WAIT,
        // EMPTY and CONTENT.
        rightCenterPane.setLayout(new java.awt.CardLayout());

        calendarPane.setLayout(new java.awt.BorderLayout());
        rightCenterPane.add(calendarPane, "CALENDAR");

        tableCardPane.setLayout(new java.awt.CardLayout());
        tableCardPane.add(nWaitingPanel2, "WAIT");

        // The text is replaced with 暂无预约 whenever the EMPTY card is shown.
        generalMessagePanel2.setText("暂无统计数据");

        javax.swing.GroupLayout generalMessagePanel2Layout = new javax.swing.GroupLayout(generalMessagePanel2);
        generalMessagePanel2.setLayout(generalMessagePanel2Layout);
        generalMessagePanel2Layout.setHorizontalGroup(
            generalMessagePanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 1504, Short.MAX_VALUE)
        );
        generalMessagePanel2Layout.setVerticalGroup(
            generalMessagePanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 423, Short.MAX_VALUE)
        );

        tableCardPane.add(generalMessagePanel2, "EMPTY");

        jPanel3.setLayout(new java.awt.BorderLayout());

        jScrollPane2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jScrollPane2.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane2.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        // initModel replaces this four-column model with tableModel before any data arrives.
        appointmentTb.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        jScrollPane2.setViewportView(appointmentTb);

        jPanel3.add(jScrollPane2, java.awt.BorderLayout.CENTER);

        tableCardPane.add(jPanel3, "CONTENT");

        rightCenterPane.add(tableCardPane, "TABLE");

        jPanel1.add(rightCenterPane, java.awt.BorderLayout.CENTER);

        jSplitPane1.setRightComponent(jPanel1);

        add(jSplitPane1, java.awt.BorderLayout.CENTER);
    }

	//刷新日历
    private void refreshTableBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_refreshTableBtnActionPerformed
        // This is the calendar-side refresh button: it reloads the calendar range, not the table.
        refreshRightCalendar();
    }//GEN-LAST:event_refreshTableBtnActionPerformed

	//新增预约事件
    private void addBtnActionPerformed(java.awt.event.ActionEvent evt) {
		// isAddAppoint records whether the dialog returned a new appointment; only then is the
		// table reloaded from the server.
		isAddAppoint = false;
		//从日历上点的，但是表格还是能够刷新
		AddAppointmentInfoPanel addAppointmentPane = new
				AddAppointmentInfoPanel(PanelOperationType.add,null);
		AppointmentInfo newAppointmentInfo = addAppointmentPane.showMe(this.getRootPane(), "添加预约信息");
		if(newAppointmentInfo != null) {
			// Listeners get only the new appointment, with null for old consumption, new
			// consumption and old appointment.
			fireOnDelSettlement(null, null, null,newAppointmentInfo);
			// The new appointment joins the calendar list only when DateUtil puts its estimated
			// start in the same year and month as calendarEndTime, or the same year and week as
			// either bound; otherwise it appears with a later calendar load.
			if(DateUtil.isSameYearAndMonth(calendarEndTime, newAppointmentInfo.getEstimateStartTime()) ||
					DateUtil.isSameYearAndWeek(calendarEndTime, newAppointmentInfo.getEstimateStartTime()) ||
					DateUtil.isSameYearAndWeek(calendarStartTime, newAppointmentInfo.getEstimateStartTime()) ){
				calendarComp.clearAll();
				// contains and remove go by AppointmentInfo.equals, so an equal entry already
				// loaded is replaced by a fresh clone rather than added twice.
				if(calAppointmentList.contains(newAppointmentInfo)){
					calAppointmentList.remove(newAppointmentInfo);
					calAppointmentList.add(newAppointmentInfo.clone());
				}else{
					calAppointmentList.add(newAppointmentInfo.clone());
				}
				// clearAll followed by filterCalendarAppointments redraws the calendar from
				// calAppointmentList with every current filter applied.
				filterCalendarAppointments();
			}
			isAddAppoint = true;
		}
		if(isAddAppoint){
			refreshRightTable();
		}
    }

	//按钮接单
    private void passBtnActionPerformed(java.awt.event.ActionEvent evt) {
		// Relies on calendarSelectedAppointment being set; passBtn is enabled only by
		// setOperatorBtnEnabledByCalendarSelected for a selected waitConfirm or canceled
		// appointment.
		AppointmentInfo cloneAppointmentInfo = calendarSelectedAppointment.clone();
		AppointmentToPassPanel passPanel = new AppointmentToPassPanel();
		// The dialog gets a second clone, so its edits reach neither the calendar list nor
		// cloneAppointmentInfo, which is later used to find the old entry by equals.
		passPanel.setAppointmentInfo(cloneAppointmentInfo.clone());
		AppointmentInfo info = passPanel.showMe(this.getRootPane(), auditCalendarModel);
		// A null result leaves the table, calendar and listeners untouched.
		if (info != null) {
			//刷新表格预约单
			refreshRightTable();
			//接单后，如果新的预约日期不在此次刷新中，则删除日历的相关预约单
			if (!DateUtil.isSameYearAndMonth(calendarEndTime, info.getEstimateStartTime()) &&
					!DateUtil.isSameYearAndWeek(calendarEndTime, info.getEstimateStartTime()) &&
					!DateUtil.isSameYearAndWeek(calendarStartTime, info.getEstimateStartTime())) {
				// Outside the shown range the old entry is only removed; inside it the old entry
				// is swapped for a clone of the result, so the calendar shows the new time and
				// status without a reload.
				calendarComp.clearAll();
				calAppointmentList.remove(cloneAppointmentInfo);
				filterCalendarAppointments();
			}else {
				//如果新的预约日期在此次刷新中,在日历刷新数据
				calendarComp.clearAll();
				calAppointmentList.remove(cloneAppointmentInfo);
				calAppointmentList.add(info.clone());
				filterCalendarAppointments();
			}
			// Listeners get the old clone and the dialog's result; the update listeners are then
			// notified.
			fireOnDelSettlement(null, null, cloneAppointmentInfo, info);
			//通知预约单已更新
			fireOnAppointInfoUpdate();
		}
    }

	//获取点击的预约单信息，打开取消预约单的
    private void unpassBtnActionPerformed(java.awt.event.ActionEvent evt) {
		boolean flag = false;
		AppointmentStatusEnum oldStatus = null;
		AppointmentInfo cloneAppointmentInfo = null;

		// flag is true only for an appointment still waitConfirm whose estimated start is after
		// the current time; one whose start has passed counts as dated and leaves it false.
		flag = calendarSelectedAppointment.getStatus().equals(AppointmentStatusEnum.waitConfirm)&&
				calendarSelectedAppointment.getEstimateStartTime().after(ClientContext.getCurrentTime());
		oldStatus = calendarSelectedAppointment.getStatus();
		cloneAppointmentInfo = calendarSelectedAppointment.clone();

		AppointmentToUnPassPanel unPassPanel = new AppointmentToUnPassPanel();
		unPassPanel.setAppointmentInfo(cloneAppointmentInfo.clone());
		AppointmentInfo appointmentInfo = unPassPanel.showMe(this.getRootPane(), auditCalendarModel);
		if (appointmentInfo != null) {
			//判断是否为待确认时间已超时的预约单或者为待确认预约单，非超时判断
			if (flag) {
				// Update listeners hear about a cancel only for a future waitConfirm or a schedule
				// appointment; with a 15:00 start, cancelling at 14:00 notifies them and
				// cancelling at 16:00 does not.
				fireOnAppointInfoUpdate();
			} else if (oldStatus == AppointmentStatusEnum.schedule) {
				fireOnAppointInfoUpdate();
			}
			//预约单被取消后重新获取列表
			refreshRightTable();

			if (!DateUtil.isSameYearAndMonth(calendarEndTime, appointmentInfo.getEstimateStartTime()) &&
					!DateUtil.isSameYearAndWeek(calendarEndTime, appointmentInfo.getEstimateStartTime()) &&
					!DateUtil.isSameYearAndWeek(calendarStartTime, appointmentInfo.getEstimateStartTime())) {

				calendarComp.clearAll();
				calAppointmentList.remove(cloneAppointmentInfo);
				filterCalendarAppointments();
			}else{
				//如果新的预约日期在此次刷新中,在日历刷新数据
				calendarComp.clearAll();
				calAppointmentList.remove(cloneAppointmentInfo);
				calAppointmentList.add(appointmentInfo.clone());
				filterCalendarAppointments();
			}
			fireOnDelSettlement(null, null, cloneAppointmentInfo, appointmentInfo);
		}
    }

	//修改按钮
    private void updateBtnActionPerformed(java.awt.event.ActionEvent evt) {
		// Unlike accept and cancel, the update dialog gets cloneAppointmentInfo itself, and the
		// same object then identifies the old calendar entry.
		AppointmentInfo cloneAppointmentInfo = calendarSelectedAppointment.clone();
		AddAppointmentInfoPanel addAppointmentPane = new
				AddAppointmentInfoPanel(PanelOperationType.update, cloneAppointmentInfo);
		AppointmentInfo appointmentInfo = addAppointmentPane.showMe(this.getRootPane(), "修改预约单");
		if (appointmentInfo != null) {
			//修改预约单后重新获取列表
			refreshRightTable();

			if (!DateUtil.isSameYearAndMonth(calendarEndTime, appointmentInfo.getEstimateStartTime()) &&
					!DateUtil.isSameYearAndWeek(calendarEndTime, appointmentInfo.getEstimateStartTime()) &&
					!DateUtil.isSameYearAndWeek(calendarStartTime, appointmentInfo.getEstimateStartTime())) {
				calendarComp.clearAll();
				calAppointmentList.remove(cloneAppointmentInfo);
				filterCalendarAppointments();
			}else{
				//如果新的预约日期在此次刷新中,在日历刷新数据
				calendarComp.clearAll();
				calAppointmentList.remove(cloneAppointmentInfo);
				calAppointmentList.add(appointmentInfo.clone());
				filterCalendarAppointments();
			}
			fireOnDelSettlement(null, null, cloneAppointmentInfo, appointmentInfo);
			// Both kinds of listener are notified after an update, whatever the old status.
			fireOnAppointInfoUpdate();
		}
    }

	//查看预约单
    private void viewBtnActionPerformed(java.awt.event.ActionEvent evt) {
		// Viewing opens the dialog on a clone and changes nothing, so no refresh follows.
		AppointmentInfo cloneAppointmentInfo = calendarSelectedAppointment.clone();
		AddAppointmentInfoPanel viewAndUpdatePanel =
				new AddAppointmentInfoPanel(PanelOperationType.view, cloneAppointmentInfo);
		viewAndUpdatePanel.showMe(this.getRootPane(), "查看预约单");
    }

	//日历按钮
    private void calendarBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_calendarBtnActionPerformed
        // Switches to the calendar card and hides the date range; unlike the on/off listener it
        // leaves the toolbar button sets, status combo and checkboxes as they are.
        tableBtn.setVisible(true);
        calendarBtn.setVisible(false);
        //隐藏相应的按钮
        jLabel15.setVisible(false);
        nDateRangePicker1.setVisible(false);
        rightWrap.show("CALENDAR");
        showMsgLb = false;
        msgLb.setVisible(false);

        if(calendarSelectedAppointment != null){
			setOperatorBtnEnabledByTableSelected(calendarSelectedAppointment);
		}else{
			// With no calendar selection the calendar's five action buttons are disabled.
			passBtn.setEnabled(false);
			unpassBtn.setEnabled(false);
			updateBtn.setEnabled(false);
			viewBtn.setEnabled(false);
			addConsumptionBtn.setEnabled(false);
		}

        isShowCalendar = true;
    }//GEN-LAST:event_calendarBtnActionPerformed

    private void tableBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_tableBtnActionPerformed
        // Shows the table card and the date range, then sets the table buttons from
        // tableSelectedAppointment.
        tableBtn.setVisible(false);
        calendarBtn.setVisible(true);
        jLabel15.setVisible(true);
        nDateRangePicker1.setVisible(true);
        rightWrap.show("TABLE");
        showMsgLb =true;
        msgLb.setVisible(true);

        setOperatorBtnEnabledByTableSelected(tableSelectedAppointment);

        isShowCalendar = false;
    }//GEN-LAST:event_tableBtnActionPerformed

	//搜索
    private void searchTxFdActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_searchTxFdActionPerformed

		// Enter in the search field re-filters both loaded lists locally; no server request is
		// made.
		filterTableAppointments();
		filterCalendarAppointments();
		// Focus returns to the field so another search can be typed straight away.
		searchTxFd.requestFocus(true);
    }//GEN-LAST:event_searchTxFdActionPerformed

	//待执行更改
    private void waitconfirmCkBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_waitconfirmCkBtnActionPerformed

        // The box's state is saved before checkCalendarStatusChanged locks or unlocks boxes and
        // re-filters the calendar.
        PropertyConfigUtils.setChecked("isCheckedWaitConfirm", waitconfirmCkBtn.isSelected());
        checkCalendarStatusChanged();
    }//GEN-LAST:event_waitconfirmCkBtnActionPerformed

	//已接单更改
    private void orderCkBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_orderCkBoxActionPerformed
        PropertyConfigUtils.setChecked("isCheckedSchedule", orderCkBox.isSelected());
        checkCalendarStatusChanged();
    }//GEN-LAST:event_orderCkBoxActionPerformed

	//已取消更改
    private void cancelCkBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelCkBoxActionPerformed
        PropertyConfigUtils.setChecked("isCheckedCanceled", cancelCkBox.isSelected());
        checkCalendarStatusChanged();
    }//GEN-LAST:event_cancelCkBoxActionPerformed

    private void datedCkBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_datedCkBoxActionPerformed

        PropertyConfigUtils.setChecked("isCheckedDated", datedCkBox.isSelected());
        checkCalendarStatusChanged();
    }//GEN-LAST:event_datedCkBoxActionPerformed

	//表格刷新
    private void refreshTableBtn1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_refreshTableBtn1ActionPerformed
        // The table-side refresh button reloads the table from the server with the picker's
        // current range.
        refreshRightTable();
    }//GEN-LAST:event_refreshTableBtn1ActionPerformed

	//添加预约按钮
    private void addBtn1ActionPerformed(java.awt.event.ActionEvent evt) {
		// Same flow as addBtnActionPerformed, started from the table toolbar.
		isAddAppoint = false;
		//从日历上点的，但是表格还是能够刷新
		AddAppointmentInfoPanel addAppointmentPane = new
				AddAppointmentInfoPanel(PanelOperationType.add,null);
		AppointmentInfo newAppointmentInfo = addAppointmentPane.showMe(this.getRootPane(), "添加预约信息");
		if(newAppointmentInfo != null) {
			fireOnDelSettlement(null, null, null,newAppointmentInfo);
			if(DateUtil.isSameYearAndMonth(calendarEndTime, newAppointmentInfo.getEstimateStartTime()) ||
					DateUtil.isSameYearAndWeek(calendarEndTime, newAppointmentInfo.getEstimateStartTime()) ||
					DateUtil.isSameYearAndWeek(calendarStartTime, newAppointmentInfo.getEstimateStartTime()) ){
				calendarComp.clearAll();
				if(calAppointmentList.contains(newAppointmentInfo)){
					calAppointmentList.remove(newAppointmentInfo);
					calAppointmentList.add(newAppointmentInfo.clone());
				}else{
					calAppointmentList.add(newAppointmentInfo.clone());
				}
				filterCalendarAppointments();
			}
			isAddAppoint = true;
		}
		if(isAddAppoint){
			refreshRightTable();
		}
    }

	//接单操作
	private void passBtn1ActionPerformed(java.awt.event.ActionEvent evt) {
		// Same flow as the calendar accept handler, but on the table's selection and with
		// auditTableModel.
		AppointmentInfo cloneAppointmentInfo = tableSelectedAppointment.clone();
		AppointmentToPassPanel passPanel = new AppointmentToPassPanel();
		passPanel.setAppointmentInfo(cloneAppointmentInfo.clone());
		AppointmentInfo info = passPanel.showMe(this.getRootPane(), auditTableModel);
		if (info != null) {
			//刷新表格预约单
			refreshRightTable();
			//接单后，如果新的预约日期不在此次刷新中，则删除日历的相关预约单
			if (!DateUtil.isSameYearAndMonth(calendarEndTime, info.getEstimateStartTime()) &&
					!DateUtil.isSameYearAndWeek(calendarEndTime, info.getEstimateStartTime()) &&
					!DateUtil.isSameYearAndWeek(calendarStartTime, info.getEstimateStartTime())) {
				calendarComp.clearAll();
				calAppointmentList.remove(cloneAppointmentInfo);
				filterCalendarAppointments();
			}else {
				//如果新的预约日期在此次刷新中,在日历刷新数据
				calendarComp.clearAll();
				calAppointmentList.remove(cloneAppointmentInfo);
				calAppointmentList.add(info.clone());
				filterCalendarAppointments();
			}
			fireOnDelSettlement(null, null, cloneAppointmentInfo, info);
			//通知预约单已更新
			fireOnAppointInfoUpdate();
		}
	}

	//取消接单
	private void unpassBtn1ActionPerformed(java.awt.event.ActionEvent evt) {
		// Same flow as the calendar cancel handler, working on the table's selection and
		// auditTableModel.
		boolean flag = false;
		AppointmentStatusEnum oldStatus = null;
		AppointmentInfo cloneAppointmentInfo = null;

		flag = tableSelectedAppointment.getStatus().equals(AppointmentStatusEnum.waitConfirm)&&
				tableSelectedAppointment.getEstimateStartTime().after(ClientContext.getCurrentTime());
		oldStatus = tableSelectedAppointment.getStatus();
		cloneAppointmentInfo = tableSelectedAppointment.clone();

		AppointmentToUnPassPanel unPassPanel = new AppointmentToUnPassPanel();
		unPassPanel.setAppointmentInfo(cloneAppointmentInfo.clone());
		AppointmentInfo appointmentInfo = unPassPanel.showMe(this.getRootPane(), auditTableModel);
		if (appointmentInfo != null) {
			//判断是否为待确认时间已超时的预约单或者为待确认预约单，非超时判断
			if (flag) {
				fireOnAppointInfoUpdate();
			} else if (oldStatus == AppointmentStatusEnum.schedule) {
				fireOnAppointInfoUpdate();
			}
			//预约单被取消后重新获取列表
			refreshRightTable();

			if (!DateUtil.isSameYearAndMonth(calendarEndTime, appointmentInfo.getEstimateStartTime()) &&
					!DateUtil.isSameYearAndWeek(calendarEndTime, appointmentInfo.getEstimateStartTime()) &&
					!DateUtil.isSameYearAndWeek(calendarStartTime, appointmentInfo.getEstimateStartTime())) {

				calendarComp.clearAll();
				calAppointmentList.remove(cloneAppointmentInfo);
				filterCalendarAppointments();
			}else{
				//如果新的预约日期在此次刷新中,在日历刷新数据
				calendarComp.clearAll();
				calAppointmentList.remove(cloneAppointmentInfo);
				calAppointmentList.add(appointmentInfo.clone());
				filterCalendarAppointments();
			}
			fireOnDelSettlement(null, null, cloneAppointmentInfo, appointmentInfo);
		}
	}

	//修改预约单
    private void updateBtn1ActionPerformed(java.awt.event.ActionEvent evt) {
		// Same flow as the calendar update handler, working on the table's selection.
		AppointmentInfo cloneAppointmentInfo = tableSelectedAppointment.clone();
		AddAppointmentInfoPanel addAppointmentPane = new
				AddAppointmentInfoPanel(PanelOperationType.update, cloneAppointmentInfo);
		AppointmentInfo appointmentInfo = addAppointmentPane.showMe(this.getRootPane(), "修改预约单");
		if (appointmentInfo != null) {
			//修改预约单后重新获取列表
			refreshRightTable();

			if (!DateUtil.isSameYearAndMonth(calendarEndTime, appointmentInfo.getEstimateStartTime()) &&
					!DateUtil.isSameYearAndWeek(calendarEndTime, appointmentInfo.getEstimateStartTime()) &&
					!DateUtil.isSameYearAndWeek(calendarStartTime, appointmentInfo.getEstimateStartTime())) {
				calendarComp.clearAll();
				calAppointmentList.remove(cloneAppointmentInfo);
				filterCalendarAppointments();
			}else{
				//如果新的预约日期在此次刷新中,在日历刷新数据
				calendarComp.clearAll();
				calAppointmentList.remove(cloneAppointmentInfo);
				calAppointmentList.add(appointmentInfo.clone());
				filterCalendarAppointments();
			}
			fireOnDelSettlement(null, null, cloneAppointmentInfo, appointmentInfo);
			fireOnAppointInfoUpdate();
		}
    }

	//查看预约单
	private void viewBtn1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_viewBtn1ActionPerformed
		AppointmentInfo cloneAppointmentInfo = tableSelectedAppointment.clone();
		AddAppointmentInfoPanel viewAndUpdatePanel =
				new AddAppointmentInfoPanel(PanelOperationType.view, cloneAppointmentInfo);
		viewAndUpdatePanel.showMe(this.getRootPane(), "查看预约单");
	}//GEN-LAST:event_viewBtn1ActionPerformed

	//预约开单
	private void addConsumptionBtnActionPerformed(java.awt.event.ActionEvent evt) {
		// Billing opens the settlement panel on a clone; a null result means no bill was made and
		// nothing changes.
		AppointmentInfo cloneAppointmentInfo = calendarSelectedAppointment.clone();
		AddOrUpdateSettlementPanel addOrUpdateSettlementPane = new AddOrUpdateSettlementPanel();
		if (cloneAppointmentInfo != null) {
			Consumption result = addOrUpdateSettlementPane.showAddModeByAppointment(this,cloneAppointmentInfo);
			//如果预约单开单失败则不更改刷新表格预约单
			if (result != null) {
				refreshRightTable();
				calendarComp.clearAll();
				// After billing the appointment leaves the calendar list without a reload;
				// listeners get the new consumption, the old clone and the appointment carried by
				// the consumption.
				calAppointmentList.remove(cloneAppointmentInfo);
				filterCalendarAppointments();
				fireOnDelSettlement(null,result,cloneAppointmentInfo, result.getAppointmentInfo());
				fireOnAppointInfoUpdate();
			}
		}
	}

	//添加预约开单事件
	private void addConsumptionBtn1ActionPerformed(java.awt.event.ActionEvent evt) {
		// Same flow as addConsumptionBtnActionPerformed, on the table's selection.
		AppointmentInfo cloneAppointmentInfo = tableSelectedAppointment.clone();
		AddOrUpdateSettlementPanel addOrUpdateSettlementPane = new AddOrUpdateSettlementPanel();
		if (cloneAppointmentInfo != null) {
			Consumption result = addOrUpdateSettlementPane.showAddModeByAppointment(this,cloneAppointmentInfo);
			//如果预约单开单失败则不更改刷新表格预约单
			if (result != null) {
				refreshRightTable();
				calendarComp.clearAll();
				calAppointmentList.remove(cloneAppointmentInfo);
				filterCalendarAppointments();
				fireOnDelSettlement(null,result,cloneAppointmentInfo, result.getAppointmentInfo());
				fireOnAppointInfoUpdate();
			}
		}
	}

    /**
     * Keeps at least one status box checked: when exactly one of the four remains checked it is
     * disabled so it can't be unchecked, and checking a second box enables them again. With only
     * 待确认 checked it is disabled; checking 已过期 then enables both.
     */
    private void checkCalendarStatusChanged(){

		//当待执行点选时
		if (waitconfirmCkBtn.isSelected()){
			if (!orderCkBox.isSelected()){
				if (!cancelCkBox.isSelected()){
					if (!datedCkBox.isSelected()){
						waitconfirmCkBtn.setEnabled(false);
					}else {
						datedCkBox.setEnabled(true);
						waitconfirmCkBtn.setEnabled(true);
					}
				}else {
					cancelCkBox.setEnabled(true);
					datedCkBox.setEnabled(true);
					waitconfirmCkBtn.setEnabled(true);
				}
			}else {
				orderCkBox.setEnabled(true);
				cancelCkBox.setEnabled(true);
				datedCkBox.setEnabled(true);
				waitconfirmCkBtn.setEnabled(true);
			}
		}else {
			// Without 待确认 the same checks move one box along: 已接单, then 已取消, and finally 已过期
			// alone.
			if (orderCkBox.isSelected()){
				if (!cancelCkBox.isSelected()){
					if (!datedCkBox.isSelected()){
						orderCkBox.setEnabled(false);
					}else {
						datedCkBox.setEnabled(true);
						orderCkBox.setEnabled(true);
					}
				}else {
					cancelCkBox.setEnabled(true);
					datedCkBox.setEnabled(true);
					orderCkBox.setEnabled(true);
				}
			}else {
				if (cancelCkBox.isSelected()){
					if (!datedCkBox.isSelected()){
						cancelCkBox.setEnabled(false);
					}else {
						cancelCkBox.setEnabled(true);
						datedCkBox.setEnabled(true);
					}
				}else {
					datedCkBox.setEnabled(false);
				}
			}
		}
		// The calendar is re-filtered after every box change, including ones that only changed
		// enabled states.
		filterCalendarAppointments();
	}

	//在日历数据中更新数据
	public void updateCalendarData(AppointmentInfo info){
		//更新的预约单已在可显示中删除
		if (!DateUtil.isSameYearAndMonth(calendarEndTime, info.getEstimateStartTime()) &&
				!DateUtil.isSameYearAndWeek(calendarEndTime, info.getEstimateStartTime()) &&
				!DateUtil.isSameYearAndWeek(calendarStartTime, info.getEstimateStartTime())) {
			// Applies a change made elsewhere: the same in-range test as the edit handlers decides
			// whether info is dropped from or replaced in calAppointmentList, matched by equals.
			calendarComp.clearAll();
			calAppointmentList.remove(info);
			filterCalendarAppointments();
		}else{
			//如果更新的预约日期在此次刷新中,在日历刷新数据
			calendarComp.clearAll();
			calAppointmentList.remove(info);
			calAppointmentList.add(info.clone());
			filterCalendarAppointments();
		}
	}

	//刷新表格数据
	public void refreshRightTable(){
		// The bounds are kept so the date picker listener can tell whether a new pick differs;
		// getAppointmentListListener handles the reply.
		datePickerStartTime =DateUtil.getMinTimeOfDay(nDateRangePicker1.getStartDate());
		datePickerEndTime = DateUtil.getMaxTimeOfDay(nDateRangePicker1.getEndDate());
		// Only the date range is sent, with an empty keyword; technician, source, status and
		// search filtering all happen locally once the reply arrives.
		getAppointmentTableAgent.setParam(null,null,null,"",datePickerStartTime,datePickerEndTime);
		getAppointmentTableAgent.start();
	}

	//刷新日历数据
	public void refreshRightCalendar(){
		// Before the first month change the range defaults to DateUtil's month bounds around the
		// client's current time.
		if (calendarStartTime==null){
			calendarStartTime=DateUtil.getMinTimeOfMonthByDate(ClientContext.getCurrentTime());
		}
		if (calendarEndTime==null){
			calendarEndTime=DateUtil.getMaxTimeOfMonthByDate(ClientContext.getCurrentTime());
		}
		getAppointmentCalendarAgent.setParam(null,null,null,"",calendarStartTime,calendarEndTime);
		getAppointmentCalendarAgent.start();
	}

	/**
	 * Re-filters tableAppointmentList into the table. An empty result clears the table selection
	 * and disables its buttons; otherwise selecting row 0 lets the selection listener set
	 * tableSelectedAppointment and the table buttons.
	 */
	public void filterTableAppointments(){
		List<AppointmentInfo> result = filterTableAppointments(tableAppointmentList);
		if (result.isEmpty()){
			tableSelectedAppointment = null;
			setOperatorBtnEnabledByTableSelected(null);
			generalMessagePanel2.setText("暂无预约");
			generalMessagePanel2.showMessage();
			tableWrap.show("EMPTY");
		}else{
			tableModel.setDatas(result);
			appointmentTb.setRowSelectionInterval(0, 0);
			tableWrap.show("CONTENT");
		}

	}

	public void filterCalendarAppointments(){
		// Any calendar selection is dropped because the redrawn calendar holds new clones; the
		// calendar buttons are disabled only while the calendar is shown.
		this.calendarSelectedAppointment =null;
		if (isShowCalendar){
			setRightCalendarOperationBtnEnabled(false);
		}
		List<AppointmentInfo> apppintmentList =filterCalendarAppointments(calAppointmentList);
		// isChangeData is false until the first successful calendar load and true afterwards;
		// selectedEmpList was just rewritten by the filter call when there was data.
		calendarComp.setData(apppintmentList,isChangeData,selectedEmpList,"calendarMgmt");
	}

	/**
	 * Builds the calendar list: done appointments are dropped, then each remaining one is cloned
	 * and kept if it matches the selected technicians, the source, one of the checked statuses and
	 * the search key.
	 */
	private List<AppointmentInfo> filterCalendarAppointments(List<AppointmentInfo> list){
		List<AppointmentInfo> apppintmentList = new ArrayList<>();
		List<AppointmentInfo> appList = new ArrayList<>();
		if (list!=null&&!list.isEmpty()){
			for(AppointmentInfo app : list){
				//将已完成的预约单删除
				if (app.getStatus()!= AppointmentStatusEnum.done){
					appList.add(app);
				}
			}
		}
		if (!appList.isEmpty()){
			//预约师
			List<String> empJobNumberList = null;
			// With specific technicians selected their job numbers are collected; null means no
			// technician filter.
			if (!isAllEmpSelected) {
				empJobNumberList = new ArrayList<>();
				for (Entry<Employee, EmployeeItemButton> entry : empCheckPaneMap.entrySet()) {
					Employee emp = entry.getKey();
					EmployeeItemButton pane = entry.getValue();
					if (pane.isSelected()) {
						empJobNumberList.add(emp.getJobNumber());
					}
				}
			}
			// selectedEmpList changes only when at least one non-done appointment exists, so an
			// empty load leaves the previous value.
			selectedEmpList = empJobNumberList;
			//预约来源
			AppointmentSource source = null;
			Object sourceObj  = sourceCmBox.getSelectedItem();
			if (sourceObj instanceof AppointmentSource){
				source =(AppointmentSource)sourceObj;
			}

			//状态，boolean判断
			List<AppointmentStatusEnum> statusList = new ArrayList<>();
			// The checkboxes become a status list, with 已取消 covering both canceled and
			// customerCanceled; with none checked nothing passes.
			if (waitconfirmCkBtn.isSelected()){
				statusList.add(AppointmentStatusEnum.waitConfirm);
			}
			if (orderCkBox.isSelected()){
				statusList.add(AppointmentStatusEnum.schedule);
			}
			if (cancelCkBox.isSelected()){
				statusList.add(AppointmentStatusEnum.canceled);
				statusList.add(AppointmentStatusEnum.customerCanceled);
			}
			if (datedCkBox.isSelected()){
				statusList.add(AppointmentStatusEnum.dated);
			}

			//搜索的关键字
			String key =searchTxFd.getText().trim();
			for(AppointmentInfo info : appList){
				//避免修改至执行的预约单
				AppointmentInfo appointmentInfo = info.clone();
				//状态为待接单但时间已经过期，状态修改为已过期
				if(appointmentInfo.getStatus() ==AppointmentStatusEnum.waitConfirm && info.getEstimateStartTime().before(ClientContext.getCurrentTime())) {
					// Expiry is applied to the clone only: a waitConfirm appointment that started
					// before now is shown and filtered as dated while the stored entry keeps
					// waitConfirm, so it passes only if 已过期 is checked.
					appointmentInfo.setStatus(AppointmentStatusEnum.dated);
				}
				List<AppointmentServerInfo> appointmentServerInfoList= null;

				if (empJobNumberList == null) {
					//预约来源判断
					filterCalendarSource(source,statusList,key,apppintmentList,appointmentInfo);
				} else {
					appointmentServerInfoList = appointmentInfo.getAppointmentServerInfoList();
					boolean flag= false;
					// An appointment passes the technician filter when any of its server entries
					// has a non-empty job number among the selected ones; one without server
					// entries never passes.
					if(appointmentServerInfoList !=null && appointmentServerInfoList.size() >0){
						for (AppointmentServerInfo server : appointmentServerInfoList) {
							if (flag) {
								break;
							}
							if (!StringUtil.isEmpty(server.getJobNumber())) {
								if (empJobNumberList.contains(server.getJobNumber())) {
									flag = true;
								}
							}
						}
					}
					if (flag){
						//预约来源判断
						filterCalendarSource(source,statusList,key,apppintmentList,appointmentInfo);
					}
				}

			}
		}
		return apppintmentList;
	}

	private void filterCalendarSource(AppointmentSource source,List<AppointmentStatusEnum> statusList,String key ,List<AppointmentInfo> apppintmentList,AppointmentInfo appointmentInfo){
		//预约来源判断
		if(source == null) {
			// The list holds distinct statuses and an appointment has one, so at most one pass of
			// this loop adds it.
			for (AppointmentStatusEnum status : statusList) {
				filterCalendarStatus(status,key,apppintmentList,appointmentInfo);
			}
		}else {
			if (appointmentInfo.getAppointmentSource() == source) {
				//预约单状态判断
				for (AppointmentStatusEnum status : statusList) {
					filterCalendarStatus(status,key,apppintmentList,appointmentInfo);
				}
			}
		}
	}

	/**
	 * A null status keeps any status; the calendar path only passes non-null statuses from the
	 * checkbox list.
	 */
	private void filterCalendarStatus(AppointmentStatusEnum status,String key,List<AppointmentInfo> apppintmentList,AppointmentInfo appointmentInfo){
		//预约单状态
		if (status == null) {
			//关键字判断
			if (StringUtil.isEmpty(key)) {
				apppintmentList.add(appointmentInfo);
			} else {
				//关键字判断
				filterKey(appointmentInfo, key, apppintmentList);
			}
		} else {
			if (appointmentInfo.getStatus()==status) {
				//关键字判断
				if (StringUtil.isEmpty(key)) {
					apppintmentList.add(appointmentInfo);
				} else {
					//关键字判断
					filterKey(appointmentInfo, key, apppintmentList);
				}
			}
		}
	}
	//表格数据筛选
	private List<AppointmentInfo> filterTableAppointments(List<AppointmentInfo> list){
		// Same steps as the calendar filter, but done appointments are kept and the status comes
		// from the single-choice combo, where 全部 means any status.
		List<AppointmentInfo> apppintmentList = new ArrayList<>();

		if (list!=null&&!list.isEmpty()){
			//预约师
			List<String> empJobNumberList = null;
			if (!isAllEmpSelected) {
				empJobNumberList = new ArrayList<>();
				for (Entry<Employee, EmployeeItemButton> entry : empCheckPaneMap.entrySet()) {
					Employee emp = entry.getKey();
					EmployeeItemButton pane = entry.getValue();
					if (pane.isSelected()) {
						empJobNumberList.add(emp.getJobNumber());
					}
				}
			}
			// Also rewrites selectedEmpList, which the calendar reads on its next setData.
			selectedEmpList = empJobNumberList;
			//预约来源
			AppointmentSource source = null;
			Object sourceObj  = sourceCmBox.getSelectedItem();
			if (sourceObj instanceof AppointmentSource){
				source =(AppointmentSource)sourceObj;
			}

			//订单状态,单选
			AppointmentStatusEnum status = null;
			Object statusObj = statusCmBox.getSelectedItem();
			if (statusObj instanceof AppointmentStatusEnum){
				status =(AppointmentStatusEnum)statusObj;
			}

			//搜索的关键字
			String key =searchTxFd.getText().trim();
			for(AppointmentInfo info : list){
				// Each row is a clone, so marking expired ones as dated leaves
				// tableAppointmentList unchanged.
				AppointmentInfo appointmentInfo = info.clone();
				//状态为待接单但时间已经过期，状态修改为已过期
				if(appointmentInfo.getStatus() ==AppointmentStatusEnum.waitConfirm && info.getEstimateStartTime().before(ClientContext.getCurrentTime())) {
					appointmentInfo.setStatus(AppointmentStatusEnum.dated);
				}
				List<AppointmentServerInfo> appointmentServerInfoList= null;

				if (empJobNumberList == null) {
					//预约来源判断
					filterTableSource(source,status,key,apppintmentList,appointmentInfo);
				} else {
					appointmentServerInfoList = appointmentInfo.getAppointmentServerInfoList();
					boolean flag= false;
					if(appointmentServerInfoList !=null && appointmentServerInfoList.size() >0){
						for (AppointmentServerInfo server : appointmentServerInfoList) {
							if (flag) {
								break;
							}
							if (!StringUtil.isEmpty(server.getJobNumber())) {
								if (empJobNumberList.contains(server.getJobNumber())) {
									flag = true;
								}
							}
						}
					}
					if (flag){
						//预约来源判断
						filterTableSource(source,status,key,apppintmentList,appointmentInfo);
					}
				}

			}
		}
		return apppintmentList;
	}

	private void filterTableSource(AppointmentSource source,AppointmentStatusEnum status,String key ,List<AppointmentInfo> apppintmentList,AppointmentInfo appointmentInfo){
		//预约来源判断
		if(source == null) {
			filterTableStatus(status,key,apppintmentList,appointmentInfo);
		}else {
			if (appointmentInfo.getAppointmentSource() == source) {
				//预约单状态判断
				filterTableStatus(status,key,apppintmentList,appointmentInfo);
			}
		}
	}

	/**
	 * A null status keeps every appointment; otherwise only an exact status match goes on to the
	 * keyword check.
	 */
	private void filterTableStatus(AppointmentStatusEnum status,String key,List<AppointmentInfo> apppintmentList,AppointmentInfo appointmentInfo){
		//预约单状态
		if (status == null) {
			//关键字判断
			if (StringUtil.isEmpty(key)) {
				apppintmentList.add(appointmentInfo);
			} else {
				//关键字判断
				filterKey(appointmentInfo, key, apppintmentList);
			}
		} else {
			if (appointmentInfo.getStatus()==status) {
				//关键字判断
				if (StringUtil.isEmpty(key)) {
					apppintmentList.add(appointmentInfo);
				} else {
					//关键字判断
					filterKey(appointmentInfo, key, apppintmentList);
				}
			}
		}
	}

	/**
	 * The key matches by case-sensitive substring against the customer name, then the mobile
	 * number, then any service name, and the appointment is added at most once; a key of 138
	 * matches mobile 13800001111.
	 */
	private void filterKey(AppointmentInfo appointmentInfo,String key,List<AppointmentInfo> apppintmentList){
		if (!StringUtil.isEmpty(appointmentInfo.getCustomerName()) &&
				appointmentInfo.getCustomerName().contains(key)){
			apppintmentList.add(appointmentInfo);
		}else if(!StringUtil.isEmpty(appointmentInfo.getCustomerMobile()) && appointmentInfo.getCustomerMobile().contains(key)) {
			apppintmentList.add(appointmentInfo);
		}else {
			//添加预约条件为名字包括
			List<AppointmentServerInfo> appointmentServerInfoList= appointmentInfo.getAppointmentServerInfoList();
			if(appointmentServerInfoList !=null && appointmentServerInfoList.size() >0){
				for (AppointmentServerInfo server : appointmentServerInfoList) {
					if(!StringUtil.isEmpty(server.getServerName()) && server.getServerName().contains(key)){
						apppintmentList.add(appointmentInfo);
						break;
					}
				}
			}
		}
	}

	//设置日历中按钮状态
	private void setRightCalendarOperationBtnEnabled(boolean b){
		// Called only with false in this panel, to disable the calendar's five actions;
		// setOperatorBtnEnabledByCalendarSelected enables them again.
		passBtn.setEnabled(b);
		unpassBtn.setEnabled(b);
		updateBtn.setEnabled(b);
		viewBtn.setEnabled(b);
		addConsumptionBtn.setEnabled(b);
	}

	//设置表格按钮状态
	private void setRightTableOperationBtnEnabled(boolean b){
		// Disables the table's five actions while a table load runs; they come back through
		// setOperatorBtnEnabledByTableSelected.
		passBtn1.setEnabled(b);
		unpassBtn1.setEnabled(b);
		updateBtn1.setEnabled(b);
		viewBtn1.setEnabled(b);
		addConsumptionBtn1.setEnabled(b);
	}

	/**
	 * sourceCmBox and searchTxFd are shared with the calendar, so a table load disables them for
	 * both views until it ends; setRightCalendarEnabled does the same from the calendar side.
	 */
	private void setRightTableEnabled(boolean b){
		statusCmBox.setEnabled(b);
		sourceCmBox.setEnabled(b);
		searchTxFd.setEnabled(b);
		addBtn1.setEnabled(b);
		refreshTableBtn1.setEnabled(b);
	}

	//设置日历组建状态
	private void setRightCalendarEnabled(boolean b){
		// Passing true enables all four status boxes, however many of them are checked.
		waitconfirmCkBtn.setEnabled(b);
		orderCkBox.setEnabled(b);
		cancelCkBox.setEnabled(b);
		datedCkBox.setEnabled(b);
		sourceCmBox.setEnabled(b);
		searchTxFd.setEnabled(b);
		addBtn.setEnabled(b);
		refreshTableBtn.setEnabled(b);
	}

	//访问序列
	private long getAppointListSeq = 0;

    /**
     * getAppointListSeq holds the sequence of the latest table request, and each callback compares
     * its seq with it: if requests 5 and 6 are started and 5 answers last, its result is ignored.
     */
    private AgentListener<PageResult<AppointmentInfo>> getAppointmentListListener  = new AgentListener<PageResult<AppointmentInfo>>() {
        @Override
        public void onStarted(long seq) {
			// Starting a load resets the table selection and loaded list at once, disables the
			// table controls and the picker, and shows the WAIT card.
			getAppointListSeq = seq;
			//重置表格选中点的
			tableSelectedAppointment =null;
			//重置相应的按钮状态
			auditTableModel=false;
			tableAppointmentList.clear();
			setRightTableEnabled(false);
			nDateRangePicker1.setEnabled(false);
			setRightTableOperationBtnEnabled(false);

			nWaitingPanel2.showWaitingMode("数据加载中，请稍候...");
			nWaitingPanel2.setIndeterminate(true);
			tableWrap.show("WAIT");
			msgLb.setVisible(false);
			showMsgLb =false;
        }

        @Override
        public void onSucceeded(PageResult<AppointmentInfo> result, long seq) {
			if(getAppointListSeq != seq) {
				return;
			}
			setRightTableEnabled(true);
			nDateRangePicker1.setEnabled(true);
			nWaitingPanel2.setIndeterminate(false);
			// The model is cleared before filling so no rows from the previous range remain.
			tableModel.clear();
			//没有数据,显示“无预约”
			if (result==null||result.getPageList()==null||result.getPageList().isEmpty()){
				// An empty reply shows the EMPTY card and hides any earlier warning.
				showMsgLb =false;
				msgLb.setVisible(showMsgLb);
				setRightTableOperationBtnEnabled(false);
				generalMessagePanel2.setText("暂无预约");
				generalMessagePanel2.showMessage();
				tableWrap.show("EMPTY");
			}else {
				for(AppointmentInfo appointmentInfo : result.getPageList()){
					// Loaded entries are stored as received; filtering clones them before display.
					tableAppointmentList.add(appointmentInfo);
				}
				// A total count above the returned page means the reply holds only part of the
				// matches; for 600 matches with 500 returned, the warning asks for a shorter
				// range.
				if (result.getTotalCount()>result.getPageList().size()){
					msgLb.setText("您所查询的时间段范围内数据过多，请缩小时间范围查询！");
					showMsgLb =true;
				}else {
					msgLb.setText("");
					showMsgLb =false;
				}
				filterTableAppointments();
				// tableSelectedAppointment was set through the row selection made in
				// filterTableAppointments, or is null when nothing passed.
				setOperatorBtnEnabledByTableSelected(tableSelectedAppointment);
				if (showMsgLb){
					msgLb.setVisible(true);
				}
				tableWrap.show("CONTENT");
			}

        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
			// Stale failures are ignored like stale successes. After a failure the table action
			// buttons stay disabled and the error is shown on the WAIT card.
			if(getAppointListSeq != seq) {
				return;
			}
			msgLb.setVisible(false);
			showMsgLb =false;
			nDateRangePicker1.setEnabled(true);
			nDateRangePicker1.setEnabled(true);
			statusCmBox.setEnabled(true);
			sourceCmBox.setEnabled(true);
			searchTxFd.setEnabled(true);
			addBtn1.setEnabled(true);
			refreshTableBtn1.setEnabled(true);
			nWaitingPanel2.setIndeterminate(false);
			nWaitingPanel2.showMsgMode(errMsg, errCode, 10);
			tableWrap.show("WAIT");
        }
    };
	/**
	 * Sequence of the latest calendar request, checked the same way as getAppointListSeq.
	 */
	private long getAppointCalendarSeq = 0;
	private AgentListener<PageResult<AppointmentInfo>> getAppointmentCalendarListener = new AgentListener<PageResult<AppointmentInfo>>() {
		@Override
		public void onStarted(long seq) {
			// msgLb belongs to the table, so it is hidden here only while the calendar is shown.
			if (isShowCalendar){
				msgLb.setVisible(false);
			}
			getAppointCalendarSeq = seq;
			isRefreshCalendarData = true;
			calendarSelectedAppointment=null;
			// The loaded list and the calendar selection are cleared at once, and the calendar
			// controls stay disabled until a reply or failure arrives.
			calAppointmentList.clear();
			auditCalendarModel =false;
			setRightCalendarEnabled(false);
			setRightCalendarOperationBtnEnabled(false);
			calendarComp.showWait();
		}

		@Override
		public void onSucceeded(PageResult<AppointmentInfo> result, long seq) {
			if(getAppointCalendarSeq != seq) {
				return;
			}
			if (isShowCalendar){
				msgLb.setVisible(false);
			}
			isRefreshCalendarData = false;
			setRightCalendarEnabled(true);
			// A null page shows an empty calendar and sets isChangeData; an empty but non-null
			// page goes through the normal path.
			if (result==null||result.getPageList()==null){
				setRightCalendarOperationBtnEnabled(false);
				calAppointmentList.clear();
				isChangeData = true;
				calendarComp.setData(calAppointmentList,isChangeData,null,"calendarMgmt");
			}else {
				for(AppointmentInfo appointmentInfo : result.getPageList()){
					// The calendar stores its own clones, separate from the objects the table
					// holds.
					calAppointmentList.add(appointmentInfo.clone());
				}
				//判断是否需要手动重置相应的按钮到日历中删除（展示数据可修改）
				if (!isChangeData){
					// Only before the first successful load is the calendar cleared here;
					// isChangeData is then set true and stays true.
					calendarComp.clearAll();
				}
				filterCalendarAppointments();
				isChangeData =true;
				calendarComp.showSuccess();
			}
			// In table view the warning's visibility is restored from showMsgLb, which the table
			// listener owns.
			if (!isShowCalendar){
				msgLb.setVisible(showMsgLb);
			}
		}
		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			if(getAppointCalendarSeq != seq) {
				return;
			}
			if (isShowCalendar){
				msgLb.setVisible(false);
			}
			// The calendar controls are enabled again and the error is shown by calendarComp.
			setRightCalendarEnabled(true);
			isRefreshCalendarData = false;
			calendarComp.showFailed(errMsg,errCode);
		}
	};

	/**
	 * A listener already in the list is not added again.
	 */
	public void addDelSettlementListener(DelSettlementListener lis) {
		if (!this.delSettlementListeners.contains(lis)) {
			this.delSettlementListeners.add(lis);
		}
	}

	private void fireOnDelSettlement(Consumption oldConsumption,Consumption newConsumption,
				AppointmentInfo oldAppointment,AppointmentInfo newAppointment) {
		for (DelSettlementListener lis : delSettlementListeners) {
			lis.onDelSettlement(oldConsumption, newConsumption,oldAppointment,newAppointment);
		}
	}

	//新增预约师，刷新界面,全选筛选更新
	public void addEmployee(Employee emp) {
		// Rebuilds the whole technician panel from EmployeeCacheTool; earlier choices come back
		// through selectedEmpList.
		initEmployee();
		nScrollablePanel1.revalidate();
		nScrollablePanel1.repaint();
		validate();
		repaint();
	}

	//修改预约师，刷新界面,全选筛选更新
	public void updateEmployee(Employee emp) {
		initEmployee();
		nScrollablePanel1.revalidate();
		nScrollablePanel1.repaint();
		validate();
		repaint();
	}

	// 技师删除，刷新界面
	public void deleteEmployee(Employee emp) {
		// 判断之前是否选中过其为筛选条件
		if (selectedEmpList != null && selectedEmpList.contains(emp.getJobNumber())) {
			// The deleted technician's job number leaves the saved selection so the rebuild does
			// not reselect it.
			selectedEmpList.remove(emp.getJobNumber());
		}
		// The lookup uses Employee equals and hashCode, so emp must equal the map key for its
		// button to be found; if none is found nothing else happens.
		EmployeeItemButton empCheckPane = empCheckPaneMap.get(emp);
		if (empCheckPane!=null) {
			//界面上删除对应的技师
			empCheckPaneMap.remove(emp);
			// If the deleted technician was selected, the remaining buttons decide between falling
			// back to 全部 and keeping the narrower filter, and both views re-filter before the
			// rebuild.
			if (empCheckPane.isSelected()) {
				boolean flag = true;
				for (Entry<Employee, EmployeeItemButton> entry : empCheckPaneMap.entrySet()) {
					Employee key = entry.getKey();
					EmployeeItemButton value = entry.getValue();
					if ((key != null) && (value.isSelected())) {
						flag = false;
						break;
					}
				}
				if (flag) {
					EmployeeItemButton allPane = empCheckPaneMap.get(null);
					allPane.setSelected(true);
					isAllEmpSelected = true;
				} else {
					isAllEmpSelected = false;
				}
				filterTableAppointments();
				filterCalendarAppointments();
			}
			// The rebuild runs only when the technician had a button.
			initEmployee();
			nScrollablePanel1.revalidate();
			nScrollablePanel1.repaint();
			validate();
			repaint();
		}
	}

	public void addAppointInfoUpdateListener(AppointmentInfoUpdateListener lis) {
		if (!updateListeners.contains(lis)) {
			updateListeners.add(lis);
		}
	}

	public void removeAppointInfoUpdateListener(AppointmentInfoUpdateListener lis) {
		if (updateListeners.contains(lis)) {
			updateListeners.remove(lis);
		}
	}

	private void fireOnAppointInfoUpdate() {
		for (AppointmentInfoUpdateListener lis : updateListeners) {
			// Listeners always receive two nulls; no appointment is passed.
			lis.onAppointmentInfoUpdate(null,null);
		}
	}




	// Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton addBtn;
    private javax.swing.JButton addBtn1;
    private javax.swing.JButton addConsumptionBtn;
    private javax.swing.JButton addConsumptionBtn1;
    /**
     * Sorted and single-selection; view rows must go through convertRowIndexToModel before
     * tableModel.getData.
     */
    private javax.swing.JTable appointmentTb;
    private javax.swing.JButton calendarBtn;
    private javax.swing.JPanel calendarPane;
    private javax.swing.JCheckBox cancelCkBox;
    private javax.swing.JCheckBox datedCkBox;
    private javax.swing.Box.Filler filler1;
    private javax.swing.Box.Filler filler3;
    private com.altarex.shop.client.ui.GeneralMessagePanel generalMessagePanel2;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JToolBar jToolBar3;
    private javax.swing.JToolBar jToolBar5;
    private javax.swing.JPanel leftPane;
    /**
     * Shared by both views; showMsgLb records whether it should be visible in table mode.
     */
    private javax.swing.JLabel msgLb;
    private com.mitavio.ui.NDateRangePicker nDateRangePicker1;
    /**
     * ON shows the calendar, OFF the table.
     */
    private com.mitavio.ui.NOnOffButton nOnOffButton1;
    private com.mitavio.ui.NScrollablePanel nScrollablePanel1;
    private com.mitavio.ui.NTitle nTitle1;
    /**
     * Backs the WAIT card, showing either the loading text or an error.
     */
    private com.mitavio.ui.NWaitingPanel nWaitingPanel2;
    private javax.swing.JCheckBox orderCkBox;
    private javax.swing.JButton passBtn;
    private javax.swing.JButton passBtn1;
    private javax.swing.JButton refreshTableBtn;
    private javax.swing.JButton refreshTableBtn1;
    private javax.swing.JPanel rightCenterPane;
    private javax.swing.JTextField searchTxFd;
    /**
     * Typed as String, although initModel installs a raw model whose items after 全部 are enum
     * values.
     */
    private javax.swing.JComboBox<String> sourceCmBox;
    private javax.swing.JComboBox<String> statusCmBox;
    private javax.swing.JButton tableBtn;
    private javax.swing.JPanel tableCardPane;
    private javax.swing.JButton unpassBtn;
    private javax.swing.JButton unpassBtn1;
    private javax.swing.JButton updateBtn;
    private javax.swing.JButton updateBtn1;
    private javax.swing.JButton viewBtn;
    private javax.swing.JButton viewBtn1;
    /**
     * Its saved state key is isCheckedWaitConfirm, alongside the keys of the other three boxes
     * read in initUI.
     */
    private javax.swing.JCheckBox waitconfirmCkBtn;
    // End of variables declaration//GEN-END:variables
}
