/*
 * Manages shop appointments in two halves of a split pane: the left lists appointments awaiting
 * confirmation, filtered by two adjust-type combos and loaded by GetWaitConfirmAppointmentsAgent;
 * the right shows a sortable table filtered by employee toggles, date range, source, status and
 * search text and loaded by GetAppointmentInfoListAgent. Each agent listener records the seq of
 * the request it last saw start and drops results carrying another seq, then switches a card pane
 * between WAIT, EMPTY and CONTENT. A table selection sets which action buttons are enabled and the
 * auditModel flag. Action dialogs receive a clone of the selected appointment; when one reports a
 * change, the panel reloads and notifies every registered DelSettlementListener. Employee toggles
 * live in empCheckPaneMap, where a null key stands for the "all" toggle and isAllEmpSelected
 * records whether that toggle is the active filter.
 */
package com.altarex.shop.client.ui.cashier;

import com.altarex.common.enums.AdjustTypeEnum;
import com.altarex.common.enums.AppointmentStatusEnum;
import com.altarex.common.enums.wechat.AppointmentSource;
import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.Employee;
import com.altarex.common.util.DateUtil;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.cashier.GetAppointmentInfoListAgent;
import com.altarex.shop.client.agent.cashier.GetWaitConfirmAppointmentsAgent;
import com.altarex.shop.client.layout.MemberLabelLayout;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.AppointmentInfoUpdateListener;
import com.altarex.shop.client.listener.DelSettlementListener;
import com.altarex.shop.client.listener.EmployeeCheckListener;
import com.altarex.shop.client.listener.SelectedWaitConfirmAppoingmentListener;
import com.altarex.shop.client.model.cashier.AppointmentTableModel;
import com.altarex.shop.client.renderer.appointment.AppointmentTableColumnCustomerRenderer;
import com.altarex.shop.client.renderer.appointment.AppointmentTableColumnProjectRenderer;
import com.altarex.shop.client.renderer.appointment.AppointmentTableColumnSourceRenderer;
import com.altarex.shop.client.renderer.appointment.AppointmentTableColumnStatusRenderer;
import com.altarex.shop.client.renderer.appointment.AppointmentTableColumnTimeRenderer;
import com.altarex.shop.client.ui.appointment.AddAppointmentPanel;
import com.altarex.shop.client.ui.GeneralMessagePanel;
import com.altarex.shop.client.util.EmployeeCacheTool;
import com.altarex.shop.client.util.ResourceUtil;
import com.altarex.shop.client.util.TextFieldLimiterFactory;
import com.mitavio.ui.NDateRangePicker;
import com.mitavio.ui.NDateRangePickerListener;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NInternalDiagListener;
import com.mitavio.ui.NScrollablePanel;
import com.mitavio.ui.NTextHinter;
import com.mitavio.ui.NWaitingPanel;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.laf.border.IconLabelBorder;
import com.mitavio.ui.layout.BoxLayout2;
import com.mitavio.ui.model.SimpleObjectListModel;
import com.mitavio.ui.util.CardLayoutWrapper;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

/**
 *
 * 预约管理
 *
 */
public class AppointmentMgmtPanel extends javax.swing.JPanel {
    /**
     * Maps each Employee to its toggle button; the null key, which HashMap allows, holds the "all
     * employees" button. Lookups in addEmployee, updateEmployee and deleteEmployee depend on
     * Employee's equals and hashCode.
     */
    private Map<Employee, EmployeeItemButton> empCheckPaneMap;

    /**
     * Card switchers: leftWrap flips leftCardPane between WAIT, EMPTY and CONTENT, and rightWrap
     * flips rightPane between CALENDAR and TABLE.
     */
    private CardLayoutWrapper leftWrap = null;
    /**
     * Only "TABLE" is ever shown through rightWrap here, because the calendar and table toggle
     * buttons are hidden in initUI.
     */
    private CardLayoutWrapper rightWrap = null;
    /**
     * calWrap and tableWrap wrap the inner card panes of the calendar and the table; tableWrap is
     * driven by the appointment list listener.
     */
    private CardLayoutWrapper calWrap = null;
    private CardLayoutWrapper tableWrap = null;

    /**
     * Each combo model holds the string "全部" at index 0 followed by enum values; selecting the
     * string means "no filter" and turns into a null parameter when a request is built.
     */
    private SimpleObjectListModel<Object> empAdjustModel;
    private SimpleObjectListModel<Object> timeAdjustModel;
    private SimpleObjectListModel<Object> statusModel;
    private SimpleObjectListModel<Object> sourceModel;

    /**
     * These flags are true only while the constructor sets the initial combo selections; they stop
     * the mainServiceCmBox and statusCmBox listeners from loading during that window.
     */
    private boolean isLeftFirstRefresh = true, isRightFirstRefresh = true;
    /**
     * Agents are created once and reused; each setParam and start pair issues a new request whose
     * callbacks arrive on the listeners declared further down.
     */
    private GetWaitConfirmAppointmentsAgent getWaitConfirmAppointmentsAgent;
    private GetAppointmentInfoListAgent getAppointmentListAgent;

    private AppointmentTableModel tableModel;

    /**
     * True means the right table is not filtered by employee: refreshRightTable then sends a null
     * employee list, and the "all" button is kept disabled after each load so it cannot be
     * unchecked directly.
     */
    private boolean isAllEmpSelected = true;

    /**
     * A synchronized list so that registration and firing touch one shared list; it is filled
     * through addDelSettlementListener.
     */
    private List<DelSettlementListener> delSettlementListeners = null;

    /**
     * UI scale factor from the look-and-feel, multiplied into button sizes and column widths so
     * they grow with the scale; for example, 1.5 turns a 130-pixel toggle into 195.
     */
    private float scale = NazcaLAFTool.getScaleFact();

    /**
     * Font icons for the legend labels under the waiting list; they are attached to passLb,
     * unpassLb and updateLb in initUI.
     */
    private static final Icon passIcon   = new NFontIcon("ION_ICONS", '\uf121');
    private static final Icon unpassIcon = new NFontIcon("ION_ICONS", '\uf129');
    private static final Icon updateIcon = new NFontIcon("ION_ICONS", '\uf2bf');

    /**
     * The appointment behind the selected table row. The selection listener sets it, the start of
     * every table load clears it, and the pass, unpass, update and view handlers read it.
     */
    private AppointmentInfo selectedAppointment = null;
    /**
     * Passed to the pass, unpass and update dialogs; the selection listener sets it to true for
     * exactly the statuses in which the update button is enabled.
     */
    private boolean auditModel = false;

    /**
     * The order matters: components must exist before initUI styles them, the map must exist
     * before initEmployee fills it, and combo models must be installed before the listeners
     * registered in initAgentAndListener react to selections.
     */
    public AppointmentMgmtPanel() {
        initComponents();

        this.empCheckPaneMap = new java.util.HashMap<>();
        this.delSettlementListeners = Collections.synchronizedList(new ArrayList<DelSettlementListener>());

        initUI();
        initEmployee();
        initModel();
        initAgentAndListener();

        // The time combo listener has no first-refresh guard, so this selection starts the first
        // load of the waiting list if it fires a SELECTED event; the main service combo is guarded
        // so the two calls do not load twice.
        mainServiceCmBox.setSelectedIndex(0);
        timeCmBox.setSelectedIndex(0);
        isLeftFirstRefresh = false;

        // In the same way, the unguarded source combo listener can start the first table load, and
        // clearing isRightFirstRefresh afterwards lets later status changes reload.
        statusCmBox.setSelectedIndex(0);
        sourceCmBox.setSelectedIndex(0);
        isRightFirstRefresh = false;
    }

    /**
     * Applies borders, layouts, card wrappers, the search hint and limiter, the default date range
     * and the legend icons after initComponents has built the widgets.
     */
    private void initUI() {
        leftPane.setBorder(new IconLabelBorder(ResourceUtil.readImage("waitconfirm-appointment-32.png"), "待确认预约"));
        rightPane.setBorder(new IconLabelBorder(ResourceUtil.readImage("appointment-list-32.png"), "全部预约"));

        // BoxLayout2 stacks the waiting-appointment item panels vertically, and the VIEWPORT width
        // setting makes them follow the viewport width so only vertical scrolling is needed.
        nScrollablePanel1.setLayout(new BoxLayout2(nScrollablePanel1, BoxLayout.Y_AXIS));
        nScrollablePanel1.setScrollableWidth(NScrollablePanel.Size.VIEWPORT);

        // The viewport is made transparent so the grey background of jPanel5 shows behind the
        // items.
        jScrollPane1.getViewport().setOpaque(false);

        leftWrap = new CardLayoutWrapper(leftCardPane);
        rightWrap = new CardLayoutWrapper(rightPane);
        calWrap = new CardLayoutWrapper(calendarCardPane);
        tableWrap = new CardLayoutWrapper(tableCardPane);

        // With both switch buttons hidden, the right side stays on the TABLE card set just below.
        tableBtn.setVisible(false);
        calendarBtn.setVisible(false);

        rightWrap.show("TABLE");

        NTextHinter.attach("请输入顾客姓名/手机号/项目名称/技师并回车", searchTxFd);
        UIUtilities.attachSearchIcon(searchTxFd);
        // Replaces the field's document with a limiter from TextFieldLimiterFactory, which
        // restricts what can be typed into the search text.
        searchTxFd.setDocument(TextFieldLimiterFactory.createSpecialWordLimiter());

        // Default range runs from the start of today to the end of the day 30 days later; on day D
        // at 14:00 it becomes D 00:00 through the maximum time of D+30.
        java.util.Date curDate = ClientContext.getCurrentTime();
        nDateRangePicker1.setDateRange(DateUtil.getMinTimeOfDay(curDate), DateUtil.getMaxTimeOfDay(DateUtil.addDay2Date(curDate, 30)));

        MemberLabelLayout layout = new MemberLabelLayout();
        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // First guess at the width available to the employee toggles before the pane has a real
        // size; on a 1920-pixel screen this is 1920 × 0.25 − 30 = 450. The resize listener later
        // replaces it with the pane's width minus 30.
        layout.setAllowedWidth((int) (screenSize.width * 0.25 - 30));  // 初始宽度按屏幕宽度估算
        empPane.setLayout(layout);

        // The icons go on the legend labels under the waiting list; the text of each label is set
        // in initComponents.
        passLb.setIcon(passIcon);
        unpassLb.setIcon(unpassIcon);
        updateLb.setIcon(updateIcon) ;
    }

    /**
     * Rebuilds the employee toggle row from the cached employee list, with the "all" button first.
     * removeAll also drops the label that initComponents placed in empPane.
     */
    private void initEmployee() {
        empPane.removeAll();

        List<Employee> emps = EmployeeCacheTool.getAllUsers();

        // The "all" button carries a null employee and is stored under the null key, which is how
        // the other methods find it.
        EmployeeItemButton allEmpCheckeboxPane = new EmployeeItemButton();
        allEmpCheckeboxPane.setPreferredSize(new java.awt.Dimension((int) (130 * scale), (int) (40 * scale)));
        allEmpCheckeboxPane.setEmployee(null);
        empCheckPaneMap.put(null, allEmpCheckeboxPane);
        // Checking "all" clears every employee button, then selects and disables "all" itself, so
        // it can be left only by picking an employee. Both checking and unchecking end in a table
        // reload.
        allEmpCheckeboxPane.addEmpCheckedListener(new EmployeeCheckListener() {
            @Override
            public void onEmployeeChecked(EmployeeItemButton pane, Employee emp, boolean checked) {
                if (checked) {
                    isAllEmpSelected = true;
                    for (Map.Entry<Employee, EmployeeItemButton> entry : empCheckPaneMap.entrySet()) {
                        Employee employee = entry.getKey();
                        EmployeeItemButton empPane = entry.getValue();
                        if (employee != null) {
                            empPane.setSelected(false);
                        }
                    }
                    allEmpCheckeboxPane.setSelected(true);
                    allEmpCheckeboxPane.setPaneEnabled(false);
                }

                refreshRightTable();
            }
        });
        empPane.add(allEmpCheckeboxPane);

        // One toggle per cached employee; emp and empCheckPane are final so the anonymous listener
        // can capture them.
        for (final Employee emp : emps) {
            final EmployeeItemButton empCheckPane = new EmployeeItemButton();
            empCheckPane.setPreferredSize(new java.awt.Dimension((int) (130 * scale), (int) (40 * scale)));
            empCheckPane.setEmployee(emp);
            empCheckPaneMap.put(emp, empCheckPane);
            empCheckPane.addEmpCheckedListener(new EmployeeCheckListener() {
                @Override
                public void onEmployeeChecked(EmployeeItemButton pane, Employee emp, boolean checked) {
                    // On uncheck, scan the remaining employee buttons; if none is still selected,
                    // fall back to the "all" filter so the table is never filtered by an empty
                    // employee list.
                    if (!checked) {
                        empCheckPane.setSelected(false);
                        boolean flag = true;
                        for (Map.Entry<Employee, EmployeeItemButton> entry : empCheckPaneMap.entrySet()) {
                            Employee key = entry.getKey();
                            EmployeeItemButton value = entry.getValue();
                            if (key != null) {
                                if (value.isSelected()) {
                                    flag = false;
                                    break;
                                }
                            }
                        }
                        if (flag) {
                            EmployeeItemButton allPane = empCheckPaneMap.get(null);
                            allPane.setSelected(true);
                            allPane.setPaneEnabled(false);
                            isAllEmpSelected = true;
                        } else {
                            isAllEmpSelected = false;
                        }
                    } else {
                        // On check, leave "all" mode and enable the "all" button so the user can
                        // click it to reset; the null check guards against a map without that
                        // entry.
                        empCheckPane.setSelected(true);
                        isAllEmpSelected = false;
                        EmployeeItemButton allPane = empCheckPaneMap.get(null);
                        if (allPane != null) {
                            allPane.setSelected(false);
                            allPane.setPaneEnabled(true);
                        }
                    }

                    refreshRightTable();
                }
            });

            empPane.add(empCheckPane);
        }

        // The new buttons change empPane's contents, so layout is invalidated and the panel
        // revalidated and repainted.
        empPane.invalidate();
        validate();
        repaint();

        // Starts in "all" mode, with the "all" button selected and disabled, which matches
        // isAllEmpSelected = true.
        allEmpCheckeboxPane.setSelected(true);
        allEmpCheckeboxPane.setPaneEnabled(false);
        isAllEmpSelected = true;
    }

    /**
     * Installs the four filter combo models and the appointment table model, renderers, widths and
     * sorter. The placeholder models set in initComponents are replaced here.
     */
    private void initModel() {
        // 技师协调Model
        empAdjustModel = new SimpleObjectListModel<>();
        // The employee-adjust and time-adjust combos share the same choices: "全部" and then every
        // AdjustTypeEnum value. refreshLeftPane turns these into a nullable Boolean.
        mainServiceCmBox.setModel(empAdjustModel);
        List<Object> empAdjustList = new java.util.ArrayList<>();
        empAdjustList.add(0, "全部");
        empAdjustList.addAll(java.util.Arrays.asList(AdjustTypeEnum.values()));
        empAdjustModel.setObjectList(empAdjustList);

        // 时间协调Model
        timeAdjustModel = new SimpleObjectListModel<>();
        timeCmBox.setModel(timeAdjustModel);
        List<Object> timeAdjustList = new java.util.ArrayList<>();
        timeAdjustList.add(0, "全部");
        timeAdjustList.addAll(java.util.Arrays.asList(AdjustTypeEnum.values()));
        timeAdjustModel.setObjectList(timeAdjustList);

        // 预约状态Model
        statusModel = new SimpleObjectListModel<>();
        statusCmBox.setModel(statusModel);
        List<Object> statusList = new java.util.ArrayList<>();
        statusList.add(0, "全部");
        statusList.addAll(java.util.Arrays.asList(AppointmentStatusEnum.values()));
        statusModel.setObjectList(statusList);

        // 预约来源Model
        sourceModel = new SimpleObjectListModel<>();
        sourceCmBox.setModel(sourceModel);
        List<Object> sourceList = new java.util.ArrayList<>();
        sourceList.add(0, "全部");
        sourceList.addAll(java.util.Arrays.asList(AppointmentSource.values()));
        sourceModel.setObjectList(sourceList);

        // 预约TableModel
        tableModel = new AppointmentTableModel();
        appointmentTb.setModel(tableModel);
        appointmentTb.getColumnModel().getColumn(0).setCellRenderer(new AppointmentTableColumnCustomerRenderer());
        appointmentTb.getColumnModel().getColumn(1).setCellRenderer(new AppointmentTableColumnTimeRenderer());
        appointmentTb.getColumnModel().getColumn(2).setCellRenderer(new AppointmentTableColumnProjectRenderer());
        appointmentTb.getColumnModel().getColumn(3).setCellRenderer(new AppointmentTableColumnSourceRenderer());
        appointmentTb.getColumnModel().getColumn(4).setCellRenderer(new AppointmentTableColumnStatusRenderer());
        // Preferred widths scale with the UI factor, and the project column gets the most room; at
        // scale 1.0 the widths are 60, 60, 230, 20 and 40 pixels.
        UIUtilities.setTableColumnPreferSize(appointmentTb, 0, (int) (60 * scale));
        UIUtilities.setTableColumnPreferSize(appointmentTb, 1, (int) (60 * scale));
        UIUtilities.setTableColumnPreferSize(appointmentTb, 3, (int) (20 * scale));
        UIUtilities.setTableColumnPreferSize(appointmentTb, 4, (int) (40 * scale));
        UIUtilities.setTableColumnPreferSize(appointmentTb, 2, (int) (230 * scale));
        // Because a row sorter is installed, view row indexes differ from model indexes, so the
        // selection listener converts them before reading data.
        TableRowSorter rs = UIUtilities.generateAndSetTriStateRowSorter(appointmentTb, tableModel);
        appointmentTb.setRowSorter(rs);
        appointmentTb.getTableHeader().setReorderingAllowed(false);
        appointmentTb.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    /**
     * Registers both agent listeners and wires the table selection, the four combos, the date
     * picker and the empPane resize handler to their reloads.
     */
    private void initAgentAndListener() {
        getWaitConfirmAppointmentsAgent = new GetWaitConfirmAppointmentsAgent();
        getWaitConfirmAppointmentsAgent.addListener(getWaitConfirmAppointmentListener);

        getAppointmentListAgent = new GetAppointmentInfoListAgent();
        getAppointmentListAgent.addListener(getAppointmentListListener);

        // Turns the selected row into selectedAppointment, then enables or disables the action
        // buttons and sets auditModel from its effective status.
        appointmentTb.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Waits for the final event of a selection gesture so the buttons are updated
                // once.
                if (e.getValueIsAdjusting()) {
                    return;
                }

                int idx = appointmentTb.getSelectedRow();
                // A value of -1 means no row is selected; the buttons and selectedAppointment then
                // keep whatever state they had.
                if (idx == -1) {
                    return;
                }

                idx = appointmentTb.convertRowIndexToModel(idx);
                selectedAppointment = tableModel.getData(idx);

                // A waitConfirm appointment whose estimated start is already before the client's
                // current time is handled as dated; for example, with a start of 10:00 and a
                // current time of 10:30, pass is disabled but cancel and update remain.
                AppointmentStatusEnum status = selectedAppointment.getStatus();
                if (selectedAppointment.getStatus() == AppointmentStatusEnum.waitConfirm) {
                    if (selectedAppointment.getEstimateStartTime().before(ClientContext.getCurrentTime())) {
                        status = AppointmentStatusEnum.dated;
                    }
                }

                // Pass is enabled for waitConfirm and canceled; cancel for waitConfirm, schedule
                // and dated; update for every status except customerCanceled and done; view in
                // every branch. A status matching none of the branches leaves the buttons and
                // auditModel unchanged.
                if (status == AppointmentStatusEnum.waitConfirm) {
                    passBtn.setEnabled(true);
                    unpassBtn.setEnabled(true);
                    viewBtn.setEnabled(true);
                    updateBtn.setEnabled(true);
                    auditModel = true;
                } else if (status == AppointmentStatusEnum.schedule) {
                    passBtn.setEnabled(false);
                    unpassBtn.setEnabled(true);
                    viewBtn.setEnabled(true);
                    updateBtn.setEnabled(true);
                    auditModel = true;
                } else if (status == AppointmentStatusEnum.canceled) {
                    passBtn.setEnabled(true);
                    unpassBtn.setEnabled(false);
                    viewBtn.setEnabled(true);
                    updateBtn.setEnabled(true);
                    auditModel = true;
                } else if (status == AppointmentStatusEnum.customerCanceled) {
                    passBtn.setEnabled(false);
                    unpassBtn.setEnabled(false);
                    viewBtn.setEnabled(true);
                    updateBtn.setEnabled(false);
                    auditModel = false;
                } else if (status == AppointmentStatusEnum.done){
                    passBtn.setEnabled(false);
                    unpassBtn.setEnabled(false);
                    viewBtn.setEnabled(true);
                    updateBtn.setEnabled(false);
                    auditModel = false;
                } else if (status == AppointmentStatusEnum.dated){
                    passBtn.setEnabled(false);
                    unpassBtn.setEnabled(true);
                    viewBtn.setEnabled(true);
                    updateBtn.setEnabled(true);
                    auditModel = true;
                }
            }
        });

        // Only SELECTED events count, because a combo change also fires a DESELECTED event for the
        // previous item, which would double the load.
        mainServiceCmBox.addItemListener(new java.awt.event.ItemListener() {
            @Override
            public void itemStateChanged(java.awt.event.ItemEvent e) {
                if (ItemEvent.SELECTED == e.getStateChange()) {
                    if (!isLeftFirstRefresh) {
                        refreshLeftPane();
                    }
                }
            }
        });

        // No first-refresh guard, unlike mainServiceCmBox, so the constructor's selection of index
        // 0 can trigger the initial left load.
        timeCmBox.addItemListener(new java.awt.event.ItemListener() {
            @Override
            public void itemStateChanged(java.awt.event.ItemEvent e) {
                if (ItemEvent.SELECTED == e.getStateChange()) {
                    refreshLeftPane();
                }
            }
        });

        statusCmBox.addItemListener(new java.awt.event.ItemListener() {
            @Override
            public void itemStateChanged(java.awt.event.ItemEvent e) {
                if (ItemEvent.SELECTED == e.getStateChange()) {
                    // This guard is skipped while the constructor sets the first status selection.
                    if (!isRightFirstRefresh) {
                        refreshRightTable();
                    }
                }
            }
        });

        // Unguarded, so each SELECTED event reloads the table, including one caused by the
        // constructor.
        sourceCmBox.addItemListener(new java.awt.event.ItemListener() {
            @Override
            public void itemStateChanged(java.awt.event.ItemEvent e) {
                if (ItemEvent.SELECTED == e.getStateChange()) {
                    refreshRightTable();
                }
            }
        });

        // Any newly picked range reloads the table; refreshRightTable reads the range back from
        // the picker itself and ignores the two dates passed in.
        nDateRangePicker1.addDateRangePickerListener(new NDateRangePickerListener() {
            @Override
            public void onDateRangeSelected(Date oldDate, Date newTime) {
                refreshRightTable();
            }
        });

        // Keeps MemberLabelLayout's allowed width in step with the real pane width so the employee
        // toggles wrap correctly; a 600-pixel pane gives an allowed width of 570.
        empPane.addComponentListener(new ComponentListener() {
            @Override
            public void componentResized(ComponentEvent e) {
                Object source = e.getSource();
                java.awt.Rectangle b = source != null ? ((java.awt.Component) source).getBounds() : null;
                int paneW = b.width;
                MemberLabelLayout mLayout = (MemberLabelLayout) empPane.getLayout();
                mLayout.setAllowedWidth(paneW - 30);
                empPane.invalidate();
                validate();
                repaint();
            }

            @Override
            public void componentMoved(ComponentEvent e) {

            }

            @Override
            public void componentShown(ComponentEvent e) {

            }

            @Override
            public void componentHidden(ComponentEvent e) {

            }
        });
    }

    /**
     * Builds a tri-state filter from each adjust combo: the "全部" string gives null, canAdjust
     * gives true and any other AdjustTypeEnum gives false. It then starts the waiting-list
     * request, whose results the left listener renders.
     */
    private void refreshLeftPane() {
        Boolean isEmpAdjust = null;
        Object empISAdjust = mainServiceCmBox.getSelectedItem();
        if (empISAdjust instanceof AdjustTypeEnum) {
            AdjustTypeEnum adjustType = (AdjustTypeEnum) empISAdjust;
            if (adjustType == AdjustTypeEnum.canAdjust) {
                isEmpAdjust = true;
            } else {
                isEmpAdjust = false;
            }
        }

        Boolean isTimeAdjust = null;
        Object timeISAdjust = timeCmBox.getSelectedItem();
        if (timeISAdjust instanceof AdjustTypeEnum) {
            AdjustTypeEnum adjustType = (AdjustTypeEnum) timeISAdjust;
            if (adjustType == AdjustTypeEnum.canAdjust) {
                isTimeAdjust = true;
            } else {
                isTimeAdjust = false;
            }
        }

        getWaitConfirmAppointmentsAgent.setParam(isEmpAdjust, isTimeAdjust);
        getWaitConfirmAppointmentsAgent.start();
    }

    /**
     * 刷新右侧预约表格
     */
    public void refreshRightTable() {
        // A null list means no employee filter. Otherwise the list holds the job numbers of the
        // selected employee buttons, which relies on the null-key "all" button being unselected
        // whenever isAllEmpSelected is false.
        List<String> empList = null;
        if (!isAllEmpSelected) {
            empList = new java.util.ArrayList<>();
            for (Map.Entry<Employee, EmployeeItemButton> entry : empCheckPaneMap.entrySet()) {
                Employee emp = entry.getKey();
                EmployeeItemButton pane = entry.getValue();
                if (pane.isSelected()) {
                    empList.add(emp.getJobNumber());
                }
            }
        }

        // The "全部" entry is a String rather than an AppointmentSource, so the instanceof test
        // fails and no source filter is sent.
        AppointmentSource source = null;
        Object sourceObj = sourceCmBox.getSelectedItem();
        if (sourceObj instanceof AppointmentSource) {
            source = (AppointmentSource) sourceObj;
        }

        // Status uses the same rule: "全部" leaves the status null.
        AppointmentStatusEnum status = null;
        Object statusObj = statusCmBox.getSelectedItem();
        if (statusObj instanceof AppointmentStatusEnum) {
            status = (AppointmentStatusEnum) statusObj;
        }

        // Leading and trailing spaces are removed, and the trimmed text, which may be empty, is
        // sent as the search key.
        String key = searchTxFd.getText().trim();

        // Widens the picked dates to whole days; picking the 3rd to the 5th sends the 3rd at its
        // minimum time through the 5th at its maximum time.
        Date startTime = DateUtil.getMinTimeOfDay(nDateRangePicker1.getStartDate());
        Date endTime = DateUtil.getMaxTimeOfDay(nDateRangePicker1.getEndDate());
        getAppointmentListAgent.setParam(empList, source, status, key, startTime, endTime);
        getAppointmentListAgent.start();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel7 = new JLabel();
        jLabel9 = new JLabel();
        jToolBar1 = new JToolBar();
        filler1 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(32767, 0));
        calendarBtn = new JButton();
        tableBtn = new JButton();
        jLabel1 = new JLabel();
        mainServiceCmBox = new JComboBox<>();
        jLabel2 = new JLabel();
        timeCmBox = new JComboBox<>();
        filler4 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(32767, 0));
        jSplitPane1 = new JSplitPane();
        leftPane = new JPanel();
        jToolBar2 = new JToolBar();
        refreshLeftBtn = new JButton();
        leftCardPane = new JPanel();
        nWaitingPanel1 = new NWaitingPanel();
        generalMessagePanel1 = new GeneralMessagePanel();
        jPanel1 = new JPanel();
        jToolBar4 = new JToolBar();
        jLabel8 = new JLabel();
        passLb = new JLabel();
        jLabel11 = new JLabel();
        updateLb = new JLabel();
        jLabel13 = new JLabel();
        unpassLb = new JLabel();
        jPanel5 = new JPanel();
        jScrollPane1 = new JScrollPane();
        nScrollablePanel1 = new NScrollablePanel();
        rightPane = new JPanel();
        calendarCardPane = new JPanel();
        nWaitingPanel3 = new NWaitingPanel();
        generalMessagePanel3 = new GeneralMessagePanel();
        calendarPane = new JPanel();
        tablePane = new JPanel();
        tableCardPane = new JPanel();
        nWaitingPanel2 = new NWaitingPanel();
        generalMessagePanel2 = new GeneralMessagePanel();
        jPanel3 = new JPanel();
        jScrollPane2 = new JScrollPane();
        appointmentTb = new JTable();
        jPanel2 = new JPanel();
        empPane = new JPanel();
        jLabel5 = new JLabel();
        jSeparator1 = new JSeparator();
        jPanel4 = new JPanel();
        jToolBar3 = new JToolBar();
        refreshTableBtn = new JButton();
        addBtn = new JButton();
        passBtn = new JButton();
        unpassBtn = new JButton();
        updateBtn = new JButton();
        viewBtn = new JButton();
        jToolBar5 = new JToolBar();
        jLabel15 = new JLabel();
        nDateRangePicker1 = new NDateRangePicker();
        jLabel4 = new JLabel();
        sourceCmBox = new JComboBox<>();
        jLabel3 = new JLabel();
        statusCmBox = new JComboBox<>();
        filler3 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(32767, 0));
        searchTxFd = new JTextField();

        jLabel7.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/default-16.png"))); // NOI18N
        jLabel7.setText("定位");

        jLabel9.setText(" ");

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.add(filler1);

        calendarBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/default-16.png"))); // NOI18N
        calendarBtn.setText("预约日历");
        calendarBtn.setFocusable(false);
        calendarBtn.setMargin(new Insets(2, 5, 2, 5));
        jToolBar1.add(calendarBtn);

        tableBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/default-16.png"))); // NOI18N
        tableBtn.setText("预约历史");
        tableBtn.setFocusable(false);
        tableBtn.setMargin(new Insets(2, 5, 2, 5));
        jToolBar1.add(tableBtn);

        jLabel1.setText(" 技师协调：");

        // A placeholder model; initModel replaces it with empAdjustModel.
        mainServiceCmBox.setModel(new DefaultComboBoxModel<>(new String[] {"Item 1", "Item 2", "Item 3", "Item 4" }));

        jLabel2.setText("  时间协调：");

        timeCmBox.setModel(new DefaultComboBoxModel<>(new String[] {"Item 1", "Item 2", "Item 3", "Item 4" }));

        setLayout(new BorderLayout());

        // The divider starts 450 pixels in, and a resize weight of 0.25 gives the left side a
        // quarter of any extra width.
        jSplitPane1.setDividerLocation(450);
        jSplitPane1.setResizeWeight(0.25);

        leftPane.setMinimumSize(new Dimension(350, 54));
        leftPane.setLayout(new BorderLayout());

        jToolBar2.setFloatable(false);
        jToolBar2.setRollover(true);

        refreshLeftBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
        refreshLeftBtn.setText("刷新");
        refreshLeftBtn.setFocusable(false);
        refreshLeftBtn.setMargin(new Insets(2, 5, 2, 5));
        refreshLeftBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                refreshLeftBtnActionPerformed(evt);
            }
        });
        jToolBar2.add(refreshLeftBtn);

        leftPane.add(jToolBar2, BorderLayout.BEFORE_FIRST_LINE);

        // These card names must match the strings passed to leftWrap.show: WAIT holds the waiting
        // and error panel, EMPTY the message panel and CONTENT the scrolling item list.
        leftCardPane.setLayout(new CardLayout());
        leftCardPane.add(nWaitingPanel1, "WAIT");

        generalMessagePanel1.setText("暂无数据");

        GroupLayout generalMessagePanel1Layout = new GroupLayout(generalMessagePanel1);
        generalMessagePanel1.setLayout(generalMessagePanel1Layout);
        generalMessagePanel1Layout.setHorizontalGroup(
            generalMessagePanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 449, 32767)
        );
        generalMessagePanel1Layout.setVerticalGroup(
            generalMessagePanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 464, 32767)
        );

        leftCardPane.add(generalMessagePanel1, "EMPTY");

        jPanel1.setLayout(new BorderLayout());

        jToolBar4.setFloatable(false);
        jToolBar4.setRollover(true);

        // A legend toolbar under the list; the blank labels only add spacing between the three
        // icon labels.
        jLabel8.setText(" ");
        jToolBar4.add(jLabel8);

        passLb.setText("接单 ");
        jToolBar4.add(passLb);

        jLabel11.setText(" ");
        jToolBar4.add(jLabel11);

        updateLb.setText("查看并修改 ");
        jToolBar4.add(updateLb);

        jLabel13.setText(" ");
        jToolBar4.add(jLabel13);

        unpassLb.setText("取消预约");
        jToolBar4.add(unpassLb);

        jPanel1.add(jToolBar4, BorderLayout.SOUTH);

        jPanel5.setBackground(new Color(241, 241, 247));
        jPanel5.setLayout(new BorderLayout());

        jScrollPane1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        // The vertical scrollbar is always shown and the horizontal one never, so the item width
        // does not jump as the list grows.
        jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        jScrollPane1.setOpaque(false);

        nScrollablePanel1.setOpaque(false);

        GroupLayout nScrollablePanel1Layout = new GroupLayout(nScrollablePanel1);
        nScrollablePanel1.setLayout(nScrollablePanel1Layout);
        nScrollablePanel1Layout.setHorizontalGroup(
            nScrollablePanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 100, 32767)
        );
        nScrollablePanel1Layout.setVerticalGroup(
            nScrollablePanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 100, 32767)
        );

        jScrollPane1.setViewportView(nScrollablePanel1);

        jPanel5.add(jScrollPane1, BorderLayout.CENTER);

        jPanel1.add(jPanel5, BorderLayout.CENTER);

        leftCardPane.add(jPanel1, "CONTENT");

        leftPane.add(leftCardPane, BorderLayout.CENTER);

        jSplitPane1.setLeftComponent(leftPane);

        // The right side's cards are CALENDAR and TABLE; initUI shows TABLE.
        rightPane.setLayout(new CardLayout());

        calendarCardPane.setLayout(new CardLayout());
        calendarCardPane.add(nWaitingPanel3, "WAIT");

        generalMessagePanel3.setText("暂无统计数据");

        GroupLayout generalMessagePanel3Layout = new GroupLayout(generalMessagePanel3);
        generalMessagePanel3.setLayout(generalMessagePanel3Layout);
        generalMessagePanel3Layout.setHorizontalGroup(
            generalMessagePanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 932, 32767)
        );
        generalMessagePanel3Layout.setVerticalGroup(
            generalMessagePanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 493, 32767)
        );

        calendarCardPane.add(generalMessagePanel3, "EMPTY");

        GroupLayout calendarPaneLayout = new GroupLayout(calendarPane);
        calendarPane.setLayout(calendarPaneLayout);
        calendarPaneLayout.setHorizontalGroup(
            calendarPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 932, 32767)
        );
        calendarPaneLayout.setVerticalGroup(
            calendarPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 493, 32767)
        );

        calendarCardPane.add(calendarPane, "CONTENT");

        rightPane.add(calendarCardPane, "CALENDAR");

        tablePane.setLayout(new BorderLayout());

        // The table's inner cards use the same WAIT, EMPTY and CONTENT names, and tableWrap
        // switches between them.
        tableCardPane.setLayout(new CardLayout());
        tableCardPane.add(nWaitingPanel2, "WAIT");

        generalMessagePanel2.setText("暂无统计数据");

        GroupLayout generalMessagePanel2Layout = new GroupLayout(generalMessagePanel2);
        generalMessagePanel2.setLayout(generalMessagePanel2Layout);
        generalMessagePanel2Layout.setHorizontalGroup(
            generalMessagePanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 932, 32767)
        );
        generalMessagePanel2Layout.setVerticalGroup(
            generalMessagePanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 410, 32767)
        );

        tableCardPane.add(generalMessagePanel2, "EMPTY");

        jPanel3.setLayout(new BorderLayout());

        jScrollPane2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jScrollPane2.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane2.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        // A placeholder model; initModel installs an AppointmentTableModel, which is why renderers
        // and widths are applied there rather than here.
        appointmentTb.setModel(new DefaultTableModel(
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

        jPanel3.add(jScrollPane2, BorderLayout.CENTER);

        tableCardPane.add(jPanel3, "CONTENT");

        tablePane.add(tableCardPane, BorderLayout.CENTER);

        jPanel2.setLayout(new BorderLayout());

        empPane.setBackground(new Color(255, 255, 255));

        jLabel5.setText(" 技师选择：");
        jLabel5.setBorder(BorderFactory.createEmptyBorder(6, 0, 0, 0));
        jLabel5.setMaximumSize(new Dimension(88, 27));
        jLabel5.setMinimumSize(new Dimension(88, 27));
        jLabel5.setPreferredSize(new Dimension(88, 27));

        // This GroupLayout and jLabel5 do not last: initUI installs MemberLabelLayout on empPane,
        // and initEmployee's removeAll clears its children.
        GroupLayout empPaneLayout = new GroupLayout(empPane);
        empPane.setLayout(empPaneLayout);
        empPaneLayout.setHorizontalGroup(
            empPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(empPaneLayout.createSequentialGroup()
                    .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGap(0, 0, 32767))
        );
        empPaneLayout.setVerticalGroup(
            empPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, empPaneLayout.createSequentialGroup()
                    .addGap(0, 0, 32767)
                    .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        jPanel2.add(empPane, BorderLayout.CENTER);

        jSeparator1.setForeground(new Color(231, 231, 231));
        jSeparator1.setMaximumSize(new Dimension(32767, 1));
        jSeparator1.setMinimumSize(new Dimension(50, 1));
        jSeparator1.setPreferredSize(new Dimension(50, 1));
        jPanel2.add(jSeparator1, BorderLayout.SOUTH);

        jPanel4.setLayout(new BorderLayout());

        jToolBar3.setFloatable(false);
        jToolBar3.setRollover(true);

        refreshTableBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
        refreshTableBtn.setText("刷新");
        refreshTableBtn.setFocusable(false);
        refreshTableBtn.setMargin(new Insets(2, 5, 2, 5));
        refreshTableBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                refreshTableBtnActionPerformed(evt);
            }
        });
        jToolBar3.add(refreshTableBtn);

        addBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/appointment-16.png"))); // NOI18N
        addBtn.setText("新增预约");
        addBtn.setFocusable(false);
        addBtn.setMargin(new Insets(2, 5, 2, 5));
        addBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addBtnActionPerformed(evt);
            }
        });
        jToolBar3.add(addBtn);

        // These four action buttons start enabled, but every table load disables them until a row
        // selection decides which apply.
        passBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/cancelComeback-16.png"))); // NOI18N
        passBtn.setText("接单");
        passBtn.setFocusable(false);
        passBtn.setMargin(new Insets(2, 5, 2, 5));
        passBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                passBtnActionPerformed(evt);
            }
        });
        jToolBar3.add(passBtn);

        unpassBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/delete-16.png"))); // NOI18N
        unpassBtn.setText("取消预约");
        unpassBtn.setFocusable(false);
        unpassBtn.setMargin(new Insets(2, 5, 2, 5));
        unpassBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                unpassBtnActionPerformed(evt);
            }
        });
        jToolBar3.add(unpassBtn);

        updateBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/update-16.png"))); // NOI18N
        updateBtn.setText("修改");
        updateBtn.setFocusable(false);
        updateBtn.setMargin(new Insets(2, 5, 2, 5));
        updateBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateBtnActionPerformed(evt);
            }
        });
        jToolBar3.add(updateBtn);

        viewBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/deltail-16.png"))); // NOI18N
        viewBtn.setText("查看");
        viewBtn.setFocusable(false);
        viewBtn.setMargin(new Insets(2, 5, 2, 5));
        viewBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                viewBtnActionPerformed(evt);
            }
        });
        jToolBar3.add(viewBtn);

        jPanel4.add(jToolBar3, BorderLayout.NORTH);

        jToolBar5.setFloatable(false);
        jToolBar5.setRollover(true);

        jLabel15.setText(" 时间段：");
        jToolBar5.add(jLabel15);

        nDateRangePicker1.setMaximumSize(new Dimension(250, 20));
        nDateRangePicker1.setMinimumSize(new Dimension(250, 20));
        nDateRangePicker1.setPreferredSize(new Dimension(250, 20));
        jToolBar5.add(nDateRangePicker1);

        jLabel4.setText("  来源：");
        jToolBar5.add(jLabel4);

        sourceCmBox.setModel(new DefaultComboBoxModel<>(new String[] {"Item 1", "Item 2", "Item 3", "Item 4" }));
        jToolBar5.add(sourceCmBox);

        jLabel3.setText("  订单状态：");
        jToolBar5.add(jLabel3);

        statusCmBox.setModel(new DefaultComboBoxModel<>(new String[] {"Item 1", "Item 2", "Item 3", "Item 4" }));
        jToolBar5.add(statusCmBox);
        jToolBar5.add(filler3);

        searchTxFd.setMaximumSize(new Dimension(360, 21));
        searchTxFd.setMinimumSize(new Dimension(360, 21));
        searchTxFd.setPreferredSize(new Dimension(360, 21));
        // Pressing Enter in the search field runs searchTxFdActionPerformed.
        searchTxFd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                searchTxFdActionPerformed(evt);
            }
        });
        jToolBar5.add(searchTxFd);

        jPanel4.add(jToolBar5, BorderLayout.CENTER);

        jPanel2.add(jPanel4, BorderLayout.NORTH);

        tablePane.add(jPanel2, BorderLayout.BEFORE_FIRST_LINE);

        rightPane.add(tablePane, "TABLE");

        jSplitPane1.setRightComponent(rightPane);

        add(jSplitPane1, BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    private void refreshLeftBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_refreshLeftBtnActionPerformed
        refreshLeftPane();
    }//GEN-LAST:event_refreshLeftBtnActionPerformed

    /**
     * 按关键字搜索预约
     * @param evt 
     */
    private void searchTxFdActionPerformed(ActionEvent evt) {//GEN-FIRST:event_searchTxFdActionPerformed
        // Reloads with the current key, then puts focus back in the search field so the user can
        // keep typing.
        refreshRightTable();
        searchTxFd.requestFocus(true);
    }//GEN-LAST:event_searchTxFdActionPerformed

    /**
     * 添加预约
     * @param evt 
     */
    private void addBtnActionPerformed(ActionEvent evt) {
        // Opens an empty new-appointment form in a 500 × 590 internal dialog. A non-null result is
        // taken to be the saved AppointmentInfo; it reloads the table and is passed to the
        // listeners, while the waiting list is not reloaded.
        AddAppointmentPanel addAppointmentPane = new AddAppointmentPanel(null, null, null);
        NInternalDiag dialog = new NInternalDiag("添加预约信息", null, addAppointmentPane, 500, 590);
        dialog.addNInternalDiagListener(new NInternalDiagListener() {
            @Override
            public void onClosing(NInternalDiag nid) {

            }

            @Override
            public void onClosed(NInternalDiag nid) {

            }

            @Override
            public void onShowingDone(NInternalDiag nid) {
                // The default button is set only once the dialog has finished showing.
                addAppointmentPane.setDefaultBtn();
            }
        });

        dialog.setResizable(true);
        dialog.setCloseButtonVisible(true);
        dialog.setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
        Object obj = dialog.showInternalDiag(this.getRootPane());
        if (obj != null) {
            refreshRightTable();
            AppointmentInfo info = (AppointmentInfo) obj;
            fireOnDelSettlement(null, null, info);
        }
    }

    /**
     * 刷新预约表格
     * @param evt 
     */
    private void refreshTableBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_refreshTableBtnActionPerformed
        refreshRightTable();
    }//GEN-LAST:event_refreshTableBtnActionPerformed

    /**
     * The dialog works on a clone, so edits it makes do not reach the table row unless a reload
     * brings them back. A non-null return string counts as success and reloads both sides.
     */
    private void passBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_passBtnActionPerformed
        boolean flag = selectedAppointment.getStatus().equals(AppointmentStatusEnum.waitConfirm)
                && selectedAppointment.getEstimateStartTime().after(ClientContext.getCurrentTime());
        AppointmentToPassPanel passPanel = new AppointmentToPassPanel();
        AppointmentInfo cloneAppointmentInfo = selectedAppointment.clone();
        passPanel.setAppointmentInfo(cloneAppointmentInfo);
        String str = passPanel.showMe(this.getRootPane(), auditModel);
        if (str != null) {
            refreshLeftPane();
            refreshRightTable();

            // Listeners receive the clone that the dialog worked on, with both consumptions null.
            fireOnDelSettlement(null, null, cloneAppointmentInfo);
        }
    }//GEN-LAST:event_passBtnActionPerformed

    /**
     * Cancels the selected appointment through a dialog working on a clone. The waiting list is
     * reloaded only when the appointment could have been on it: waitConfirm with a future start,
     * or previously schedule. A dated waitConfirm appointment reloads only the table.
     */
    private void unpassBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_unpassBtnActionPerformed
        boolean flag = selectedAppointment.getStatus().equals(AppointmentStatusEnum.waitConfirm)
                && selectedAppointment.getEstimateStartTime().after(ClientContext.getCurrentTime());

        // The status is captured before the dialog opens, so the decision after the dialog does
        // not depend on any change the dialog makes.
        AppointmentStatusEnum oldStatus = selectedAppointment.getStatus();
        AppointmentToUnPassPanel unPassPanel = new AppointmentToUnPassPanel();
        AppointmentInfo cloneAppointmentInfo = selectedAppointment.clone();
        unPassPanel.setAppointmentInfo(cloneAppointmentInfo);
        String str = unPassPanel.showMe(this.getRootPane(), auditModel);
        if (str != null) {
            if (flag) {
                refreshLeftPane();
            } else {
                if (oldStatus == AppointmentStatusEnum.schedule) {
                    refreshLeftPane();
                }
            }
            refreshRightTable();

            fireOnDelSettlement(null, null, cloneAppointmentInfo);
        }
    }//GEN-LAST:event_unpassBtnActionPerformed

    /**
     * Edits through the update dialog; a non-null return is the updated appointment, and that
     * returned object, rather than the clone, is sent to the listeners.
     */
    private void updateBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_updateBtnActionPerformed
        boolean flag = selectedAppointment.getStatus().equals(AppointmentStatusEnum.waitConfirm)
                && selectedAppointment.getEstimateStartTime().after(ClientContext.getCurrentTime());

        ViewAndUpdateAppointmentPanel viewAndUpdatePanel = new ViewAndUpdateAppointmentPanel();
        AppointmentInfo cloneAppointmentInfo = selectedAppointment.clone();
        viewAndUpdatePanel.setAppointmentInfo(cloneAppointmentInfo);
        AppointmentInfo appointmentInfo = viewAndUpdatePanel.showMe(this.getRootPane(), auditModel, "修改预约单");
        if(appointmentInfo != null){
            refreshLeftPane();
            refreshRightTable();

            fireOnDelSettlement(null, null, appointmentInfo);
        }
    }//GEN-LAST:event_updateBtnActionPerformed

    /**
     * Read-only view: auditModel is forced to false and the dialog's result is ignored, so nothing
     * is reloaded or fired.
     */
    private void viewBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_viewBtnActionPerformed
        ViewAndUpdateAppointmentPanel viewAndUpdatePanel = new ViewAndUpdateAppointmentPanel();
        AppointmentInfo cloneAppointmentInfo = selectedAppointment.clone();
        viewAndUpdatePanel.setAppointmentInfo(cloneAppointmentInfo);
        viewAndUpdatePanel.showMe(this.getRootPane(), false, "查看预约单");
    }//GEN-LAST:event_viewBtnActionPerformed

    /**
     * Locks or unlocks the left-side controls while a waiting-list load is running.
     */
    private void setLeftEnabled(boolean b) {
        refreshLeftBtn.setEnabled(b);
        mainServiceCmBox.setEnabled(b);
        timeCmBox.setEnabled(b);
    }

    /**
     * Used to block every row action while no appointment is selected.
     */
    private void setRightOperationBtnEnabled(boolean b) {
        passBtn.setEnabled(b);
        unpassBtn.setEnabled(b);
        updateBtn.setEnabled(b);
        viewBtn.setEnabled(b);
    }

    /**
     * Locks or unlocks the table filters and employee toggles. When enabling, the "all" button
     * stays disabled while "all" mode is active; for example, with isAllEmpSelected true it gets
     * setPaneEnabled(false) and every employee button gets true.
     */
    private void setRightTableEnabled(boolean b) {
        nDateRangePicker1.setEnabled(b);
        statusCmBox.setEnabled(b);
        sourceCmBox.setEnabled(b);
        searchTxFd.setEnabled(b);
        addBtn.setEnabled(b);
        refreshTableBtn.setEnabled(b);
        for (Map.Entry<Employee, EmployeeItemButton> entry : empCheckPaneMap.entrySet()) {
            Employee key = entry.getKey();
            EmployeeItemButton pane = entry.getValue();
            if (b) {
                if (key == null) {
                    if (isAllEmpSelected) {
                        pane.setPaneEnabled(!b);
                    } else {
                        pane.setPaneEnabled(b);
                    }
                } else {
                    pane.setPaneEnabled(b);
                }
            } else {
                pane.setPaneEnabled(b);
            }
        }
    }

    /**
     * The seq of the last waiting-list request that started; callbacks carrying any other seq come
     * from older requests and are dropped.
     */
    private long getWaitConfirmSeq = 0;
    private AgentListener<List<AppointmentInfo>> getWaitConfirmAppointmentListener = new AgentListener<List<AppointmentInfo>>() {
        @Override
        public void onStarted(long seq) {
            // Recording the seq here makes later requests win over earlier ones that finish after
            // them.
            getWaitConfirmSeq = seq;
            setLeftEnabled(false);

            nWaitingPanel1.setIndeterminate(true);
            nWaitingPanel1.showWaitingMode("数据加载中，请稍候...");
            leftWrap.show("WAIT");
        }

        @Override
        public void onSucceeded(List<AppointmentInfo> result, long seq) {
            if (getWaitConfirmSeq != seq) {
                return;
            }

            setLeftEnabled(true);
            nWaitingPanel1.setIndeterminate(false);

            // A null or empty result shows the "no pending appointments" message instead of the
            // list.
            if (result == null || result.isEmpty()) {
                generalMessagePanel1.setText("暂无待确认预约");
                generalMessagePanel1.showMessage();
                leftWrap.show("EMPTY");
            } else {
                // Rebuilds the list from scratch, one item panel per appointment, in the order of
                // the result.
                nScrollablePanel1.removeAll();
                for (final AppointmentInfo appointmentInfo : result) {
                    final WaitConfirmAppointmentItemPanel itemPane = new WaitConfirmAppointmentItemPanel();

                    itemPane.setAppointment(appointmentInfo, false);
                    // When an item reports a change, both sides reload and the listeners receive
                    // that item's appointment, captured when the item was built.
                    itemPane.addAppointInfoUpdateListener(new AppointmentInfoUpdateListener() {
                        @Override
                        public void onAppointmentInfoUpdate(Boolean flag) {
                            refreshLeftPane();
                            refreshRightTable();
                            fireOnDelSettlement(null, null, appointmentInfo);
                        }
                    });
                    // Only one item appears selected: every item panel is set to normal, then this
                    // one is marked selected.
                    itemPane.addSelectedWaitConfirmListener(new SelectedWaitConfirmAppoingmentListener() {
                        @Override
                        public void onSelected(WaitConfirmAppointmentItemPanel pane, AppointmentInfo info) {
                            java.awt.Component[] comps = nScrollablePanel1.getComponents();
                            for (java.awt.Component comp : comps) {
                                if (comp instanceof WaitConfirmAppointmentItemPanel) {
                                    WaitConfirmAppointmentItemPanel waitConfirmPane = (WaitConfirmAppointmentItemPanel) comp;
                                    waitConfirmPane.setNormal();
                                }
                            }

                            itemPane.setSelected();
                        }
                    });
                    nScrollablePanel1.add(itemPane);
                }

                // Revalidation is needed because children were added after the panel was laid out.
                nScrollablePanel1.revalidate();
                nScrollablePanel1.repaint();
                leftWrap.show("CONTENT");
            }
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            if (getWaitConfirmSeq != seq) {
                return;
            }

            setLeftEnabled(true);
            nWaitingPanel1.setIndeterminate(false);
            // The error is shown on the waiting panel, and the WAIT card stays visible so the
            // message can be seen; the controls are re-enabled for a retry.
            nWaitingPanel1.showMsgMode(errMsg, errCode, 10);

            leftWrap.show("WAIT");
        }
    };

    /**
     * Works like getWaitConfirmSeq, but for table requests.
     */
    private long getAppointListSeq = 0;
    private AgentListener<List<AppointmentInfo>> getAppointmentListListener = new AgentListener<List<AppointmentInfo>>() {
        @Override
        public void onStarted(long seq) {
            getAppointListSeq = seq;
            // Clears the selection and blocks actions while loading, so no handler can act on a
            // row from the previous result.
            selectedAppointment = null;
            auditModel = false;
            setRightTableEnabled(false);
            setRightOperationBtnEnabled(false);

            nWaitingPanel2.showWaitingMode("数据加载中，请稍候...");
            nWaitingPanel2.setIndeterminate(true);
            tableWrap.show("WAIT");
        }

        @Override
        public void onSucceeded(List<AppointmentInfo> result, long seq) {
            if (getAppointListSeq != seq) {
                return;
            }

            // Re-enables the filters with the same "all" button rule as
            // setRightTableEnabled(true); the action buttons stay disabled until a row is
            // selected.
            nDateRangePicker1.setEnabled(true);
            statusCmBox.setEnabled(true);
            sourceCmBox.setEnabled(true);
            searchTxFd.setEnabled(true);
            addBtn.setEnabled(true);
            refreshTableBtn.setEnabled(true);
            for (Map.Entry<Employee, EmployeeItemButton> entry : empCheckPaneMap.entrySet()) {
                Employee key = entry.getKey();
                EmployeeItemButton pane = entry.getValue();
                if (key == null) {
                    if (isAllEmpSelected) {
                        pane.setPaneEnabled(false);
                    } else {
                        pane.setPaneEnabled(true);
                    }
                } else {
                    pane.setPaneEnabled(true);
                }
            }
            nWaitingPanel2.setIndeterminate(false);

            // An empty result keeps the actions disabled and shows the message card; the table
            // model keeps its previous rows behind that card.
            if (result == null || result.isEmpty()) {
                setRightOperationBtnEnabled(false);
                generalMessagePanel2.setText("暂无预约");
                generalMessagePanel2.showMessage();
                tableWrap.show("EMPTY");
            } else {
                // Selecting row 0 of the view fires the selection listener, which sets
                // selectedAppointment, the button states and auditModel for that row.
                tableModel.setDatas(result);
                appointmentTb.setRowSelectionInterval(0, 0);
                tableWrap.show("CONTENT");
            }
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            if (getAppointListSeq != seq) {
                return;
            }

            nDateRangePicker1.setEnabled(true);
            statusCmBox.setEnabled(true);
            sourceCmBox.setEnabled(true);
            searchTxFd.setEnabled(true);
            addBtn.setEnabled(true);
            refreshTableBtn.setEnabled(true);
            for (Map.Entry<Employee, EmployeeItemButton> entry : empCheckPaneMap.entrySet()) {
                Employee key = entry.getKey();
                EmployeeItemButton pane = entry.getValue();
                if (key == null) {
                    if (isAllEmpSelected) {
                        pane.setPaneEnabled(false);
                    } else {
                        pane.setPaneEnabled(true);
                    }
                } else {
                    pane.setPaneEnabled(true);
                }
            }
            nWaitingPanel2.setIndeterminate(false);
            // The failure message goes to the waiting panel, and the WAIT card stays up to show
            // it.
            nWaitingPanel2.showMsgMode(errMsg, errCode, 10);
            tableWrap.show("WAIT");
        }
    };

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton addBtn;
    private JTable appointmentTb;
    private JButton calendarBtn;
    private JPanel calendarCardPane;
    private JPanel calendarPane;
    private JPanel empPane;
    private Box.Filler filler1;
    private Box.Filler filler3;
    private Box.Filler filler4;
    private GeneralMessagePanel generalMessagePanel1;
    private GeneralMessagePanel generalMessagePanel2;
    private GeneralMessagePanel generalMessagePanel3;
    private JLabel jLabel1;
    private JLabel jLabel11;
    private JLabel jLabel13;
    private JLabel jLabel15;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSeparator jSeparator1;
    private JSplitPane jSplitPane1;
    private JToolBar jToolBar1;
    private JToolBar jToolBar2;
    private JToolBar jToolBar3;
    private JToolBar jToolBar4;
    private JToolBar jToolBar5;
    private JPanel leftCardPane;
    private JPanel leftPane;
    private JComboBox<String> mainServiceCmBox;
    private NDateRangePicker nDateRangePicker1;
    private NScrollablePanel nScrollablePanel1;
    private NWaitingPanel nWaitingPanel1;
    private NWaitingPanel nWaitingPanel2;
    private NWaitingPanel nWaitingPanel3;
    private JButton passBtn;
    private JLabel passLb;
    private JButton refreshLeftBtn;
    private JButton refreshTableBtn;
    private JPanel rightPane;
    private JTextField searchTxFd;
    private JComboBox<String> sourceCmBox;
    private JComboBox<String> statusCmBox;
    private JButton tableBtn;
    private JPanel tableCardPane;
    private JPanel tablePane;
    private JComboBox<String> timeCmBox;
    private JButton unpassBtn;
    private JLabel unpassLb;
    private JButton updateBtn;
    private JLabel updateLb;
    private JButton viewBtn;

    /**
     * Registration ignores listeners already present under equals; there is no way to remove one.
     */
    public void addDelSettlementListener(DelSettlementListener lis) {
        if (!delSettlementListeners.contains(lis)) {
            delSettlementListeners.add(lis);
        }
    }

    /**
     * Calls the listeners in registration order. Every call in this panel passes null for both
     * consumptions and only fills in the appointment.
     */
    private void fireOnDelSettlement(Consumption oldConsumption, Consumption newConsumption, AppointmentInfo appointment) {
        for (DelSettlementListener lis : delSettlementListeners) {
            lis.onDelSettlement(oldConsumption, newConsumption, appointment);
        }
    }

    /**
     * 添加新员工
     *
     * @param emp 新员工
     */
    public void addEmployee(Employee emp) {
        // Does nothing if an equal Employee already has a button. A new button is appended after
        // the existing ones without reloading the table.
        EmployeeItemButton empCheckPane = empCheckPaneMap.get(emp);
        if (empCheckPane == null) {
            empCheckPane = new EmployeeItemButton();
            empCheckPane.setPreferredSize(new java.awt.Dimension((int) (130 * scale), (int) (40 * scale)));
            empCheckPane.setEmployee(emp);
            empCheckPaneMap.put(emp, empCheckPane);
            empCheckPane.addEmpCheckedListener(new EmployeeCheckListener() {
                @Override
                public void onEmployeeChecked(EmployeeItemButton pane, Employee emp, boolean checked) {
                    // Unlike the buttons built in initEmployee, this listener sets the selection
                    // on the pane it receives. After that it uses the same fallback to "all" on
                    // uncheck and leaves "all" mode on check.
                    pane.setSelected(checked);
                    if (!checked) {
                        boolean flag = true;
                        for (Map.Entry<Employee, EmployeeItemButton> entry : empCheckPaneMap.entrySet()) {
                            Employee key = entry.getKey();
                            EmployeeItemButton value = entry.getValue();
                            if (key != null) {
                                if (value.isSelected()) {
                                    flag = false;
                                    break;
                                }
                            }
                        }
                        if (flag) {
                            EmployeeItemButton allPane = empCheckPaneMap.get(null);
                            allPane.setSelected(true);
                            allPane.setPaneEnabled(false);
                            isAllEmpSelected = true;
                        } else {
                            isAllEmpSelected = false;
                        }
                    } else {
                        isAllEmpSelected = false;
                        EmployeeItemButton allPane = empCheckPaneMap.get(null);
                        if (allPane != null) {
                            allPane.setSelected(false);
                            allPane.setPaneEnabled(true);
                        }
                    }

                    refreshRightTable();
                }
            });
            empPane.add(empCheckPane);

            empPane.invalidate();
            validate();
            repaint();
        }
    }

    /**
     * 更新员工信息
     *
     * @param emp 员工
     */
    public void updateEmployee(Employee emp) {
        // Only employees that already have a button are updated; the button is given the new
        // Employee object.
        EmployeeItemButton empCheckPane = empCheckPaneMap.get(emp);
        if (empCheckPane != null) {
            empCheckPane.setEmployee(emp);

            // HashMap.put on an equal key keeps the key instance already stored and replaces the
            // value, which here is the same button.
            empCheckPaneMap.put(emp, empCheckPane);

            // Reloads only if this employee is part of the current filter, either selected
            // directly or covered by "all" mode.
            if (empCheckPane.isSelected() || isAllEmpSelected) {
                refreshRightTable();
            }

            empPane.invalidate();
            validate();
            repaint();
        }
    }

    /**
     * 删除员工
     *
     * @param emp 员工
     */
    public void deleteEmployee(Employee emp) {
        // Removes the button and its map entry. If the removed employee was selected, it applies
        // the same fallback to "all" as an uncheck and reloads; otherwise the table is left as it
        // is.
        EmployeeItemButton empCheckPane = empCheckPaneMap.get(emp);
        if (empCheckPane != null) {
            empPane.remove(empCheckPane);
            empCheckPaneMap.remove(emp);
            if (empCheckPane.isSelected()) {
                boolean flag = true;
                for (Map.Entry<Employee, EmployeeItemButton> entry : empCheckPaneMap.entrySet()) {
                    Employee key = entry.getKey();
                    EmployeeItemButton value = entry.getValue();
                    if (key != null) {
                        if (value.isSelected()) {
                            flag = false;
                            break;
                        }
                    }
                }
                if (flag) {
                    EmployeeItemButton allPane = empCheckPaneMap.get(null);
                    allPane.setSelected(true);
                    allPane.setPaneEnabled(false);
                    isAllEmpSelected = true;
                } else {
                    isAllEmpSelected = false;
                }
                refreshRightTable();
            }
            empPane.invalidate();
            validate();
            repaint();
        }
    }
}
