/*
 * Shows a shop's appointments in two views on the right, a month calendar and a date-range table,
 * with a left-hand list of employees grouped by position that filters both views. Two agents fetch
 * the data. The calendar agent loads the visible month into calAppointmentList, and the table
 * agent loads the picker's date range into tableAppointmentList. Their listeners store the results
 * and call filterCalendarAppointments or filterTableAppointments. Those filters re-read the
 * employee buttons, the source and status combos, the status checkboxes and the search text every
 * time, so changing a filter never re-queries. There are two parallel sets of action buttons:
 * unsuffixed ones act on the calendar selection and the "1"-suffixed ones act on the table
 * selection. After a dialog succeeds, the table is fetched again, the calendar list is patched in
 * place, and the registered settlement and update listeners are notified.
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
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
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
import com.altarex.shop.client.util.AppointmentNameComparator;
import com.altarex.shop.client.util.AppointmentServerInfoComparator;
import com.altarex.shop.client.util.AppointmentStartTimeComparator;
import com.altarex.shop.client.util.EmployeeCacheTool;
import com.altarex.shop.client.util.Jk2cloudColorUtil;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.PanelOperationType;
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

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableRowSorter;

public class AppointmentListAndCalendarPanel extends JPanel {
	// 员工与其选择按钮的对应关系，null对应“全部”按钮
	private Map<Employee, EmployeeItemButton> empCheckPaneMap;
	/**
	 * Switches rightCenterPane between the "CALENDAR" and "TABLE" cards that initComponents
	 * registered.
	 */
	private CardLayoutWrapper rightWrap = null;
	/**
	 * Switches tableCardPane between its "WAIT", "EMPTY" and "CONTENT" cards: the waiting/error
	 * panel, the no-data message and the scrolled table.
	 */
	private CardLayoutWrapper tableWrap = null;
	//按预约状态查询模型
	private SimpleObjectListModel<Object> statusModel;
	//按预约来源查询模型
	private SimpleObjectListModel<Object> sourceModel;
	/**
	 * 初始化完成前为true，此时状态下拉框不触发过滤，来源下拉框触发刷新
	 */
	private boolean isRightFirstRefresh = true;
	/*
	 *AppointmentTable查询话务 
	 */
	private GetAppointmentTableListAgent getAppointmentTableAgent;
	/*
	 * 日历查询话务
	 */
	private GetAppointmentInfoListAgent getAppointmentCalendarAgent;
	
	/**
	 * Backs appointmentTb. Its rows are the filtered clones built by filterTableAppointments, not
	 * the entries of tableAppointmentList.
	 */
	private AppointmentTableModel tableModel;
	/**
	 * True while the "all" button is the active choice. The filters then skip employee matching
	 * and set selectedEmpList to null; when it is false they collect the job numbers of every
	 * selected button.
	 */
	private boolean isAllEmpSelected = true;
	
	//预约单联动监听器
    private List<DelSettlementListener> delSettlementListeners = null;
	/**
	 * Layout scale from the look and feel. It multiplies the 130x40 employee button size and the
	 * table column widths, so 1.5 gives 195x60 buttons.
	 */
	private float scale = NazcaLAFTool.getScaleFact();
	//表格选中模型
	private AppointmentInfo tableSelectedAppointment = null;
	//日历选中模型
    private AppointmentInfo calendarSelectedAppointment = null;
    //日历选中模型时，传给接单/取消界面的审核标志
    private boolean auditCalendarModel = false;
    //表格选中模型时，传给接单/取消界面的审核标志
    private boolean auditTableModel = false;
    //是否显示日历的标志
    private boolean isShowCalendar = true;
    /**
     * Created in initUI, so initAgentAndListener, which attaches its selection and month
     * listeners, must run after initUI.
     */
    private AppointmentCalendarComp calendarComp = null;
    //数据加载成功即置为true，第一次加载为false
    private boolean isChangeData = false;
    //预约单更新的监听器
    private List<AppointmentInfoUpdateListener> updateListeners;
	//日历开始时间
    private Date calendarStartTime = null;
    //日历结束时间
    private Date calendarEndTime = null;
    //日历预约单集合
    private List<AppointmentInfo> calAppointmentList = null;
    //日历刷新标志
    private boolean isRefreshCalendarData = false;
    //table预约单集合
    private List<AppointmentInfo> tableAppointmentList= null;
    //按时间范围查询时的开始时间
    private Date datePickerStartTime;
    //按时间范围查询时的结束时间
    private Date datePickerEndTime;
    //showMsgLb默认为false
    private boolean showMsgLb = false;
    //已选员工的工号集合，全选时为null
    private List<String> selectedEmpList;
    //新增预约成功标志
    private boolean isAddAppoint = false;
    
    
    
	/**
	 * The order matters. initComponents must create the widgets before anything touches them, the
	 * lists and map must exist before initEmployee fills empCheckPaneMap, and initModel must
	 * install the real combo models before the item listeners react to selections.
	 */
	public AppointmentListAndCalendarPanel() {
		initComponents();
		calAppointmentList = new ArrayList<AppointmentInfo>();
		tableAppointmentList = new ArrayList<AppointmentInfo>();
		empCheckPaneMap = new HashMap<>();
        delSettlementListeners = Collections.synchronizedList(new ArrayList<DelSettlementListener>());
        updateListeners = Collections.synchronizedList(new ArrayList<AppointmentInfoUpdateListener>());
		initUI();
		initEmployee();
		initModel();
		initAgentAndListener();
		// While isRightFirstRefresh is still true, a selection event here is ignored by the status
		// listener, but the same event on the source combo calls refreshRightCalendar and
		// refreshRightTable. That is how the first fetch of both views is triggered.
		statusCmBox.setSelectedIndex(0);
		sourceCmBox.setSelectedIndex(0);
		// From here on, changing the source combo only re-filters data already loaded, and
		// changing the status combo filters the table.
		isRightFirstRefresh = false;
	}
	
    private void initUI() {
    	// Pins the search field to 360 scaled pixels, rounded up, by setting maximum, preferred
    	// and minimum to the same size so the toolbar can neither stretch nor squeeze it. At scale
    	// 1.25 the width is 450.
    	searchTxFd.setMaximumSize(new Dimension((int)Math.ceil(360f * NazcaLAFTool.getScaleFact()), searchTxFd.getPreferredSize().height));
    	searchTxFd.setPreferredSize(new Dimension((int)Math.ceil(360f * NazcaLAFTool.getScaleFact()), searchTxFd.getPreferredSize().height));
    	searchTxFd.setMinimumSize(new Dimension((int)Math.ceil(360f * NazcaLAFTool.getScaleFact()), searchTxFd.getPreferredSize().height));
    	jPanel1.setBorder(new NIconLabelBorder(Jk2cloudResourceUtil.readImage(
                "article-list-32.png"), "全部预约"));
        leftPane.setBorder(new NIconLabelBorder(Jk2cloudResourceUtil.readImage(
                "employeelist.png"), "技师列表"));
        jScrollPane1.getViewport().setOpaque(false);
        rightWrap = new CardLayoutWrapper(rightCenterPane);
        tableWrap = new CardLayoutWrapper(tableCardPane);
        //右侧显示的是日历
        calendarBtn.setVisible(false);
        jLabel15.setVisible(false);
        nDateRangePicker1.setVisible(false);
        rightWrap.show("CALENDAR");
        isShowCalendar = true;
        NTextHinter.attach("请输入顾客姓名/手机号/项目名称并回车", searchTxFd);
        UIUtilities.attachSearchIcon(searchTxFd);
        // Replaces the field's document with the limiter document, so any character or length
        // restriction on the search text lives in that document.
        searchTxFd.setDocument(TextFieldLimiterFactory.createSpecialWordLimiter());
        //初始化时间范围段控件
        Date curDate = ClientContext.getCurrentTime();
        nDateRangePicker1.setDateRange(DateUtil.getMinTimeOfDay(curDate), DateUtil.getMaxTimeOfDay(DateUtil.addDay2Date(
                curDate, 30)));
        calendarComp = new AppointmentCalendarComp();
        calendarComp.showAll(false, null);
        
        
        // The calendar component fills the "CALENDAR" card.
        calendarPane.add(calendarComp, BorderLayout.CENTER);
        
        //预约单提示
        msgLb.setVisible(false);
        NComponentStyleTool.warningStyle(msgLb);
        //订单状态筛选初始隐藏
        jLabel3.setVisible(false);
        statusCmBox.setVisible(false);
        // Replaces the placeholder GroupLayout from initComponents with a vertical box, so the
        // "all" grid, the position headers and the employee grids stack top to bottom. The panel's
        // width follows the viewport, and the scroll pane never scrolls horizontally.
        nScrollablePanel1.setLayout(new BoxLayout2(nScrollablePanel1, javax.swing.BoxLayout.Y_AXIS));
        nScrollablePanel1.setScrollableWidth(NScrollablePanel.Size.VIEWPORT);
        msgLb.setText("");
        //按钮切换初始状态
        refreshTableBtn1.setVisible(false);
        addBtn1.setVisible(false);
        passBtn1.setVisible(false);
        unpassBtn1.setVisible(false);
        updateBtn1.setVisible(false);
        viewBtn1.setVisible(false);
    }
    
    /**
     * Rebuilds the whole employee list from the cache on each call. The map and the panel are
     * cleared first, so the repeated calls from addEmployee, updateEmployee and deleteEmployee
     * never leave stale buttons. Afterwards it restores the selection that selectedEmpList
     * recorded.
     */
    private void initEmployee() {
    	empCheckPaneMap.clear();
    	nScrollablePanel1.removeAll();
        //从缓存中加载所有的员工
        List<Employee> emps = EmployeeCacheTool.getCache().getAllUsers();
        
      //按职位分组
        Map<String, List<Employee>> empMap = new LinkedHashMap<>();
        // Groups employees by position id in the cache's order. For example, cache order A(p1),
        // B(p2), C(p1) yields the groups p1=[A, C] and p2=[B], shown in that order because the map
        // is a LinkedHashMap.
        for (Employee emp : emps) {
        	List<Employee> empList = empMap.get(emp.getPositionId());
        	if (empList == null) {
        		empList = new ArrayList<>();
        		empMap.put(emp.getPositionId(), empList);
        	}
        	empList.add(emp);
        }
        
        // The "all" button has no employee and is stored under the null key. The filters and
        // listeners rely on that key to find it.
        EmployeeItemButton allEmpCheckeboxPane = new EmployeeItemButton();
        allEmpCheckeboxPane.setPreferredSize(new Dimension((int)(130*scale), (int) (40*scale)));
        allEmpCheckeboxPane.setMinimumSize(new Dimension((int)(130*scale), (int) (40*scale)));
        allEmpCheckeboxPane.setMaximumSize(new Dimension((int)(130*scale), (int) (40*scale)));
        allEmpCheckeboxPane.setEmployee(null, null);
        empCheckPaneMap.put(null, allEmpCheckeboxPane);
        // Clicking "all" deselects every employee button and reselects itself, whatever the
        // checked value is, so "all" cannot be turned off by clicking it. Both views are then
        // re-filtered.
        allEmpCheckeboxPane.addEmpCheckedListener(new EmployeeCheckListener() {
            @Override
            public void onEmployeeChecked(EmployeeItemButton pane, Employee emp, boolean checked) {
            	isAllEmpSelected = true;
            	for (Entry<Employee, EmployeeItemButton> entry : empCheckPaneMap.entrySet()) {
            		Employee employee = entry.getKey();
            		EmployeeItemButton empPane = entry.getValue();
            		if (employee != null) {
            			empPane.setSelected(false);
            		}
            	}
        		allEmpCheckeboxPane.setSelected(true);
        		filterTableAppointments();
                filterCalendarAppointments();
            }
        });
        NGridPane allGridPane = new NGridPane();
        allGridPane.setPreferedGridSize(new Dimension((int) (130*scale), 
                (int) (40*scale)));
        allGridPane.add(allEmpCheckeboxPane);
        nScrollablePanel1.add(allGridPane);
        //创建分组面板
        for (Entry<String, List<Employee>> entry : empMap.entrySet()){
        	String positionID = entry.getKey();
        	ListGroupPnl typePane = new ListGroupPnl();
			// The group header shows the raw position id as it is stored on the employee.
			typePane.setLeftLabelText(positionID);
			nScrollablePanel1.add(typePane);
        	NGridPane ngridPane = new NGridPane();
        	ngridPane.setPreferedGridSize(new Dimension((int) (130*scale), 
                (int) (40*scale)));
        	List<Employee> empList = entry.getValue();
        	for (Employee emp : empList) {
        		//给每一个用户(emp)创建面板
        		EmployeeItemButton empCheckPane = new EmployeeItemButton();
                empCheckPane.setPreferredSize(new Dimension((int)(130 * scale), 
                        (int) (40 * scale)));
                empCheckPane.setMinimumSize(new Dimension((int)(130 * scale), 
                        (int) (40 * scale)));
                empCheckPane.setMaximumSize(new Dimension((int)(130 * scale), 
                        (int) (40 * scale)));
                // The colour comes from the employee's index in the full cache list and the list
                // size, not from its position in its group, so colours follow cache order and
                // change when employees are added or removed.
                int idx = emps.indexOf(emp);
                empCheckPane.setEmployee(emp, Jk2cloudColorUtil.getRandColor(idx, emps.size()));
                empCheckPaneMap.put(emp, empCheckPane);
                empCheckPane.addEmpCheckedListener(new EmployeeCheckListener() {
                    @Override
                    public void onEmployeeChecked(EmployeeItemButton pane, Employee emp, boolean checked) {
                    	if (!checked) {
                    		empCheckPane.setSelected(false);
                    		//检查是否已无员工被选中，若是则恢复全选
                    		boolean flag = true;
                    		for (Entry<Employee, EmployeeItemButton> entry : empCheckPaneMap.entrySet()) {
                    			Employee key = entry.getKey();
                    			EmployeeItemButton value = entry.getValue();
                    			if (key != null && value.isSelected()) {
                    				flag = false;
                    				break;
                    			}
                    		}
                    		// For example, with A and B selected: unchecking B leaves A selected,
                    		// so isAllEmpSelected becomes false. Unchecking A afterwards finds no
                    		// selected employee, so "all" is reselected and isAllEmpSelected
                    		// becomes true.
                    		if (flag) {
                    			EmployeeItemButton allPane = empCheckPaneMap.get(null);
                    			allPane.setSelected(true);
                    			isAllEmpSelected = true;
                    		} else {
                    			isAllEmpSelected = false;
                    		} 
                    	} else {
                    		empCheckPane.setSelected(true);
                    		isAllEmpSelected = false;
                    		EmployeeItemButton allPane = empCheckPaneMap.get(null);
                    		if (allPane != null) {
                    			allPane.setSelected(false);
                    		}
                    		
                    	}
                    	// Both filters run again. They also recompute selectedEmpList from the
                    	// buttons, and that list is what a later rebuild restores.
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
        // A null selectedEmpList means "all". Otherwise each employee whose job number is in the
        // list has its button reselected. This assumes every cached employee has a job number,
        // because equals is called on it.
        if (selectedEmpList == null) {
        	isAllEmpSelected = true;
        	allEmpCheckeboxPane.setSelected(true);
        } else {
        	//如果默认选中了用户，则不是全选
        	isAllEmpSelected = false;
        	for (Entry<Employee, EmployeeItemButton> entry : empCheckPaneMap.entrySet()) {
        		Employee e = entry.getKey();
        		EmployeeItemButton item = entry.getValue();
        		if (e != null) {
        			for (String jobNumber : selectedEmpList) {
            			if (e.getJobNumber().equals(jobNumber)) {
            				item.setSelected(true);
            				break;
            			}
            		}
        		}
        	}
        }
    }
    
    //初始化界面组件的模型
    private void initModel() {
        //用于查询预约状态的模型
        statusModel = new SimpleObjectListModel<>();
        statusCmBox.setModel(statusModel);
        List<Object> statusList = new ArrayList<Object>();
        // Both combos list an "all" string first and then the enum values. The filters treat any
        // selection that is not an enum value as "no filter" through their instanceof checks.
        statusList.add(0, "全部");
        statusList.addAll(Arrays.asList(AppointmentStatusEnum.values()));
        statusModel.setObjectList(statusList);
    	//用于查询预约来源的模型
        sourceModel = new SimpleObjectListModel<>();
        sourceCmBox.setModel(sourceModel);
        List<Object> sourceList = new ArrayList<Object>();
        sourceList.add(0, "全部");
        sourceList.addAll(Arrays.asList(AppointmentSource.values()));
        sourceModel.setObjectList(sourceList);
        
        // Renderers are attached by column index 0 to 4, so AppointmentTableModel's column order
        // must be customer, time, project, source, status.
        tableModel = new AppointmentTableModel();
        appointmentTb.setModel(tableModel);
        appointmentTb.getColumnModel().getColumn(0).setCellRenderer(new AppointmentTableColumnCustomerRenderer());
        appointmentTb.getColumnModel().getColumn(1).setCellRenderer(new AppointmentTableColumnTimeRenderer());
        appointmentTb.getColumnModel().getColumn(2).setCellRenderer(new AppointmentTableColumnProjectRenderer());
        appointmentTb.getColumnModel().getColumn(3).setCellRenderer(new AppointmentTableColumnSourceRenderer());
        appointmentTb.getColumnModel().getColumn(4).setCellRenderer(new AppointmentTableColumnStatusRenderer());
        // Preferred widths, before scaling, are 60, 60, 230, 20 and 40. The project column gets
        // most of the space.
        UIUtilities.setTableColumnPreferSize(appointmentTb, 0, (int)(60 * scale));
        UIUtilities.setTableColumnPreferSize(appointmentTb, 1, (int)(60 * scale));
        UIUtilities.setTableColumnPreferSize(appointmentTb, 3, (int)(20 * scale));
        UIUtilities.setTableColumnPreferSize(appointmentTb, 4, (int)(40 * scale));
        UIUtilities.setTableColumnPreferSize(appointmentTb, 2, (int)(230 * scale));
        // Installs a tri-state sorter. Columns 0 to 2 get appointment-specific comparators, and
        // the source and status columns keep the sorter's default comparison.
        TableRowSorter rs = UIUtilities.generateAndSetTriStateRowSorter(appointmentTb, tableModel);
        appointmentTb.setRowSorter(rs);
        rs.setComparator(0, new AppointmentNameComparator());
        rs.setComparator(1, new AppointmentStartTimeComparator());
        rs.setComparator(2, new AppointmentServerInfoComparator());
        appointmentTb.getTableHeader().setReorderingAllowed(false);
        // Single selection guarantees that getSelectedRow identifies exactly one appointment for
        // the table-mode buttons.
        appointmentTb.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }
    
    private void initAgentAndListener() {
    	getAppointmentTableAgent = new GetAppointmentTableListAgent();
    	getAppointmentTableAgent.addListener(getAppointmentListListener);
    	getAppointmentCalendarAgent = new GetAppointmentInfoListAgent();
    	getAppointmentCalendarAgent.addListener(getAppointmentCalendarListener);
        // Ignores adjusting events and cleared selections (-1), so tableSelectedAppointment keeps
        // the last selected appointment. The view index is converted because sorting reorders rows
        // relative to the model.
        appointmentTb.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				if (!e.getValueIsAdjusting()) {
					int idx = appointmentTb.getSelectedRow();
					if (idx != -1) {
						idx = appointmentTb.convertRowIndexToModel(idx);
						tableSelectedAppointment = tableModel.getData(idx);
						setOperatorBtnEnabledByTableSelected(tableSelectedAppointment);
					}
				}
			}
		});
        // The status combo affects only the table. The calendar filters by status through the
        // checkboxes instead.
        statusCmBox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (ItemEvent.SELECTED == e.getStateChange()) {
					if (!isRightFirstRefresh) {
						filterTableAppointments();
					}
				}
			}
        });
        // During construction the first selection starts both fetches. After that, a source change
        // re-filters both views locally.
        sourceCmBox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (ItemEvent.SELECTED == e.getStateChange()) {
					if (isRightFirstRefresh) {
						refreshRightCalendar();
						refreshRightTable();
					} else {
						filterCalendarAppointments();
						filterTableAppointments();
					}
				}
			}
        });
        // Fetches again only when the chosen start or end falls on a different day from the range
        // last queried. Picking the same days with different times does nothing, because
        // refreshRightTable widens the range to whole days anyway.
        nDateRangePicker1.addDateRangePickerListener(new NDateRangePickerListener() {
			@Override
			public void onDateRangeSelected(Date startDate, Date endDate) {
				if (!DateUtil.isSamDay(startDate, datePickerStartTime) || !DateUtil.isSamDay(endDate, datePickerEndTime)) {
					refreshRightTable();
				}
			}
        });
        // Only selection is handled. It records the calendar's current appointment and sets the
        // calendar buttons from its status; the add, update and double-click callbacks do nothing.
        calendarComp.addAppointmentOfCalendarListener(new AppointmentOfCalendarListener() {
			@Override
			public void onAddAppointment(Date startTime, Date endTime) {
				
			}

			@Override
			public void onUpdateAppointment(AppointmentInfo info) {
				
			}

			@Override
			public void onSelectedAppointment(AppointmentInfo info) {
				calendarSelectedAppointment = info;
				setOperatorBtnEnabledByCalendarSelected(calendarSelectedAppointment);
			}

			@Override
			public void onDoubleClickAppointment(AppointmentInfo info) {
				
			}
        });
        // Stores the month range the calendar now shows and reloads it. calendarEndTime is also
        // what the dialog handlers compare against to decide whether an edited appointment still
        // belongs to the loaded month.
        calendarComp.addCanendarMonthChangedListener(new CalendarMonthChangedListener() {
			@Override
			public void onMonthChanged(Date startTime, Date endTime) {
				//保存查询时间区间的起止并刷新日历
				calendarStartTime = startTime;
				calendarEndTime = endTime;
				refreshRightCalendar();
			}
        });
        // ON means calendar mode and OFF means table mode. Each branch swaps the two action-button
        // sets and the mode-specific filters: the date range and status combo appear only in table
        // mode, and the four status checkboxes only in calendar mode. Each branch then restores
        // button enablement from that mode's remembered selection.
        nOnOffButton1.addButtonListener(new NOnOffButtonListener() {
        	
			@Override
			public void onButtonStateChanged(
					com.mitavio.ui.NOnOffButton.ONOFF onoff) {
				if (nOnOffButton1.getSelectedSide() == NOnOffButton.ONOFF.ON) {
					refreshTableBtn1.setVisible(false);
					addBtn1.setVisible(false);
					passBtn1.setVisible(false);
					unpassBtn1.setVisible(false);
					updateBtn1.setVisible(false);
					viewBtn1.setVisible(false);
					refreshTableBtn.setVisible(true);
					addBtn.setVisible(true);
					passBtn.setVisible(true);
					unpassBtn.setVisible(true);
					updateBtn.setVisible(true);
					viewBtn.setVisible(true);
					tableBtn.setVisible(true);
					calendarBtn.setVisible(false);
					jLabel15.setVisible(false);
					nDateRangePicker1.setVisible(false);
					jLabel3.setVisible(false);
					statusCmBox.setVisible(false);
					waitconfirmCkBtn.setVisible(true);
					orderCkBox.setVisible(true);
					cancelCkBox.setVisible(true);
					datedCkBox.setVisible(true);
					rightWrap.show("CALENDAR");
					showMsgLb = false;
					msgLb.setVisible(false);
					// Without a remembered calendar selection, every selection-dependent button is
					// disabled, leaving only refresh and add usable.
					if (calendarSelectedAppointment != null) {
						setOperatorBtnEnabledByCalendarSelected(calendarSelectedAppointment);
					} else {
						passBtn.setEnabled(false);
						unpassBtn.setEnabled(false);
						updateBtn.setEnabled(false);
						viewBtn.setEnabled(false);
					}
					isShowCalendar = true;
				} else {
					refreshTableBtn.setVisible(false);
					addBtn.setVisible(false);
					passBtn.setVisible(false);
					unpassBtn.setVisible(false);
					updateBtn.setVisible(false);
					viewBtn.setVisible(false);	
					refreshTableBtn1.setVisible(true);
					addBtn1.setVisible(true);
					passBtn1.setVisible(true);
					unpassBtn1.setVisible(true);
					updateBtn1.setVisible(true);
					viewBtn1.setVisible(true);
					tableBtn.setVisible(false);
					calendarBtn.setVisible(true);
					jLabel15.setVisible(true);
					nDateRangePicker1.setVisible(true);
					jLabel3.setVisible(true);
					statusCmBox.setVisible(true);
					waitconfirmCkBtn.setVisible(false);
					orderCkBox.setVisible(false);
					cancelCkBox.setVisible(false);
					datedCkBox.setVisible(false);	
					rightWrap.show("TABLE");
					showMsgLb = true;
					msgLb.setVisible(true);
					// Recomputes the table buttons from tableSelectedAppointment; a null value
					// disables them.
					setOperatorBtnEnabledByTableSelected(tableSelectedAppointment);
					isShowCalendar = false;
				}
			}
        	
        });
    }
    
    /**
     * Maps the selected appointment's status to the calendar buttons. waitConfirm enables all
     * four; schedule and dated disable pass; canceled disables unpass; customerCanceled and done
     * allow only view. auditCalendarModel, handed to the pass and unpass dialogs, is true except
     * for customerCanceled, done and null. Any other status leaves the buttons and the flag as
     * they were.
     */
    private void setOperatorBtnEnabledByCalendarSelected(AppointmentInfo info) {
		if (info == null) {
			passBtn.setEnabled(false);
			unpassBtn.setEnabled(false);
			updateBtn.setEnabled(false);
			viewBtn.setEnabled(false);
			auditCalendarModel = false;
		} else {
			AppointmentStatusEnum status = info.getStatus();
			if (status == null) {
				passBtn.setEnabled(false);
				unpassBtn.setEnabled(false);
				viewBtn.setEnabled(false);
				updateBtn.setEnabled(false);
				auditCalendarModel = false;
			} else {
				//预约开始时间与当前时间比较是否为已过期，从而设置按钮状态
				if ((info.getStatus() == AppointmentStatusEnum.waitConfirm) && (info.getEstimateStartTime().before(ClientContext.getCurrentTime()))) {
					status = AppointmentStatusEnum.dated;
				}
				if (status == AppointmentStatusEnum.waitConfirm) {
					//上架、下架、查看、修改可点齐
					passBtn.setEnabled(true);
					unpassBtn.setEnabled(true);
					viewBtn.setEnabled(true);
					updateBtn.setEnabled(true);
					auditCalendarModel = true;
				} else if (status == AppointmentStatusEnum.schedule) {
					//上架不可点，下架、查看、修改可点
					passBtn.setEnabled(false);
					unpassBtn.setEnabled(true);
					viewBtn.setEnabled(true);
					updateBtn.setEnabled(true);
					auditCalendarModel = true;
				} else if (status == AppointmentStatusEnum.canceled) {
					//上架、查看、修改可点，下架不可点
					passBtn.setEnabled(true);
					unpassBtn.setEnabled(false);
					viewBtn.setEnabled(true);
					updateBtn.setEnabled(true);
					auditCalendarModel = true;
				} else if (status == AppointmentStatusEnum.customerCanceled) {
					//查看可点、上架、下架、修改不可点
					passBtn.setEnabled(false);
					unpassBtn.setEnabled(false);
					viewBtn.setEnabled(true);
					updateBtn.setEnabled(false);
					auditCalendarModel = false;
				} else if (status == AppointmentStatusEnum.done) {
					//查看可点、上架、下架、修改不可点
					passBtn.setEnabled(false);
					unpassBtn.setEnabled(false);
					viewBtn.setEnabled(true);
					updateBtn.setEnabled(false);
					auditCalendarModel = false;
				} else if (status == AppointmentStatusEnum.dated) {
					//查看、下架、修改可点、上架不可点
					passBtn.setEnabled(false);
					unpassBtn.setEnabled(true);
					viewBtn.setEnabled(true);
					updateBtn.setEnabled(true);
					auditCalendarModel = true;
				}
			}
		}
	}
    
    /**
     * Applies the same status-to-button matrix as the calendar version to the "1"-suffixed table
     * buttons and to auditTableModel, including the rule that a past waitConfirm counts as dated.
     */
    private void setOperatorBtnEnabledByTableSelected(AppointmentInfo info) {
		if (info == null) {
			passBtn1.setEnabled(false);
			unpassBtn1.setEnabled(false);
			updateBtn1.setEnabled(false);
			viewBtn1.setEnabled(false);
			auditTableModel = false;
		} else {
			AppointmentStatusEnum status = info.getStatus();
			if (status == null) {
				passBtn1.setEnabled(false);
				unpassBtn1.setEnabled(false);
				viewBtn1.setEnabled(false);
				updateBtn1.setEnabled(false);
				auditTableModel = false;
			} else {
				//为待确认状态，且预约日期已小于当前日期视为已过期
				if ((info.getStatus() == AppointmentStatusEnum.waitConfirm) && (info.getEstimateStartTime().before(ClientContext.getCurrentTime()))) {
					status = AppointmentStatusEnum.dated;
				}
				if (status == AppointmentStatusEnum.waitConfirm) {
					//上架、下架、查看、修改可点齐
					passBtn1.setEnabled(true);
					unpassBtn1.setEnabled(true);
					viewBtn1.setEnabled(true);
					updateBtn1.setEnabled(true);
					auditTableModel = true;
				} else if (status == AppointmentStatusEnum.schedule) {
					//上架不可点，下架、查看、修改可点
					passBtn1.setEnabled(false);
					unpassBtn1.setEnabled(true);
					viewBtn1.setEnabled(true);
					updateBtn1.setEnabled(true);
					auditTableModel = true;
				} else if (status == AppointmentStatusEnum.canceled) {
					//上架、查看、修改可点，下架不可点
					passBtn1.setEnabled(true);
					unpassBtn1.setEnabled(false);
					viewBtn1.setEnabled(true);
					updateBtn1.setEnabled(true);
					auditTableModel = true;
				} else if (status == AppointmentStatusEnum.customerCanceled) {
					//查看可点、上架、下架、修改不可点
					passBtn1.setEnabled(false);
					unpassBtn1.setEnabled(false);
					viewBtn1.setEnabled(true);
					updateBtn1.setEnabled(false);
					auditTableModel = false;
				} else if (status == AppointmentStatusEnum.done) {
					//查看可点、上架、下架、修改不可点
					passBtn1.setEnabled(false);
					unpassBtn1.setEnabled(false);
					viewBtn1.setEnabled(true);
					updateBtn1.setEnabled(false);
					auditTableModel = false;
				} else if (status == AppointmentStatusEnum.dated) {
					//查看、下架、修改可点、上架不可点
					passBtn1.setEnabled(false);
					unpassBtn1.setEnabled(true);
					viewBtn1.setEnabled(true);
					updateBtn1.setEnabled(true);
					auditTableModel = true;
				}
			}
		}
	}
	
    /**
     * Builds the widget tree. A split pane holds the employee list on the left and the right
     * panel, which has two toolbars on top and the card panel below. The placeholder models and
     * layouts set here are replaced in initUI and initModel.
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
        refreshTableBtn = new javax.swing.JButton();
        addBtn = new javax.swing.JButton();
        passBtn = new javax.swing.JButton();
        unpassBtn = new javax.swing.JButton();
        updateBtn = new javax.swing.JButton();
        viewBtn = new javax.swing.JButton();
        refreshTableBtn1 = new javax.swing.JButton();
        addBtn1 = new javax.swing.JButton();
        passBtn1 = new javax.swing.JButton();
        unpassBtn1 = new javax.swing.JButton();
        updateBtn1 = new javax.swing.JButton();
        viewBtn1 = new javax.swing.JButton();
        // The filler takes the toolbar's free width and pushes the message label and the calendar
        // toggle to the right end.
        filler1 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0), new java.awt.Dimension(32767, 0));
        msgLb = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        nOnOffButton1 = new com.mitavio.ui.NOnOffButton();
        jLabel1 = new javax.swing.JLabel();
        jToolBar5 = new javax.swing.JToolBar();
        jLabel15 = new javax.swing.JLabel();
        nDateRangePicker1 = new com.mitavio.ui.NDateRangePicker();
        jLabel4 = new javax.swing.JLabel();
        sourceCmBox = new javax.swing.JComboBox<String>();
        jLabel3 = new javax.swing.JLabel();
        statusCmBox = new javax.swing.JComboBox<String>();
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

        // The left pane starts 200 pixels wide and receives 10% of any extra width when the panel
        // is resized.
        jSplitPane1.setDividerLocation(200);
        jSplitPane1.setResizeWeight(0.1);

        leftPane.setBackground(new java.awt.Color(255, 255, 255));
        leftPane.setMinimumSize(new java.awt.Dimension(200, 5));
        leftPane.setPreferredSize(new java.awt.Dimension(200, 0));
        leftPane.setLayout(new java.awt.BorderLayout());

        jScrollPane1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane1.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        nScrollablePanel1.setBorder(javax.swing.BorderFactory.createEmptyBorder(15, 0, 15, 15));
        nScrollablePanel1.setOpaque(false);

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
        jToolBar3.add(filler1);

        msgLb.setText("jLabel1");
        jToolBar3.add(msgLb);

        jLabel2.setText("  日历显示 ");
        jToolBar3.add(jLabel2);

        // Starting ON matches the calendar card that initUI shows first.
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

        // These placeholder items are replaced by sourceModel in initModel. The status combo below
        // is replaced the same way.
        sourceCmBox.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jToolBar5.add(sourceCmBox);

        jLabel3.setText("  订单状态：");
        jToolBar5.add(jLabel3);

        statusCmBox.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jToolBar5.add(statusCmBox);

        // All four status checkboxes start checked, so the calendar initially shows every status
        // except done, which is always excluded.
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

        // The card names added here are the keys rightWrap and tableWrap switch on.
        rightCenterPane.setLayout(new java.awt.CardLayout());

        calendarPane.setLayout(new java.awt.BorderLayout());
        rightCenterPane.add(calendarPane, "CALENDAR");

        tableCardPane.setLayout(new java.awt.CardLayout());
        // The first card added to a CardLayout is the one shown at first, so the table area starts
        // on the waiting panel.
        tableCardPane.add(nWaitingPanel2, "WAIT");

        generalMessagePanel2.setText("暂无统计数据");

        javax.swing.GroupLayout generalMessagePanel2Layout = new javax.swing.GroupLayout(generalMessagePanel2);
        generalMessagePanel2.setLayout(generalMessagePanel2Layout);
        generalMessagePanel2Layout.setHorizontalGroup(
            generalMessagePanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 1230, Short.MAX_VALUE)
        );
        generalMessagePanel2Layout.setVerticalGroup(
            generalMessagePanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 428, Short.MAX_VALUE)
        );

        tableCardPane.add(generalMessagePanel2, "EMPTY");

        jPanel3.setLayout(new java.awt.BorderLayout());

        jScrollPane2.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jScrollPane2.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane2.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        // This placeholder table model is replaced by AppointmentTableModel in initModel.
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

    /**
     * In calendar mode, refresh reloads only the calendar month, not the table.
     */
    private void refreshTableBtnActionPerformed(java.awt.event.ActionEvent evt) {                                                
    	refreshRightCalendar();
    }                                               

    /**
     * isAddAppoint is reset on each click, so the table is fetched again only when the dialog
     * returns a saved appointment. A new appointment whose start falls outside the loaded month is
     * left out of the calendar list.
     */
    private void addBtnActionPerformed(java.awt.event.ActionEvent evt) {
    	isAddAppoint = false;
    	AddAppointmentInfoPanel addAppointmentPane = new AddAppointmentInfoPanel(PanelOperationType.add, null);
		AppointmentInfo newAppointmentInfo = addAppointmentPane.showMe(getRootPane(), "添加预约信息");
		if (newAppointmentInfo != null) {
			//联动预约单至其他模块
			fireOnDelSettlement(null, null, null , newAppointmentInfo);
			//判断新增后预约单是不是在当前月，如果是，重新添加
			if (DateUtil.isSameYearAndMonth(calendarEndTime, newAppointmentInfo.getEstimateStartTime())) {
				// The new appointment replaces an equal entry or is appended. Because contains and
				// remove rely on AppointmentInfo.equals, a clone is stored so later changes to the
				// returned object do not leak into the list.
				calendarComp.clearAll();
				if (calAppointmentList.contains(newAppointmentInfo)) {
					calAppointmentList.remove(newAppointmentInfo);
					calAppointmentList.add(newAppointmentInfo.clone());
				} else {
					calAppointmentList.add(newAppointmentInfo.clone());
				}
    		    filterCalendarAppointments();
		    } 
		    isAddAppoint = true;
		}
		if (isAddAppoint) {
			refreshRightTable();
		}
    }                                                 

    /**
     * The button is enabled only when a calendar appointment with a known status is selected. The
     * dialog receives a second clone, so the list entry stays untouched until it is replaced
     * below.
     */
    private void passBtnActionPerformed(java.awt.event.ActionEvent evt) {                                        
    	AppointmentInfo cloneAppointmentInfo = calendarSelectedAppointment.clone();
    	AppointmentToPassPanel passPanel = new AppointmentToPassPanel();
    	passPanel.setAppointmentInfo(cloneAppointmentInfo.clone());
    	AppointmentInfo info = passPanel.showMe(getRootPane(), auditCalendarModel);
    	if (info != null) {
    		refreshRightTable();
    		//上架，日历与table都需要刷新，table直接刷新即可，日历需要先清空提示，再刷新
    		if (DateUtil.isSameYearAndMonth(calendarEndTime,info.getEstimateStartTime())) {
    				calendarComp.clearAll();
    				calAppointmentList.remove(cloneAppointmentInfo);
    				calAppointmentList.add(info.clone());
    				filterCalendarAppointments();
    		} else {
    			calendarComp.clearAll();
				calAppointmentList.remove(cloneAppointmentInfo);
				filterCalendarAppointments();
    		}
    		// Listeners receive the pre-dialog clone and the saved result. The consumption
    		// arguments are always null here.
    		fireOnDelSettlement(null, null, cloneAppointmentInfo, info);
    		fireOnAppointInfoUpdate();
    	}
    }                                       

    /**
     * The expired and status checks are taken before the dialog, because the dialog changes the
     * status. Update listeners fire only if the appointment was waitConfirm in the future or
     * schedule. A waitConfirm that started yesterday counts as dated and does not notify them, nor
     * does a canceled one.
     */
    private void unpassBtnActionPerformed(java.awt.event.ActionEvent evt) {                                          
    	boolean flag = false;
    	AppointmentStatusEnum oldStatus = null;
    	AppointmentInfo cloneAppointmentInfo = null;
    	//记录当前是否为未过期的待确认状态
    	flag = ((calendarSelectedAppointment.getStatus().equals(AppointmentStatusEnum.waitConfirm))
    			&&(calendarSelectedAppointment.getEstimateStartTime().after(ClientContext.getCurrentTime())));
    	oldStatus = calendarSelectedAppointment.getStatus();
    	//打开下架界面给操作值赋初始值
    	cloneAppointmentInfo = calendarSelectedAppointment.clone();
    	AppointmentToUnPassPanel unPassPanel = new AppointmentToUnPassPanel();
    	unPassPanel.setAppointmentInfo(cloneAppointmentInfo.clone());
    	AppointmentInfo appointmentInfo = unPassPanel.showMe(getRootPane(), auditCalendarModel);
    	if (appointmentInfo != null) {
    		//下架前为未过期的待确认或已接单状态时，通知预约单更新
    		if (flag) {
    			fireOnAppointInfoUpdate();
    		} else if (oldStatus == AppointmentStatusEnum.schedule){
    			fireOnAppointInfoUpdate();
    		}
    		refreshRightTable();
    		//下架，日历与table都需要刷新，table直接刷新即可，日历需要先清空提示，再刷新
    		if (DateUtil.isSameYearAndMonth(calendarEndTime, appointmentInfo.getEstimateStartTime())) {
    				calendarComp.clearAll();
    				calAppointmentList.remove(cloneAppointmentInfo);
    				calAppointmentList.add(appointmentInfo.clone());
    				filterCalendarAppointments();
    		} else {
    			calendarComp.clearAll();
				calAppointmentList.remove(cloneAppointmentInfo);
				filterCalendarAppointments();
    		}
    		fireOnDelSettlement(null, null, cloneAppointmentInfo, appointmentInfo);
    	}
    }                                         

    /**
     * Edits go through the same dialog as adding, in update mode, on a clone. The table is
     * re-fetched and the calendar list is patched exactly as after pass.
     */
    private void updateBtnActionPerformed(java.awt.event.ActionEvent evt) {                                          
    	AppointmentInfo cloneAppointmentInfo = calendarSelectedAppointment.clone();
    	AddAppointmentInfoPanel addAppointmentPane = new AddAppointmentInfoPanel(PanelOperationType.update, cloneAppointmentInfo);
    	AppointmentInfo appointmentInfo = addAppointmentPane.showMe(getRootPane(), "修改预约单");
    	if (appointmentInfo != null) {
    		//修改
    		refreshRightTable();
    		if (DateUtil.isSameYearAndMonth(calendarEndTime, appointmentInfo.getEstimateStartTime())) {
    				calendarComp.clearAll();
    				calAppointmentList.remove(cloneAppointmentInfo);
    				calAppointmentList.add(appointmentInfo.clone());
    				filterCalendarAppointments();
    		} else {
    			calendarComp.clearAll();
				calAppointmentList.remove(cloneAppointmentInfo);
				filterCalendarAppointments();
    		}
    		fireOnDelSettlement(null, null, cloneAppointmentInfo, appointmentInfo);
    		fireOnAppointInfoUpdate();
    	}
    }                                         

    /**
     * View mode opens the dialog on a clone, and whatever the dialog returns is ignored, so
     * nothing is refreshed.
     */
    private void viewBtnActionPerformed(java.awt.event.ActionEvent evt) {                                        
    	AppointmentInfo cloneAppointmentInfo = calendarSelectedAppointment.clone();
    	AddAppointmentInfoPanel viewAndUpdatePanel = new AddAppointmentInfoPanel(PanelOperationType.view, cloneAppointmentInfo);
    	viewAndUpdatePanel.showMe(getRootPane(), "查看预约单");
    }                                       

    /**
     * Switches back to the calendar card and its date-related widgets only. Unlike the toggle's ON
     * branch, it leaves the two action-button sets and the filter widgets as they are.
     */
    private void calendarBtnActionPerformed(java.awt.event.ActionEvent evt) {                                            
    	tableBtn.setVisible(true);
    	calendarBtn.setVisible(false);
    	jLabel15.setVisible(false);
        nDateRangePicker1.setVisible(false);
        rightWrap.show("CALENDAR");
        showMsgLb = false;
        msgLb.setVisible(false);
        if (calendarSelectedAppointment != null) {
			setOperatorBtnEnabledByCalendarSelected(calendarSelectedAppointment);
		} else {
			passBtn.setEnabled(false);
			unpassBtn.setEnabled(false);
			updateBtn.setEnabled(false);
			viewBtn.setEnabled(false);
		}
        isShowCalendar = true;
    }                                           

    /**
     * Shows the table card with its date range and the message label, then sets the table buttons
     * from the remembered table selection.
     */
    private void tableBtnActionPerformed(java.awt.event.ActionEvent evt) {                                         
    	tableBtn.setVisible(false);
    	calendarBtn.setVisible(true);
    	jLabel15.setVisible(true);
        nDateRangePicker1.setVisible(true);
        rightWrap.show("TABLE");
        showMsgLb = true;
        msgLb.setVisible(true);
        //按表格中选中预约单的状态设置按钮
        setOperatorBtnEnabledByTableSelected(tableSelectedAppointment);
        isShowCalendar = false;
    }                                        

    /**
     * Pressing Enter applies the search text to both views, then returns focus to the field so the
     * user can keep typing.
     */
    private void searchTxFdActionPerformed(java.awt.event.ActionEvent evt) {                                           
    	filterTableAppointments();
    	filterCalendarAppointments();
    	searchTxFd.requestFocus(true);
    }                                          

    /**
     * The four status checkboxes share one handler, which protects the last checked box and
     * re-filters the calendar.
     */
    private void waitconfirmCkBtnActionPerformed(java.awt.event.ActionEvent evt) {                                                 
    	checkCalendarStatusChanged();
    }                                                

    private void orderCkBoxActionPerformed(java.awt.event.ActionEvent evt) {                                           
    	checkCalendarStatusChanged();
    }                                          

    private void cancelCkBoxActionPerformed(java.awt.event.ActionEvent evt) {                                            
    	checkCalendarStatusChanged();
    }                                           

    private void datedCkBoxActionPerformed(java.awt.event.ActionEvent evt) {                                           
    	checkCalendarStatusChanged();
    }                                          

    /**
     * In table mode, refresh fetches the date-picker range again.
     */
    private void refreshTableBtn1ActionPerformed(java.awt.event.ActionEvent evt) {                                                 
    	refreshRightTable();
    }                                                

    /**
     * Same flow as the calendar add button. The calendar list is patched only when the new
     * appointment falls in the loaded month, and the table is fetched again whenever an
     * appointment was saved.
     */
    private void addBtn1ActionPerformed(java.awt.event.ActionEvent evt) {                                        
    	isAddAppoint = false;
    	AddAppointmentInfoPanel addAppointmentPane = new AddAppointmentInfoPanel(PanelOperationType.add, null);
		AppointmentInfo newAppointmentInfo = addAppointmentPane.showMe(getRootPane(), "添加预约信息");
		if (newAppointmentInfo != null) {
			//联动预约单至其他模块
			fireOnDelSettlement(null, null, null , newAppointmentInfo);	
			//判断新增后预约单是不是在当前月，如果是，重新添加
			if (DateUtil.isSameYearAndMonth(calendarEndTime, newAppointmentInfo.getEstimateStartTime())) {
				calendarComp.clearAll();
				if (calAppointmentList.contains(newAppointmentInfo)) {
					calAppointmentList.remove(newAppointmentInfo);
					calAppointmentList.add(newAppointmentInfo.clone());
				} else {
					calAppointmentList.add(newAppointmentInfo.clone());
				}			
    		    filterCalendarAppointments();
			} 
			isAddAppoint = true;
		}
		if (isAddAppoint) {
			refreshRightTable();
		}
    }                                       

    /**
     * Pass for the table selection, using auditTableModel. The calendar list is patched too,
     * because the same appointment may be loaded there.
     */
    private void passBtn1ActionPerformed(java.awt.event.ActionEvent evt) {                                         
    	AppointmentInfo cloneAppointmentInfo = tableSelectedAppointment.clone();
    	AppointmentToPassPanel passPanel = new AppointmentToPassPanel();
    	passPanel.setAppointmentInfo(cloneAppointmentInfo.clone());
    	AppointmentInfo info = passPanel.showMe(getRootPane(), auditTableModel);
    	if (info != null) {
    		refreshRightTable();
    		//上架，日历与table都需要刷新，table直接刷新即可，日历需要先清空提示，再刷新
    		if (DateUtil.isSameYearAndMonth(calendarEndTime,info.getEstimateStartTime())) {
				calendarComp.clearAll();
				calAppointmentList.remove(cloneAppointmentInfo);
				calAppointmentList.add(info.clone());
				filterCalendarAppointments();
			} else {
    			calendarComp.clearAll();
				calAppointmentList.remove(cloneAppointmentInfo);
				filterCalendarAppointments();
    		}
    		fireOnDelSettlement(null, null, cloneAppointmentInfo, info);
    		fireOnAppointInfoUpdate();
    	}
    }                                        

    /**
     * Same notification rule as the calendar unpass: update listeners fire only when the
     * appointment was a future waitConfirm or a schedule before the dialog changed it.
     */
    private void unpassBtn1ActionPerformed(java.awt.event.ActionEvent evt) {                                           
    	boolean flag = false;
    	AppointmentStatusEnum oldStatus = null;
    	AppointmentInfo cloneAppointmentInfo = null;
    	//记录当前是否为未过期的待确认状态
    	flag = ((tableSelectedAppointment.getStatus().equals(AppointmentStatusEnum.waitConfirm))
    			&&(tableSelectedAppointment.getEstimateStartTime().after(ClientContext.getCurrentTime())));
    	oldStatus = tableSelectedAppointment.getStatus();
    	//打开下架界面
    	cloneAppointmentInfo = tableSelectedAppointment.clone();
    	AppointmentToUnPassPanel unPassPanel = new AppointmentToUnPassPanel();
    	unPassPanel.setAppointmentInfo(cloneAppointmentInfo.clone());
    	AppointmentInfo appointmentInfo = unPassPanel.showMe(getRootPane(), auditTableModel);
    	if (appointmentInfo != null) {
    		//下架前为未过期的待确认或已接单状态时，通知预约单更新
    		if (flag) {
    			fireOnAppointInfoUpdate();
    		} else if (oldStatus == AppointmentStatusEnum.schedule){
    			fireOnAppointInfoUpdate();
    		}
    		refreshRightTable();
    		//下架，日历与table都需要刷新，table直接刷新即可，日历需要先清空提示，再刷新
    		if (DateUtil.isSameYearAndMonth(calendarEndTime, appointmentInfo.getEstimateStartTime())) {
				calendarComp.clearAll();
				calAppointmentList.remove(cloneAppointmentInfo);
				calAppointmentList.add(appointmentInfo.clone());
				filterCalendarAppointments();
			} else {
				calendarComp.clearAll();
				calAppointmentList.remove(cloneAppointmentInfo);
				filterCalendarAppointments();
			}
    		fireOnDelSettlement(null, null, cloneAppointmentInfo, appointmentInfo);
    	}
    }                                          

    /**
     * Update for the table selection. Both views are refreshed and both listener kinds are
     * notified, as in the calendar version.
     */
    private void updateBtn1ActionPerformed(java.awt.event.ActionEvent evt) {                                           
    	AppointmentInfo cloneAppointmentInfo = tableSelectedAppointment.clone();
    	AddAppointmentInfoPanel addAppointmentPane = new AddAppointmentInfoPanel(PanelOperationType.update, cloneAppointmentInfo);
    	AppointmentInfo appointmentInfo = addAppointmentPane.showMe(getRootPane(), "修改预约单");
    	if (appointmentInfo != null) {
    		//修改，日历与table都需要刷新，table直接刷新即可，日历需要先清空提示，再刷新
    		refreshRightTable();
    		if (DateUtil.isSameYearAndMonth(calendarEndTime, appointmentInfo.getEstimateStartTime())) {
				calendarComp.clearAll();
				calAppointmentList.remove(cloneAppointmentInfo);
				calAppointmentList.add(appointmentInfo.clone());
				filterCalendarAppointments();
			} else {
				calendarComp.clearAll();
				calAppointmentList.remove(cloneAppointmentInfo);
				filterCalendarAppointments();
			}
    		fireOnDelSettlement(null, null, cloneAppointmentInfo, appointmentInfo);
    		fireOnAppointInfoUpdate();
    	}
    }                                          

    /**
     * Opens the selected table appointment read-only; nothing is refreshed afterwards.
     */
    private void viewBtn1ActionPerformed(java.awt.event.ActionEvent evt) {                                         
    	AppointmentInfo cloneAppointmentInfo = tableSelectedAppointment.clone();
    	AddAppointmentInfoPanel viewAndUpdatePanel = new AddAppointmentInfoPanel(PanelOperationType.view, cloneAppointmentInfo);
    	viewAndUpdatePanel.showMe(getRootPane(), "查看预约单");
    }                                        
    
    /**
     * Keeps at least one status checkbox checked by disabling whichever one is the only box still
     * checked, so it cannot be unchecked. For example, with only waitConfirm checked, that box is
     * disabled; checking dated then enables both. The branches are ordered so that the first
     * checked box and everything after it are re-enabled when more than one is checked.
     */
    private void checkCalendarStatusChanged() {
    	if (waitconfirmCkBtn.isSelected()) {
    		if (!orderCkBox.isSelected()) {
    			if (!cancelCkBox.isSelected()) {
					if (!datedCkBox.isSelected()) {
						waitconfirmCkBtn.setEnabled(false);
					} else {
						datedCkBox.setEnabled(true);
						waitconfirmCkBtn.setEnabled(true);
					}
				} else {
					cancelCkBox.setEnabled(true);
					datedCkBox.setEnabled(true);
					waitconfirmCkBtn.setEnabled(true);
				}
    		} else {
    			orderCkBox.setEnabled(true);
    			cancelCkBox.setEnabled(true);
    			datedCkBox.setEnabled(true);
				waitconfirmCkBtn.setEnabled(true);
    		}
    	} else if (orderCkBox.isSelected()) {
    		if (!cancelCkBox.isSelected())  {
				if (!datedCkBox.isSelected()) {
					orderCkBox.setEnabled(false);
				} else {
					datedCkBox.setEnabled(true);
					orderCkBox.setEnabled(true);
				}
			} else {
				cancelCkBox.setEnabled(true);
				datedCkBox.setEnabled(true);
				orderCkBox.setEnabled(true);
			}
		} else if (cancelCkBox.isSelected()) {
			if(!datedCkBox.isSelected()) {
				cancelCkBox.setEnabled(false);
			} else {
				cancelCkBox.setEnabled(true);
				datedCkBox.setEnabled(true);
			}
		} else {
			datedCkBox.setEnabled(false);
		}
    	// Re-filters the calendar with the new status set; nothing is fetched.
    	filterCalendarAppointments();
    }
    
    /**
     * Lets other code push one changed appointment into the loaded calendar list. The entry is
     * found by equality. It is replaced with a clone if its start is in the loaded month and
     * otherwise dropped, then the calendar is re-filtered.
     */
    public void updateCalendarData(AppointmentInfo info) {
    	if (DateUtil.isSameYearAndMonth(calendarEndTime,info.getEstimateStartTime())) {
			calendarComp.clearAll();
			calAppointmentList.remove(info);
			calAppointmentList.add(info.clone());
			filterCalendarAppointments();
		} else {
			calendarComp.clearAll();
			calAppointmentList.remove(info);
			filterCalendarAppointments();
		}
    }
    
    /**
     * 刷新表格
     */
    public void refreshRightTable() {
		// Widens the picker range to whole days. The stored bounds are also what the date-range
		// listener compares against to skip redundant fetches.
		datePickerStartTime = DateUtil.getMinTimeOfDay(nDateRangePicker1.getStartDate());
		datePickerEndTime = DateUtil.getMaxTimeOfDay(nDateRangePicker1.getEndDate());
		// Only the date range is sent; the other arguments are passed empty. Employee, source,
		// status and text filtering all happen client-side afterwards.
		getAppointmentTableAgent.setParam(null, null, null, "", datePickerStartTime, datePickerEndTime);
		// Results and errors arrive through getAppointmentListListener.
		getAppointmentTableAgent.start();
	}
    
    /**
     * 刷新日历
     */
    public void refreshRightCalendar() {
    	// Before any month-change event, the range defaults to the month containing the current
    	// time.
    	if (calendarStartTime == null) calendarStartTime = DateUtil.getMinTimeOfMonthByDate(ClientContext.getCurrentTime());
	    if (calendarEndTime == null) calendarEndTime = DateUtil.getMaxTimeOfMonthByDate(ClientContext.getCurrentTime());
	    // Results arrive through getAppointmentCalendarListener.
	    getAppointmentCalendarAgent.setParam(null, null, null, "", calendarStartTime, calendarEndTime);
	    getAppointmentCalendarAgent.start();
    }
    
    /**
	 * 过滤table表格中的预约单详情
	 */
	public void filterTableAppointments() {
	    // An empty result clears the table selection, disables the table buttons and shows the
	    // "EMPTY" card. Otherwise the new rows replace the old ones and view row 0 is selected,
	    // which fires the selection listener and sets tableSelectedAppointment and the buttons.
	    List<AppointmentInfo> result = filterTableAppointments(tableAppointmentList);
	    if (result.isEmpty()) {
	    	tableSelectedAppointment = null;
	    	setOperatorBtnEnabledByTableSelected(null);
	    	generalMessagePanel2.setText("暂无预约");
	        generalMessagePanel2.showMessage();
	        tableWrap.show("EMPTY");
	    } else {
	    	tableModel.setDatas(result);
	    	appointmentTb.setRowSelectionInterval(0, 0);
	    	tableWrap.show("CONTENT");
	    }
	}
	
	/**
     * 过滤table表格中的详情
     * 
     * @return 符合条件的预约单集合
     */
    private List<AppointmentInfo> filterTableAppointments(List<AppointmentInfo> list) {
    	// Returns clones of the appointments that pass every active filter: selected employee,
    	// source combo, status combo and search text. An empty or null input returns an empty list
    	// without touching selectedEmpList.
    	List<AppointmentInfo> apppintmentList = new ArrayList<AppointmentInfo>();
    	if (list != null && !(list.isEmpty())) {
    		List<String> empJobNumberList = null;
            if (!isAllEmpSelected) {
            	//选中的
            	empJobNumberList = new ArrayList<>();
            	// The "all" button's key is null, so this loop relies on that button being
            	// deselected whenever isAllEmpSelected is false. The listeners that clear the flag
            	// also deselect "all".
            	for (Entry<Employee, EmployeeItemButton> entry : empCheckPaneMap.entrySet()) {
            		Employee emp = entry.getKey();
            		EmployeeItemButton pane = entry.getValue();
            		if (pane.isSelected()) {
            			empJobNumberList.add(emp.getJobNumber());
            		}
            	}
            }
            // Records the current employee selection so that initEmployee can restore it after a
            // rebuild; null means "all".
            selectedEmpList = empJobNumberList;
            //查询来源
            AppointmentSource source = null;
            Object sourceObj = sourceCmBox.getSelectedItem();
            if (sourceObj instanceof AppointmentSource) {
            	source = (AppointmentSource) sourceObj;
            }
            //查询订单状态
            AppointmentStatusEnum status = null;
            Object statusObj = statusCmBox.getSelectedItem();
            if (statusObj instanceof AppointmentStatusEnum) {
            	status = (AppointmentStatusEnum) statusObj;
            }
        	String key = searchTxFd.getText().trim();
        	for (AppointmentInfo info : list) {
        		//得到接待员工信息，如有店员接待此次预约，
        		//判断此次预约是否为选中的店员接待了，再进行其他查询（key）
                 //得到所有接待员工的工号id，组成新的大集合，利用“contains(预约单中的员工工号id)”进行筛选
        		//empJobNumberList为选中人员集合为空，是全选，不为空则是选中了部分员工或某个员工
        		AppointmentInfo appointmentInfo = info.clone();
        		//这里判断一下得到用于查询的预约单的状态，预约单为waitConfirm，但其时间为小于当前时间，即过期了，需要改为dated
        		if ((info.getStatus() == AppointmentStatusEnum.waitConfirm) && (info.getEstimateStartTime().before(ClientContext.getCurrentTime()))) {
					appointmentInfo.setStatus(AppointmentStatusEnum.dated);
				}
        		if (empJobNumberList == null) {
        			filterTableSource(source, status, key, apppintmentList, appointmentInfo);
        		} else {
        			//AppointmentInfo中得到此次服务的服务人员AppointmentServerInfo集合
        			List<AppointmentServerInfo> appointmentServerInfoList = appointmentInfo.getAppointmentServerInfoList();
        			boolean flag = false;
        			// An appointment matches if any server with a non-blank job number is among
        			// the selected employees. When specific employees are chosen, an appointment
        			// with no servers never matches.
        			if (appointmentServerInfoList != null && appointmentServerInfoList.size() > 0) {
        				for (AppointmentServerInfo server : appointmentServerInfoList) {
        					if (flag) {
        						break;
        					} else if (StringUtil.isEmpty(server.getJobNumber())) {
        						continue;
        					} else if (empJobNumberList.contains(server.getJobNumber())) {
        						flag = true;
        						break;
        					}
        				}
        			}
        			if (flag) {
        				filterTableSource(source, status, key, apppintmentList, appointmentInfo);
        			}
        		}
        	}
    	}
    	return apppintmentList;
    }
    
    /**
     * A null source means the "all" entry is selected, so only the status and text checks apply.
     */
    private void filterTableSource(AppointmentSource source, AppointmentStatusEnum status,
			String key, List<AppointmentInfo> apppintmentList,
			AppointmentInfo appointmentInfo) {
    	if (source == null) {
			//判断订单状态
			filterTableStatus(status, key, apppintmentList, appointmentInfo);
		} else {
			if (appointmentInfo.getAppointmentSource() == source) {
				filterTableStatus(status, key, apppintmentList, appointmentInfo);
			}
		}
	}
	
	/**
	 * The status is compared after the dated relabelling. Choosing dated therefore also matches
	 * expired waitConfirm appointments, and choosing waitConfirm matches only future ones.
	 */
	private void filterTableStatus(AppointmentStatusEnum status, String key, List<AppointmentInfo> apppintmentList,
			AppointmentInfo appointmentInfo) {
		if (status == null) {
			if (StringUtil.isEmpty(key)) {
				apppintmentList.add(appointmentInfo);
			} else {
				//判断关键字
				filterKey(appointmentInfo, key, apppintmentList);
			}
		} else {
			if (appointmentInfo.getStatus() == status) {
				if (StringUtil.isEmpty(key)) {
					apppintmentList.add(appointmentInfo);
				} else {
					//判断关键字
					filterKey(appointmentInfo, key, apppintmentList);
				}
			} 
		}
	}
        
	/**
     * 过滤日历表格中的详情
     */
	public void filterCalendarAppointments() {
		// Any calendar selection is cleared because the calendar is repopulated. The selection
		// buttons are disabled only while the calendar is visible, since in table mode they are
		// hidden anyway.
		calendarSelectedAppointment = null;
		if (isShowCalendar) {
			setRightCalendarOperationBtnEnabled(false);
		}
	    List<AppointmentInfo> apppintmentList = filterCalendarAppointments(calAppointmentList);
	    // selectedEmpList is read after the private filter has recomputed it, so the calendar
	    // receives the current employee selection. It is null when "all" is chosen.
	    calendarComp.setData(apppintmentList, isChangeData, selectedEmpList, "calendarMgmt");
	}

	/**
     * 过滤日历表格中的详情
     * 
     * @return 符合条件的预约单集合
     */
    private List<AppointmentInfo> filterCalendarAppointments(List<AppointmentInfo> list) {
    	// Works like the table filter, with two differences: done appointments are always dropped
    	// first, and the status filter is the set of checked boxes instead of one combo value.
    	List<AppointmentInfo> apppintmentList = new ArrayList<AppointmentInfo>();
    	List<AppointmentInfo> appList = new ArrayList<AppointmentInfo>();
    	if (list != null && !(list.isEmpty())) {
    		//过滤掉已完成的预约单
    		for (AppointmentInfo app : list) {
        		if (app.getStatus() != AppointmentStatusEnum.done) {
        			appList.add(app);
				}
        	}
    	}
    	if (!appList.isEmpty()) {
    		
    		//选中员工的工号集合
    		List<String> empJobNumberList = null;
            if (!isAllEmpSelected) {
            	//选中的
            	empJobNumberList = new ArrayList<>();
            	for (Entry<Employee, EmployeeItemButton> entry : empCheckPaneMap.entrySet()) {
            		Employee emp = entry.getKey();
            		EmployeeItemButton pane = entry.getValue();
            		if (pane.isSelected()) {
            			empJobNumberList.add(emp.getJobNumber());
            		}
            	}
            } 
            selectedEmpList = empJobNumberList;
            //查询来源
            AppointmentSource source = null;
            Object sourceObj = sourceCmBox.getSelectedItem();
            if (sourceObj instanceof AppointmentSource) {
            	source = (AppointmentSource) sourceObj;
            }
            //勾选的预约状态
    		List<AppointmentStatusEnum> statusList = new ArrayList<AppointmentStatusEnum>();
    		if (waitconfirmCkBtn.isSelected()) {
    			statusList.add(AppointmentStatusEnum.waitConfirm);
    		}
    		if (orderCkBox.isSelected()) {
    			statusList.add(AppointmentStatusEnum.schedule);
    		}
    		// The cancelled checkbox covers both canceled and customerCanceled.
    		if (cancelCkBox.isSelected()) {
    			statusList.add(AppointmentStatusEnum.canceled);
    			statusList.add(AppointmentStatusEnum.customerCanceled);
    		}
    		if (datedCkBox.isSelected()) {
    			statusList.add(AppointmentStatusEnum.dated);
    		}
        	String key = searchTxFd.getText().trim();
    		
    		
        	for (AppointmentInfo info : appList) {
        		//得到接待员工信息，如有店员接待此次预约，
        		//判断此次预约是否为选中的店员接待了，再进行其他查询（key）
                 //得到所有接待员工的工号id，组成新的大集合，利用“contains(预约单中的员工工号id)”进行筛选
        		//empJobNumberList为选中人员集合为空，是全选，不为空则是选中了部分员工或某个员工
        		AppointmentInfo appointmentInfo = info.clone();
        		//这里判断一下得到用于查询的预约单的状态，预约单为waitConfirm，但其时间为小于当前时间，即过期了，需要改为dated
        		if ((appointmentInfo.getStatus() == AppointmentStatusEnum.waitConfirm) && (info.getEstimateStartTime().before(ClientContext.getCurrentTime()))) {
					appointmentInfo.setStatus(AppointmentStatusEnum.dated);
				}
        		if (empJobNumberList == null) {
        			filterCalendarSource(source, statusList, key, apppintmentList, appointmentInfo);
        		} else {
        			//AppointmentInfo中得到此次服务的服务人员AppointmentServerInfo集合
        			List<AppointmentServerInfo> appointmentServerInfoList = appointmentInfo.getAppointmentServerInfoList();
        			boolean flag = false;
        			if (appointmentServerInfoList != null && appointmentServerInfoList.size() > 0) {
        				for (AppointmentServerInfo server : appointmentServerInfoList) {
        					if (flag) {
        						break;
        					} else if (StringUtil.isEmpty(server.getJobNumber())) {
        						continue;
        					} else if (empJobNumberList.contains(server.getJobNumber())) {
        						flag = true;
        						break;
        					}
        				}
        			}
        			if (flag) {
        				filterCalendarSource(source, statusList, key, apppintmentList, appointmentInfo);
        			}
        		}
        	}
    	}
    	return apppintmentList;
    }
    
	private void filterCalendarSource(AppointmentSource source, List<AppointmentStatusEnum> statusList,
			String key, List<AppointmentInfo> apppintmentList,
			AppointmentInfo appointmentInfo) {
		if (source == null) {
			// Each status in the list is distinct and an appointment has one status, so it is
			// added at most once. For example, with all four boxes checked, a dated appointment
			// matches only the dated entry.
			for (AppointmentStatusEnum status : statusList) {
				//判断订单状态
    			filterCalendarStatus(status, key, apppintmentList, appointmentInfo);
			}
		} else {
			//判断来源
			if (appointmentInfo.getAppointmentSource() == source) {
				for (AppointmentStatusEnum status : statusList) {
					filterCalendarStatus(status, key, apppintmentList, appointmentInfo);
				}
			}
		}
	}

	/**
	 * The calendar path always passes a non-null status, so here the null branch is reached only
	 * by a direct call.
	 */
	private void filterCalendarStatus(AppointmentStatusEnum status, String key,
			List<AppointmentInfo> apppintmentList,
			AppointmentInfo appointmentInfo) {
		if (status == null) {
			if (StringUtil.isEmpty(key)) {
				apppintmentList.add(appointmentInfo);
			} else {
				//判断关键字
				filterKey(appointmentInfo, key, apppintmentList);
			}
		} else {
			if (appointmentInfo.getStatus() == status) {
				if (StringUtil.isEmpty(key)) {
					apppintmentList.add(appointmentInfo);
				} else {
					//判断关键字
					filterKey(appointmentInfo, key, apppintmentList);
				}
			} 
		}
	}
    
    /**
     * Case-sensitive substring match, tried in order on customer name, mobile and each server's
     * name, skipping blank fields. The appointment is added at most once. For example, key "138"
     * matches a mobile that contains it, and then no server names are checked.
     */
    private void filterKey(AppointmentInfo appointmentInfo, String key,
			List<AppointmentInfo> apppintmentList) {
		//判断关键字
		if (!StringUtil.isEmpty(appointmentInfo.getCustomerName()) && appointmentInfo.getCustomerName().contains(key)) {
			apppintmentList.add(appointmentInfo);
		} else if (!StringUtil.isEmpty(appointmentInfo.getCustomerMobile()) && appointmentInfo.getCustomerMobile().contains(key)) {
			apppintmentList.add(appointmentInfo);
		} else {
			List<AppointmentServerInfo> appointmentServerInfoList = appointmentInfo.getAppointmentServerInfoList();
			if (appointmentServerInfoList != null && appointmentServerInfoList.size() > 0) {
				for (AppointmentServerInfo server : appointmentServerInfoList) {
					if (StringUtil.isEmpty(server.getServerName())) {
						continue;
					} else if (server.getServerName().contains(key)) {
						apppintmentList.add(appointmentInfo);
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Enables or disables the four selection-dependent calendar buttons together.
	 */
	private void setRightCalendarOperationBtnEnabled(boolean b) {
    	passBtn.setEnabled(b);
    	unpassBtn.setEnabled(b);
    	updateBtn.setEnabled(b);
    	viewBtn.setEnabled(b);
    } 
    
    /**
     * Enables or disables the four selection-dependent table buttons together.
     */
    private void setRightTableOperationBtnEnabled(boolean b) {
    	passBtn1.setEnabled(b);
    	unpassBtn1.setEnabled(b);
    	updateBtn1.setEnabled(b);
    	viewBtn1.setEnabled(b);
    } 
    
    /**
     * Locks the table's inputs during a fetch. sourceCmBox and searchTxFd are shared with the
     * calendar, so a table fetch also locks them in calendar mode.
     */
    private void setRightTableEnabled(boolean b) {
    	statusCmBox.setEnabled(b);
    	sourceCmBox.setEnabled(b);
    	searchTxFd.setEnabled(b);
    	addBtn1.setEnabled(b);
    	refreshTableBtn1.setEnabled(b);
    } 
    
    /**
     * Locks the calendar's inputs during a fetch, including the shared source combo and search
     * field. Re-enabling sets all four checkboxes enabled, whatever checkCalendarStatusChanged had
     * disabled.
     */
    private void setRightCalendarEnabled(boolean b) {
    	waitconfirmCkBtn.setEnabled(b);
    	orderCkBox.setEnabled(b);
    	cancelCkBox.setEnabled(b);
    	datedCkBox.setEnabled(b);
    	sourceCmBox.setEnabled(b);
    	searchTxFd.setEnabled(b);
    	addBtn.setEnabled(b);
    	refreshTableBtn.setEnabled(b);
    } 
	
	/**
     * 查询预约清单表格数据的seq
     */
    private long getAppointListSeq = 0;
    /**
     * 查询预约清单表格
     */
    private AgentListener<PageResult<AppointmentInfo>> getAppointmentListListener
    = new AgentListener<PageResult<AppointmentInfo>>() {

        // Records this fetch's sequence number. Later callbacks carrying another number belong to
        // an older request and are ignored, so a slow earlier fetch cannot overwrite newer data.
        @Override
        public void onStarted(long seq) {
        	getAppointListSeq = seq;
        	tableSelectedAppointment = null;
        	auditTableModel = false;
            tableAppointmentList.clear();
            setRightTableEnabled(false);
            nDateRangePicker1.setEnabled(false);
            setRightTableOperationBtnEnabled(false);
            nWaitingPanel2.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
            nWaitingPanel2.setIndeterminate(true);
            tableWrap.show("WAIT");
            msgLb.setVisible(false);
            showMsgLb = false;
        }

        @Override
        public void onSucceeded(PageResult<AppointmentInfo> result, long seq) {
        	// Stale success from a superseded table request is ignored.
        	if (getAppointListSeq != seq) {
                return;
            }
        	setRightTableEnabled(true);
        	nDateRangePicker1.setEnabled(true);
            nWaitingPanel2.setIndeterminate(false);
            // A missing result or page list counts as no data. tableAppointmentList was already
            // cleared in onStarted, so it stays empty.
            if (result == null || result.getPageList() == null) {
              //查询结果集无数据
                showMsgLb = false;
                msgLb.setVisible(false);
                setRightTableOperationBtnEnabled(false);
                generalMessagePanel2.setText("暂无预约");
                generalMessagePanel2.showMessage();
                tableWrap.show("EMPTY");
            } else {
            	for (AppointmentInfo appointmentInfo : result.getPageList()) {
            		tableAppointmentList.add(appointmentInfo);
            	}   
            	//这里是存在值的，所以需要先判断总结果集是不是超出了
            	if (result.getTotalCount() > (result.getPageList().size())) {
            		msgLb.setText("您所查询的时间段范围内数据过多，请缩小时间范围查询！");
            		showMsgLb = true;
            	} else {
            		msgLb.setText("");
            		showMsgLb = false;
            	}
            	//过滤并显示结果，无结果时显示空提示
            	filterTableAppointments();
            	//按表格选中的预约单刷新按钮状态
            	setOperatorBtnEnabledByTableSelected(tableSelectedAppointment);
            	// The warning label is shown only when needed; onStarted already hid it.
            	if (showMsgLb) {
            		msgLb.setVisible(true);
                }
            }
        }
        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
        	// Stale failure from a superseded table request is ignored.
        	if (getAppointListSeq != seq) {
                return;
            }
        	// The date range, combos, search field, add button and table refresh are re-enabled
        	// for a retry; the error message goes to the waiting card.
        	msgLb.setVisible(false);
        	showMsgLb = false;
        	nDateRangePicker1.setEnabled(true);
        	nDateRangePicker1.setEnabled(true);
        	setRightTableEnabled(true);
            nWaitingPanel2.setIndeterminate(false);
            // The waiting card switches to message mode and shows the error, instead of the data
            // or empty card.
            nWaitingPanel2.showMsgMode(errMsg, errCode, 10);
            tableWrap.show("WAIT");
        }
    };
    
    /**
     * 查询月历的seq
     */
    private long getAppointCalendarSeq = 0;
    /**
     * 查询月历
     */
    private AgentListener<PageResult<AppointmentInfo>> getAppointmentCalendarListener
    = new AgentListener<PageResult<AppointmentInfo>>() {

        @Override
        public void onStarted(long seq) {
        	// The shared message label belongs to the table view, so it is hidden only while the
        	// calendar is showing.
        	if (isShowCalendar) {
        		msgLb.setVisible(false);
        	}        	
        	getAppointCalendarSeq = seq;
        	isRefreshCalendarData = true;
        	calendarSelectedAppointment = null;
        	// Clearing the list and the selection means the dialog handlers and filters never mix
        	// data from the previous month with the incoming one.
        	calAppointmentList.clear();
        	auditCalendarModel = false;
            setRightCalendarEnabled(false);
            setRightCalendarOperationBtnEnabled(false);
            calendarComp.showWait();
        }

        @Override
        public void onSucceeded(PageResult<AppointmentInfo> result, long seq) {
        	// Stale success from a superseded calendar request is ignored.
        	if (getAppointCalendarSeq != seq) {
                return;
            }
        	if (isShowCalendar) {
        		msgLb.setVisible(false);
        	}
        	isRefreshCalendarData = false;
        	setRightCalendarEnabled(true);
            // With no data, an empty list and no employee filter are passed straight to the
            // calendar, bypassing filterCalendarAppointments.
            if (result == null || result.getPageList() == null) {
            	setRightCalendarOperationBtnEnabled(false);
            	calAppointmentList.clear();
            	isChangeData = true;
            	calendarComp.setData(calAppointmentList, isChangeData, null, "calendarMgmt");
            } else {
            	// Clones are stored so that edits made through the calendar view or the dialogs do
            	// not alter the objects inside the agent's result.
            	for (AppointmentInfo info : result.getPageList()) {
            		calAppointmentList.add(info.clone());
            	}
            	// Before the first successful load, isChangeData is false, so the calendar is
            	// cleared before the first data set is applied. The flag is then set to true for
            	// every later load.
            	if (!isChangeData) {
            		//清掉“查询中”
                	calendarComp.clearAll();
            	}
            	filterCalendarAppointments();
            	isChangeData = true;
            	calendarComp.showSuccess();
            }
            // In table mode, the label's visibility is restored from showMsgLb, which the table
            // fetch controls.
            if (!isShowCalendar) {
            	msgLb.setVisible(showMsgLb);
            }
        }
        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
        	// Stale failure from a superseded calendar request is ignored.
        	if (getAppointCalendarSeq != seq) {
                return;
            }
        	if (isShowCalendar) {
        		msgLb.setVisible(false);
        	}
            // The calendar controls are re-enabled for a retry.
            setRightCalendarEnabled(true);
            isRefreshCalendarData = false;
            // The calendar shows the error itself. The calendar list stays empty from onStarted
            // until a later fetch succeeds.
            calendarComp.showFailed(errMsg, errCode);
        }
    };
    
    public void addDelSettlementListener(DelSettlementListener lis) {
        // Duplicates are skipped, so each listener is notified once per event.
        if (!delSettlementListeners.contains(lis)) {
            delSettlementListeners.add(lis);
        }
    }
    
    //Consumption是空  因为只需要预约单信息
    private void fireOnDelSettlement(Consumption oldConsumption,
            Consumption newConsumption, AppointmentInfo oldAppointment,AppointmentInfo newAppointment) {
        // Listeners are called in registration order on the caller's thread, one after another.
        for (DelSettlementListener lis : delSettlementListeners) {
            lis.onDelSettlement(oldConsumption, newConsumption, oldAppointment, newAppointment);
        }
    }
    
    /**
     * The argument is not used. The whole list is rebuilt from the cache, so the cache must
     * already contain the new employee, and the current selection is kept through selectedEmpList.
     */
    public void addEmployee(Employee emp) {
        initEmployee();
        nScrollablePanel1.revalidate();
        nScrollablePanel1.repaint();
        validate();
        repaint();
    }
    
    /**
     * Same as addEmployee: the argument is not used, and the rebuild picks up the changed name,
     * position or colour order from the cache.
     */
    public void updateEmployee(Employee emp) {
        initEmployee();
        nScrollablePanel1.revalidate();
        nScrollablePanel1.repaint();
        validate();
        repaint();
    }
    
    /**
     * The job number is removed from selectedEmpList first, so the rebuild does not try to
     * reselect the deleted employee. The button is found through the map, so Employee equality
     * decides the match. If no button is mapped to this employee, nothing else happens.
     */
    public void deleteEmployee(Employee emp) {
    	//如果默认项中有它先移除
    	if (selectedEmpList != null && selectedEmpList.contains(emp.getJobNumber())) {
    		selectedEmpList.remove(emp.getJobNumber());
    	}
        EmployeeItemButton empCheckPane = empCheckPaneMap.get(emp);
        if (empCheckPane != null) {
        	empCheckPaneMap.remove(emp);
        	// Only a selected button changes the filter result. If it was the last selected
        	// employee, "all" is reselected before both views are re-filtered.
        	if (empCheckPane.isSelected()) {
        		//检查是否已无员工被选中，若是则恢复全选
        		boolean flag = true;
        		for (Entry<Employee, EmployeeItemButton> entry : empCheckPaneMap.entrySet()) {
        			Employee key = entry.getKey();
        			EmployeeItemButton value = entry.getValue();
        			if (key != null && value.isSelected()) {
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
        	// The rebuild happens after re-filtering, so the fresh buttons are restored from the
        	// selectedEmpList the filters just recomputed.
        	initEmployee();
            nScrollablePanel1.revalidate();
            nScrollablePanel1.repaint();
            validate();
            repaint();
        }
    }
    
    //预约单更新联动
    public void addAppointInfoUpdateListener(AppointmentInfoUpdateListener lis) {
        // Duplicates are skipped, so each listener is notified once per event.
        if (!updateListeners.contains(lis)) {
            updateListeners.add(lis);
        }
    }

    /**
     * Removing a listener that was never added does nothing.
     */
    public void removeAppointInfoUpdateListener(AppointmentInfoUpdateListener lis) {
        if (updateListeners.contains(lis)) {
            updateListeners.remove(lis);
        }
    }
    
    /**
     * Update listeners are told only that something changed; both arguments are always null in
     * this code.
     */
    private void fireOnAppointInfoUpdate() {
    	//暂无参数的情况下null
        for (AppointmentInfoUpdateListener lis : updateListeners) {
            lis.onAppointmentInfoUpdate(null, null);
        }
    }

    
/**
 * Widgets created in initComponents. The "1"-suffixed buttons act on tableSelectedAppointment and
 * auditTableModel; their unsuffixed twins act on calendarSelectedAppointment and
 * auditCalendarModel.
 */
private javax.swing.JButton addBtn;
private javax.swing.JButton addBtn1;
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
private javax.swing.JLabel msgLb;
private com.mitavio.ui.NDateRangePicker nDateRangePicker1;
private com.mitavio.ui.NOnOffButton nOnOffButton1;
private com.mitavio.ui.NScrollablePanel nScrollablePanel1;
private com.mitavio.ui.NWaitingPanel nWaitingPanel2;
private javax.swing.JCheckBox orderCkBox;
private javax.swing.JButton passBtn;
private javax.swing.JButton passBtn1;
private javax.swing.JButton refreshTableBtn;
private javax.swing.JButton refreshTableBtn1;
private javax.swing.JPanel rightCenterPane;
private javax.swing.JTextField searchTxFd;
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
private javax.swing.JCheckBox waitconfirmCkBtn;
}
