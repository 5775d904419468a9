/*
 * Shows appointments as calendar activities for a shop client, with a small month overview, a
 * combined day and week view with an all-day strip on top, and a month view. Callers hand in an
 * appointment list through setData or setEmpAndAppointments. That clears the activity depositories
 * and runs initAppointment, which turns each appointment into one or more DefaultActivity objects
 * keyed by employee job number through addActivityByAppointment. A change to the overview
 * selection drives the visible range of the current date area. Selecting, double-clicking,
 * resizing or drawing a new range is reported to AppointmentOfCalendarListener instances through
 * the fire methods. The constructor builds and styles the widgets, but listeners, filters and
 * currentDateArea are only set up by configureComponents, which setData runs the first time it is
 * called.
 */
package com.altarex.shop.client.ui.appointment;

import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.common.pojo.AppointmentServerInfo;
import com.altarex.common.pojo.Customer;
import com.altarex.common.pojo.Employee;
import com.altarex.common.util.DateUtil;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.listener.appointment.AppointmentOfCalendarListener;
import com.altarex.shop.client.ui.laf.AppointmentCalPaneButtonUI;
import com.altarex.shop.client.ui.laf.AppointmentCalPaneToggleButtonUI;
import com.altarex.shop.client.util.EmployeeCacheTool;
import com.altarex.shop.client.util.Jk2cloudColorUtil;
import com.miginfocom.ashape.Visibility;
import com.miginfocom.ashape.interaction.InteractionEvent;
import com.miginfocom.ashape.interaction.InteractionListener;
import com.miginfocom.ashape.interaction.OverrideFilter;
import com.miginfocom.ashape.shapes.AShape;
import com.miginfocom.ashape.shapes.DrawAShape;
import com.miginfocom.ashape.shapes.FillAShape;
import com.miginfocom.ashape.shapes.TextAShape;
import com.miginfocom.beans.ActivityAShapeBean;
import com.miginfocom.beans.ActivityGridLayoutBean;
import com.miginfocom.beans.CategoryTreeBean;
import com.miginfocom.beans.DateAreaBean;
import com.miginfocom.beans.DateGroupConnectorBean;
import com.miginfocom.beans.DateHeaderBean;
import com.miginfocom.beans.DateSpinnerBean;
import com.miginfocom.beans.GridDimensionLayoutBean;
import com.miginfocom.beans.NorthCategoryHeaderBean;
import com.miginfocom.beans.PaintPanelBean;
import com.miginfocom.calendar.activity.Activity;
import com.miginfocom.calendar.activity.ActivityDepository;
import com.miginfocom.calendar.activity.ActivityInteractor;
import com.miginfocom.calendar.activity.ActivityList;
import com.miginfocom.calendar.activity.DefaultActivity;
import com.miginfocom.calendar.activity.recurrence.ByXXXRuleData;
import com.miginfocom.calendar.activity.recurrence.RecurrenceRule;
import com.miginfocom.calendar.activity.view.ActivityView;
import com.miginfocom.calendar.category.Categorizable;
import com.miginfocom.calendar.category.Category;
import com.miginfocom.calendar.category.CategoryDepository;
import com.miginfocom.calendar.category.CategoryFilter;
import com.miginfocom.calendar.datearea.ActivityDragResizeEvent;
import com.miginfocom.calendar.datearea.ActivityDragResizeListener;
import com.miginfocom.calendar.datearea.ActivityMoveEvent;
import com.miginfocom.calendar.datearea.ActivityMoveListener;
import com.miginfocom.calendar.datearea.DefaultDateArea;
import com.miginfocom.calendar.decorators.GridCellRangeDecorator;
import com.miginfocom.calendar.grid.GridLineException;
import com.miginfocom.calendar.grid.GridLineRepetition;
import com.miginfocom.calendar.grid.GridRow;
import com.miginfocom.calendar.grid.OffsetException;
import com.miginfocom.calendar.header.CellDecorationRow;
import com.miginfocom.calendar.header.DefaultSubRowLevel;
import com.miginfocom.calendar.layout.ActivityLayout;
import com.miginfocom.calendar.layout.FlexGridLayout;
import com.miginfocom.calendar.layout.TimeBoundsLayout;
import com.miginfocom.util.MigUtil;
import com.miginfocom.util.dates.BoundaryRounder;
import com.miginfocom.util.dates.DateChangeEvent;
import com.miginfocom.util.dates.DateChangeListener;
import com.miginfocom.util.dates.DateFormatList;
import com.miginfocom.util.dates.DateRange;
import com.miginfocom.util.dates.ImmutableDateRange;
import com.miginfocom.util.dates.MutableDateRange;
import com.miginfocom.util.filter.AndFilter;
import com.miginfocom.util.filter.Filter;
import com.miginfocom.util.gfx.GfxUtil;
import com.miginfocom.util.gfx.geometry.AbsRect;
import com.miginfocom.util.gfx.geometry.PlaceRect;
import com.miginfocom.util.gfx.geometry.SizeSpec;
import com.miginfocom.util.gfx.geometry.numbers.AtEnd;
import com.miginfocom.util.gfx.geometry.numbers.AtFixed;
import com.miginfocom.util.gfx.geometry.numbers.AtFraction;
import com.miginfocom.util.gfx.geometry.numbers.AtStart;
import com.miginfocom.util.repetition.DefaultRepetition;
import com.miginfocom.util.states.StatesI;
import com.miginfocom.util.states.ToolTipProvider;
import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.JDatePicker;
import com.mitavio.ui.TriStateList;
import com.mitavio.ui.laf.NLAFTheme;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.util.StringUtil;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.beans.PropertyVetoException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolTip;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Swing panel that owns every calendar widget and the appointment cache behind them. State is
 * shared across methods through fields: appointmentList is the lookup table for activity IDs,
 * newCreatedAct and curOperateAppointmentInfo track the appointment being edited, and canAdd gates
 * the create-by-dragging flow.
 */
public class AppointmentCalPanel extends JPanel {
    /**
     * 根员工ID
     */
    private Object DEFAULT_ROOT_EMPLOYEE = "ROOT_EMPLOYEE";
    private Object calendarsID = 9;

    private Object homeID = 10;

    private Object workID = 11;

    private Object michaelID = 12;

    private Object gregID = 13;

    /**
     * Sized to the employee count in the constructor and in setData; initCategoryRree writes each
     * employee's job number at the same index the employee has in the employees list.
     */
    private Object CATEGORIES[] = null;


    /**
     * Points to dayDateArea or monthDateArea. It stays null until configureComponents sets it to
     * dayDateArea; setMode later switches it depending on the month button.
     */
    private transient DateAreaBean currentDateArea;

    /**
     * Configured in configureComponents and installed as the secondary dimension layout of the
     * all-day strip (topDayArea), which controls how whole-day activities stack in rows there.
     */
    private ActivityGridLayoutBean activityGridLayoutBean = new ActivityGridLayoutBean();

    /**
     * Checked by setData so configureComponents runs there once. Each configureComponents run adds
     * sub-shapes, decorators and listeners again, so a second run doubles them.
     */
    private boolean componentsConfigured = false;

    /**
     * 新预约
     */
    private transient DefaultActivity newCreatedAct = null;

    /**
     * Exposed through getRoomList and not otherwise used by this class.
     */
    private TriStateList employeeList = new TriStateList();

    /**
     * Loaded from the employee cache. The constructor appends a placeholder employee whose job
     * number is NO_EMPLOYEE_JOBNUMBER; setData and setEmpAndAppointments reload the list from the
     * cache without appending it.
     */
    private List<Employee> employees = null;

    /**
     * The caller's list, kept by reference and not copied. It is the only source for mapping an
     * activity ID back to an appointment (getAppointmentById), and it is modified in place by
     * updateCatchAppointment, removeActivityByAppointment and clearActivityAndAppointmentList.
     */
    private List<AppointmentInfo> appointmentList;

    /**
     * Set in setData to the first employee's job number when the appointment list is not empty;
     * otherwise it keeps its earlier value.
     */
    private Object curEmployee;


    /**
     * Wrapped in a synchronized list. The add and remove methods reject duplicates, so each
     * listener is notified at most once per event.
     */
    private List<AppointmentOfCalendarListener> appointmentListeners;

    /**
     * Controls how initAppointment places appointments. With null, each appointment is shown under
     * its first non-empty job number. Otherwise only appointments whose job numbers intersect this
     * list are shown.
     */
    private List<String> selectedEmpList = null; // 选择的员工


    /**
     * ActivityDepository实例的名称
     */
    private String activityDepositoryInstanceName;

    /**
     * 无技师名称的ID
     */
    private static final String NO_EMPLOYEE_JOBNUMBER = "NO_EMPLOYEE_JOBNUMBER";
    /**
     * Set through setCurOperateAppointmentInfo. When initAppointment meets an appointment with the
     * same ID, it uses this object instead of the list entry and stores the resulting activity in
     * newCreatedAct.
     */
    private AppointmentInfo curOperateAppointmentInfo = null;   // 当前操作的预约对象

    /**
     * The order matters. Static appearance overrides (configureActivities) are installed before
     * the widgets exist. initComponents creates the widgets that initComps then styles. The
     * category tree is built only after CATEGORIES has been sized from the employee list that
     * already includes the placeholder.
     */
    public AppointmentCalPanel() {
        this.appointmentListeners = Collections.synchronizedList(new ArrayList<AppointmentOfCalendarListener>());

        employees = EmployeeCacheTool.getCache().getAllUsers();
        // The placeholder employee gives appointments without a technician their own category, and
        // with it a checked state and a colour.
        Employee noJobnumberEmp = new Employee();
        noJobnumberEmp.setJobNumber(NO_EMPLOYEE_JOBNUMBER);
        noJobnumberEmp.setName(NO_EMPLOYEE_JOBNUMBER);
        noJobnumberEmp.setPositionId(NO_EMPLOYEE_JOBNUMBER);
        employees.add(noJobnumberEmp);

        configureActivities();
        initComponents();
        initComps();

        // Sized after the placeholder was appended, so initCategoryRree can store every employee,
        // including the placeholder, at its list index.
        CATEGORIES = new Object[employees.size()];
        initCategoryRree();
        // Set scroll positions after the event queue has been flushed
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                Date d = ClientContext.getCurrentTime();
                // The overview is scrolled to a range that starts seven days before the client's
                // current time. For example, with a current time on the 20th, the range starts on
                // the 13th and is placed with the alignment fractions 0 and 0.3.
                Date nd = DateUtil.addDay2Date(d, -7);
                DateRange drange = new DateRange(nd.getTime(), 43, 1, null, null);
                overviewDateArea.scrollToShowRange(drange, 0f, 0.3f);

                // Works on a clone of the visible range with its start moved to 12:00, so the day
                // view opens scrolled to midday of the first visible day rather than to midnight.
                MutableDateRange dr = dayDateArea.getDateArea().getVisibleDateRange().getDateRangeClone();
                dr.setStartField(Calendar.HOUR_OF_DAY, 12);
                dr.setStartField(Calendar.MINUTE, 0);
                dayDateArea.scrollToShowRange(dr, 0f, 0.6f);
            }
        });
        // Keeps the overview selection in step with the date picker. Each toggle maps to the same
        // range type that setMode uses for that button (day 44, week 43, month 42), so one unit of
        // that type is selected from the picked date. When no toggle is selected, nothing changes.
        jDatePicker1.addDateChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                if (dayButton.isSelected()) {
                    overviewDateArea.getDateArea().setSelectedRange(new DateRange(jDatePicker1.getSelectedDate().getTime(), 44, 1, null, null));

                } else if (weekButton.isSelected()) {
                    overviewDateArea.getDateArea().setSelectedRange(new DateRange(jDatePicker1.getSelectedDate().getTime(), 43, 1, null, null));

                } else if (monthButton.isSelected()) {
                    overviewDateArea.getDateArea().setSelectedRange(new DateRange(jDatePicker1.getSelectedDate().getTime(), 42, 1, null, null));

                }
            }
        });
    }

    /**
     * Main entry point for loading data. appointmentList must not be null because its size is
     * read. The method stores the data, points both date areas at the named depository, runs
     * configureComponents once, resets the overview selection to now, clears the old activities,
     * rebuilds them from the list and finally applies the week range type through setMode.
     */
    public void setData(List<AppointmentInfo> appointmentList, List<String> selectedEmpList, String activityDepositoryInstanceName) {
        this.employees = EmployeeCacheTool.getCache().getAllUsers();
        this.appointmentList = appointmentList;
        this.selectedEmpList = selectedEmpList;
        this.activityDepositoryInstanceName = activityDepositoryInstanceName;

        // The context must be set before activities are added, so the day and month areas read
        // from the depository that addActivityByAppointment fills.
        this.dayDateArea.setActivityDepositoryContext(activityDepositoryInstanceName);
        this.monthDateArea.setActivityDepositoryContext(activityDepositoryInstanceName);

        CATEGORIES = new Object[employees.size()];
        // Only a non-empty appointment list updates curEmployee, and it takes the job number of
        // the first employee, not one taken from the appointments.
        if (appointmentList.size() > 0) {
            curEmployee = employees.get(0).getJobNumber();
        }
        configureActivities();
        if (!componentsConfigured) {
            configureComponents();
        }
        overviewDateArea.getDateArea().setSelectedRange(new DateRange(System.currentTimeMillis(), 43, 1, null, null));
        // Set scroll positions after the event queue has been flushed
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                Date d = ClientContext.getCurrentTime();
                Date nd = DateUtil.addDay2Date(d, -7);
                DateRange drange = new DateRange(nd.getTime(), 43, 1, null, null);
                overviewDateArea.scrollToShowRange(drange, 0f, 0.3f);

                MutableDateRange dr = dayDateArea.getDateArea().getVisibleDateRange().getDateRangeClone();
                dr.setStartField(Calendar.HOUR_OF_DAY, 12);
                dr.setStartField(Calendar.MINUTE, 0);
                dayDateArea.scrollToShowRange(dr, 0f, 0.6f);
            }
        });
        // currentDateArea is not null here because configureComponents has run at least once,
        // either in this call or an earlier one. A drag must move 10 pixels before it counts as a
        // drag.
        currentDateArea.setDragStartDistance(10);
        // Clears first so repeated setData calls don't stack duplicate activities. Because the
        // name passed equals activityDepositoryInstanceName, the day area's depository is cleared
        // as well.
        this.removeAllActivity(activityDepositoryInstanceName);
        this.initAppointment();
        // setMode picks the card from the month button's state, but the overview boundary type is
        // set to the week type regardless of which toggle is selected.
        setMode(43);

        separatedButton.setVisible(false);

    }

    /**
     * 重新创建ActivityView
     */
    public void recreateActivityView() {
        // Rebuilds the views of all three activity-bearing areas so that changed category
        // properties, states or overrides are picked up.
        monthDateArea.getDateArea().recreateActivityViews();
        dayDateArea.getDateArea().recreateActivityViews();
        topDayArea.getDateArea().recreateActivityViews();
    }

    /**
     * 初始化载入日历预约
     */
    public void initAppointment() {
        // Appointments without any server info are skipped, unless they match
        // curOperateAppointmentInfo. When selectedEmpList is set and several of an appointment's
        // job numbers are selected, one activity is added for every non-empty job number the
        // appointment has, including unselected ones. Example: servers A, B, C with selection [A,
        // B] give three activities, while selection [B] gives one under B and selection [D] gives
        // none.
        if (appointmentList != null) {
            for (int i = 0; i < appointmentList.size(); i++) {
                AppointmentInfo appointment = appointmentList.get(i);

                // 是当前设置的预约对象
                if (this.curOperateAppointmentInfo != null && appointment.getId().equals(curOperateAppointmentInfo.getId())) {
                    List<AppointmentServerInfo> appServerInfos = curOperateAppointmentInfo.getAppointmentServerInfoList();
                    if (appServerInfos != null && appServerInfos.size() > 0) {
                        String jobNum = null;
                        for (AppointmentServerInfo serverInfo : appServerInfos) {
                            if (!StringUtil.isEmpty(serverInfo.getJobNumber())) {
                                jobNum = serverInfo.getJobNumber();
                                break;
                            }
                        }

                        // The first server entry with a non-empty job number decides the category.
                        // If none has one, the appointment goes to the no-technician category.
                        if (StringUtil.isEmpty(jobNum)) {
                            newCreatedAct = addActivityByAppointment(curOperateAppointmentInfo, NO_EMPLOYEE_JOBNUMBER);
                        } else {
                            newCreatedAct = addActivityByAppointment(curOperateAppointmentInfo, jobNum);
                        }
                    } else {
                        newCreatedAct = addActivityByAppointment(curOperateAppointmentInfo, NO_EMPLOYEE_JOBNUMBER);
                    }
                    // State 2 is the flag isSelected checks first, so the activity being edited is
                    // drawn with the selected gradient and white text.
                    newCreatedAct.getStates().setStates(2, true);

                } else {
                    List<AppointmentServerInfo> appServerInfos = appointment.getAppointmentServerInfoList();
                    if (appServerInfos != null && appServerInfos.size() > 0) {
                        // 选中的员工为空，按照第一个预约员工添加到日历里面
                        if (selectedEmpList == null) {
                            String jobNum = null;
                            for (AppointmentServerInfo serverInfo : appServerInfos) {
                                if (!StringUtil.isEmpty(serverInfo.getJobNumber())) {
                                    jobNum = serverInfo.getJobNumber();
                                    break;
                                }
                            }

                            if (StringUtil.isEmpty(jobNum)) {
                                addActivityByAppointment(appointment, NO_EMPLOYEE_JOBNUMBER);
                            } else {
                                addActivityByAppointment(appointment, jobNum);
                            }
                        } else {
                            // emps keeps only job numbers that are both present and selected; its
                            // size decides between the multi-employee branch and the
                            // single-employee branch.
                            List<String> emps = new ArrayList<String>();
                            for (AppointmentServerInfo serverInfo : appServerInfos) {
                                if (!StringUtil.isEmpty(serverInfo.getJobNumber()) && selectedEmpList.contains(serverInfo.getJobNumber())) {
                                    emps.add(serverInfo.getJobNumber());
                                }
                            }

                            // 选中的员工大于1个，按照预约员工添加到日历里面
                            if (emps.size() > 1) {
                                // This loop walks appServerInfos, not emps, so every non-empty job
                                // number of the appointment gets an activity once two or more are
                                // selected.
                                for (AppointmentServerInfo serverInfo : appServerInfos) {
                                    if (!StringUtil.isEmpty(serverInfo.getJobNumber())) {
                                        addActivityByAppointment(appointment, serverInfo.getJobNumber());
                                    }
                                }
                                // 只选中一个员工，添加该员工的日历预约
                            } else if (!emps.isEmpty()) {
                                addActivityByAppointment(appointment, emps.get(0));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Full rebuild: initComponents creates new widget instances, so everything wired to the old
     * ones is replaced. weekButton.doClick runs weekButtonActionPerformed, which ends in setMode
     * with the week range type.
     */
    private void initAll() {
        configureActivities();
        initComponents();
        initComps();
        configureComponents();
        overviewDateArea.getDateArea().setSelectedRange(new DateRange(System.currentTimeMillis(), 43, 1, null, null));
        weekButton.doClick();
        // Set scroll positions after the event queue has been flushed
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                Date d = ClientContext.getCurrentTime();
                Date nd = DateUtil.addDay2Date(d, -7);
                DateRange drange = new DateRange(nd.getTime(), 43, 1, null, null);
                overviewDateArea.scrollToShowRange(drange, 0f, 0.3f);

                MutableDateRange dr = dayDateArea.getDateArea().getVisibleDateRange().getDateRangeClone();
                dr.setStartField(Calendar.HOUR_OF_DAY, 12);
                dr.setStartField(Calendar.MINUTE, 0);
                dayDateArea.scrollToShowRange(dr, 0f, 0.6f);
            }
        });
        currentDateArea.setDragStartDistance(10);

    }

    /**
     * The depository contexts are set after initAll because initAll creates new dayDateArea and
     * monthDateArea objects; setting them earlier would only reach the discarded instances. The
     * method reuses the activityDepositoryInstanceName stored by an earlier setData.
     */
    public void setEmpAndAppointments(List<AppointmentInfo> appointmentList) {
        this.employees = EmployeeCacheTool.getCache().getAllUsers();
        this.appointmentList = appointmentList;
        initAll();
        this.dayDateArea.setActivityDepositoryContext(activityDepositoryInstanceName);
        this.monthDateArea.setActivityDepositoryContext(activityDepositoryInstanceName);
        this.removeAllActivity(activityDepositoryInstanceName);
        this.initAppointment();
    }

    /**
     * 更新预约缓存信息
     *
     * @param appointment
     */
    private void updateCatchAppointment(AppointmentInfo appointment) {
        if (appointmentList != null) {
            for (int i = 0; i < appointmentList.size(); i++) {
                AppointmentInfo current = appointmentList.get(i);
                if (current.getId().equals(appointment.getId())) {
                    appointmentList.set(i, appointment); // 替换
                }
            }
        }
    }

    /**
     * 通过ID获取预约信息
     *
     * @param id
     * @return
     */
    private AppointmentInfo getAppointmentById(String id) {
        if (appointmentList != null) {
            for (AppointmentInfo appointment : appointmentList) {
                if (appointment.getId().equals(id)) {
                    return appointment;
                }
            }
        }
        return null;
    }

    /**
     * Only stores the references. The calendar is not refreshed until removeAllActivity and
     * initAppointment run.
     */
    public void setAppointments(List<AppointmentInfo> appointmentList, List<String> selectedEmpList) {
        this.appointmentList = appointmentList;
        this.selectedEmpList = selectedEmpList;
    }

    public TriStateList getRoomList() {
        return employeeList;
    }

    public DateAreaBean getOverviewDateView() {
        return overviewDateArea;
    }

    public JPanel getWeekOverviewPanel() {
        return weekOverviewPanel;
    }

    public DateSpinnerBean getDateSpinnerBean() {
        return dateSpinnerBean1;
    }

    public PaintPanelBean getNorthPaintPanelBean() {
        return northPanel;
    }

    public JDatePicker getJDatePicker() {
        return jDatePicker1;
    }

    /**
     * The separated-calendar button is left as it is.
     */
    public void setNorthPaneEnabled(boolean b) {
        todayButton.setEnabled(b);
        dayButton.setEnabled(b);
        weekButton.setEnabled(b);
        monthButton.setEnabled(b);
        jDatePicker1.setEnabled(b);
    }

    /**
     * Configure the different date areas
     *
     */
    private void configureComponents() {
        // The day view is the starting view. setMode later switches between day and month.
        currentDateArea = dayDateArea;

        // Add a recurrence indicator image to all activities
        activityMonthAShape.addSubShape(createRecurrenceShape());
        activityDayAShape.addSubShape(createRecurrenceShape());
        activityDayAShape.addSubShape(createEndTimeShape());

        // Filter the activities so only those with checked categories are shown
        monthDateArea.getDateArea().setActivityViewFilter(new CatCheckedFilter());
        // DayActsFilter(false) keeps timed activities for the main day grid, and
        // DayActsFilter(true) keeps whole-day ones for the strip on top. Both are combined with
        // the category check filter, so unchecked employees disappear from every view.
        dayDateArea.getDateArea().setActivityViewFilter(new AndFilter(new CatCheckedFilter(), new DayActsFilter(false)));
        topDayArea.getDateArea().setActivityViewFilter(new AndFilter(new CatCheckedFilter(), new DayActsFilter(true)));

        // Pixel sizes for the rows in the all-day strip: the first activity gets 16, later ones
        // 17, with 2 pixels of padding and rows at least 16 high.
        activityGridLayoutBean.setActivitySizeFirst(16);
        activityGridLayoutBean.setActivitySize(17);
        activityGridLayoutBean.setRowPadding(2);
        activityGridLayoutBean.setMinimumRowSize(16);
        activityGridLayoutBean.setRoundActivityTo(44);
        topDayArea.setSecondaryDimensionLayout(activityGridLayoutBean);

        // A delay of 0 makes the day area lay out its activities without waiting, so moves and
        // resizes show at once.
        dayDateArea.getDateArea().setActivityLayoutDelay(0);

        monthDateArea.setShowNoFitIcon(true);

        // Shared by the month, day and top areas. Only mouse-move events over an ActivityView get
        // a tooltip, filled with the activity summary built by getAppointmentMemo; the method
        // returns 1 when it configured the tip and 0 otherwise. The tip is shifted down by 23
        // pixels.
        ToolTipProvider myTTP = new ToolTipProvider() {
            public int configureToolTip(JToolTip toolTip, MouseEvent e, Object source) {
                if (e.getID() == MouseEvent.MOUSE_MOVED && source instanceof ActivityView) {
                    toolTip.setForeground(Color.DARK_GRAY);
                    String summary = ((ActivityView) source).getModel().getSummary();
                    if (summary != null)
                        toolTip.setTipText(summary);
                    return 1;
                }

                return 0;
            }

            public int getPositionAdjustY() {
                return 23;
            }
        };
        // Dropping a day activity onto another employee's column reassigns it. The old category is
        // the first category ID of the activity, and the new one is the first category of the grid
        // row under the mouse. The two Category objects are compared by reference, and the
        // activity is changed only when both exist and differ; the area is then laid out again.
        dayDateArea.getDateArea().addActivityMoveListener(new ActivityMoveListener() {
            public void activityMoved(ActivityMoveEvent e) {
                DefaultDateArea da = (DefaultDateArea) e.getSource();
                Point p = ((MouseEvent) e.getEvent()).getPoint();
                Object oldCatArr[] = e.getActivity().getCategoryIDs();
                Category oldCat = (oldCatArr != null && oldCatArr.length > 0) ? CategoryDepository.getCategory(oldCatArr[0]) : null;
                Category newCatArr[] = getCategoriesForPoint(da, p);
                Category newCat = (newCatArr.length > 0) ? newCatArr[0] : null;
                if (oldCat != newCat && oldCat != null && newCat != null) {
                    e.getActivity().setCategoryIDs(new Object[]{newCat.getId()});
                    da.doLayout();
                }
            }
        });

        monthDateArea.getDateArea().addActivityMoveListener(new ActivityMoveListener() {
            public void activityMoved(ActivityMoveEvent e) {
                // The month view only lets an activity change its day: the proposed new range is
                // reset to the old one, and only the date under the mouse is copied in. Time of
                // day and duration stay the same.
                ImmutableDateRange oldDR = e.getActivity().getBaseDateRange();
                MutableDateRange newDR = e.getNewRange();
                newDR.setToRange(oldDR);
                Rectangle hitPoint = new Rectangle(((MouseEvent) e.getEvent()).getPoint());
                MutableDateRange hitRange = monthDateArea.getDateArea().getDateGrid().getDateRangeForRect(hitPoint);
                // A drop outside any grid cell leaves newDR equal to the old range, so the move is
                // cancelled.
                if (hitRange == null)
                    return;
                Calendar newStart = hitRange.getStart();
                // Compares the two dates with the boundary type the day button uses. Example: an
                // activity from 10:00 to 11:30 on the 3rd dropped on the 5th becomes 10:00 to
                // 11:30 on the 5th. A drop on the same day changes nothing.
                if (!com.miginfocom.util.dates.DateUtil.isInSame(oldDR.getStart(), newStart, 44)) {
                    int year = newStart.get(Calendar.YEAR);
                    int day = newStart.get(Calendar.DAY_OF_YEAR);
                    // The span is read before the start fields change, because moving the start
                    // also changes the span; it is then restored with setMillisSpanned.
                    long spanMillis = oldDR.getMillisSpanned(true, false);

                    newDR.setToRange(oldDR);
                    newDR.setStartField(Calendar.YEAR, year);
                    newDR.setStartField(Calendar.DAY_OF_YEAR, day);
                    newDR.setMillisSpanned(spanMillis, true, false);
                }
            }
        });

        // Two light grey decorators on the day area: one from the start to 16 cells down, one over
        // the last 4 cells, both at decorator layer 20.
        Color rowColor = new Color(242, 242, 242);

        DefaultDateArea dayDA = dayDateArea.getDateArea();
        AbsRect cells = new AbsRect(AtStart.START0, AtStart.START0, AtEnd.END0, new AtStart(16));
        dayDA.addDecorator(new GridCellRangeDecorator(dayDA, 20, cells, rowColor, 0, false));

        cells = new AbsRect(AtStart.START0, new AtEnd(-4), AtEnd.END0, AtEnd.END0);
        dayDA.addDecorator(new GridCellRangeDecorator(dayDA, 20, cells, rowColor, 0, false));


        // Resizing in either the month or the day area goes through onActivityDragResized, which
        // reports the new times to the listeners.
        monthDateArea.addActivityDragResizeListener(new ActivityDragResizeListener() {
            public void activityDragResized(ActivityDragResizeEvent e) {
                onActivityDragResized(e);
            }
        });
        dayDateArea.addActivityDragResizeListener(new ActivityDragResizeListener() {
            public void activityDragResized(ActivityDragResizeEvent e) {
                onActivityDragResized(e);
            }
        });

        // Each area gets its own listener instance; all of them report selections through
        // fireOnSelectedAppointment.
        dayDateArea.addInteractionListener(new ActivityInteractionListener());
        topDayArea.addInteractionListener(new ActivityInteractionListener());
        monthDateArea.addInteractionListener(new ActivityInteractionListener());

        monthDateArea.getDateArea().setToolTipProvider(myTTP);
        dayDateArea.getDateArea().setToolTipProvider(myTTP);
        topDayArea.getDateArea().setToolTipProvider(myTTP);

        // The group makes the day, week and month toggles mutually exclusive, which the picker
        // listener and setMode rely on when they check isSelected.
        ButtonGroup bg = new ButtonGroup();
        bg.add(weekButton);
        bg.add(dayButton);
        bg.add(monthButton);
        // A static setting, so it applies to every activity interactor in the process, not only to
        // this panel.
        ActivityInteractor.setDefaultDateTimeFormat(new SimpleDateFormat("HH:mm")); // 24 hour time format //NON-NLS
        componentsConfigured = true;
    }

    //===============================================================================================================
    // ActivityDragResizeListener methods
    //===============================================================================================================

    private void onActivityDragResized(ActivityDragResizeEvent e) {
        // Only the first activity of the dragged list is used. Its ID must be present in
        // appointmentList. The cached appointment is cloned, so the list entry keeps its old times
        // until a caller updates it. The clone gets the new start and end and is sent to the
        // update listeners.
        ActivityList act = (ActivityList) e.getSource();
        DefaultActivity da = (DefaultActivity) (Object) act.get(0);
        String id = (String) da.getID();
        AppointmentInfo appointment = getAppointmentById(id);
        AppointmentInfo updateAppointment = appointment.clone();
        updateAppointment.setEstimateStartTime(da.getBaseDateRange().getStartTime());
        updateAppointment.setEstimateEndTime(da.getBaseDateRange().getEndTime());
        fireOnUpdateAppointment(updateAppointment);
    }

    /**
     * Builds the summary text shown on activities and in tooltips. It has a customer line (name,
     * then the mobile number in parentheses), a technician line and a service line, separated by a
     * full-width semicolon and a newline. Technician names that are already in the text collected
     * so far are skipped. When a line ends up empty, a fixed placeholder text is used. With a null
     * info, there is no customer line and both of the other lines get the placeholder.
     */
    private String getAppointmentMemo(AppointmentInfo info) {
        StringBuffer sb = new StringBuffer();
        StringBuffer empSb = new StringBuffer();
        StringBuffer serverSb = new StringBuffer();
        if (info != null) {
            sb.append("顾客：");
            if (!StringUtil.isEmpty(info.getCustomerName()))
                sb.append(info.getCustomerName());
            if (!StringUtil.isEmpty(info.getCustomerMobile()))
                sb.append("(").append(info.getCustomerMobile()).append(")");

            List<AppointmentServerInfo> appointmentServerInfoList = info.getAppointmentServerInfoList();
            if (appointmentServerInfoList != null && !appointmentServerInfoList.isEmpty()) {
                // Technicians are always followed by a separator and trimmed later. A service gets
                // a separator only when it is not the last entry, so an empty last service name
                // leaves a trailing separator, which is also trimmed below.
                for (int i = 0; i < appointmentServerInfoList.size(); i++) {
                    AppointmentServerInfo serverInfo = appointmentServerInfoList.get(i);
                    Employee emp = serverInfo.getEmployee();
                    if (emp != null && !empSb.toString().contains(emp.getName())) {
                        empSb.append(emp.getName());
                        empSb.append("、");
                    }

                    if (!StringUtil.isEmpty(serverInfo.getServerName())) {
                        serverSb.append(serverInfo.getServerName());
                        // 非最后一个，后面加上"、"
                        if (i < appointmentServerInfoList.size() - 1) {
                            serverSb.append("、");
                        }
                    }
                }
            }
        }

        String empStr = empSb.toString();
        // Removes the single trailing separator. Example: technicians A and B collected as "A、B、"
        // become "A、B".
        if (empStr.endsWith("、")) {
            empStr = empStr.substring(0, empStr.length() - 1);
        }
        sb.append("；\n");
        sb.append("技师：");
        if (StringUtil.isEmpty(empStr)) {
            sb.append("到店再议");
        } else {
            sb.append(empStr);
        }

        String serverStr = serverSb.toString();
        if (serverStr.endsWith("、")) {
            serverStr = serverStr.substring(0, serverStr.length() - 1);
        }
        sb.append("；\n");
        sb.append("服务：");
        if (StringUtil.isEmpty(serverStr)) {
            sb.append("到店再议");
        } else {
            sb.append(serverStr);
        }

        String memo = sb.toString();
        return memo;
    }

    /**
     * A Filter that controls which activities that is shown in the day date areas.
     * Used for separating full day activities from activities happening within a day
     */
    class DayActsFilter implements Filter {
        /**
         * True for the strip on top (whole-day activities) and false for the main day grid (timed
         * activities).
         */
        boolean showMultiDays;

        public DayActsFilter(boolean showMultiDays) {
            this.showMultiDays = showMultiDays;
        }

        public boolean accept(Object o) {
            // The XOR accepts an activity when showMultiDays differs from hasTime. A timed
            // activity (hasTime true) passes with false and fails with true; a whole-day activity
            // does the opposite.
            return showMultiDays ^ ((Activity) o).getDateRangeForReading().getHasTime();
        }

        public String getName() {
            return "DayActsFilter";
        }
    }

    /**
     * Throws away Activities for Categories that is not selected
     */
    class CatCheckedFilter implements Filter {
        /**
         * Accepts objects that are not Categorizable and activities without category IDs. An
         * activity is rejected as soon as one of its known categories is not checked. IDs unknown
         * to CategoryDepository are ignored.
         */
        public boolean accept(Object o) {
            if (o instanceof Categorizable) {
                Object[] catIDs = ((Categorizable) o).getCategoryIDs();
                if (catIDs != null) {
                    for (int c = 0; c < catIDs.length; c++) {
                        Category cat = CategoryDepository.getCategory(catIDs[c]);
                        if (cat != null && !MigUtil.isTrue(cat.getProperty(CategoryTreeBean.CHECK_SELECTED_KEY)))
                            return false;
                    }
                }
            }
            return true;
        }

        public String getName() {
            return "CatCheckedFilter";
        }
    }

    /**
     * Empty result for points without categories
     */
    private Category ZERO_CATS[] = new Category[0];

    /**
     * Looks up the grid row under the point in dimension 1 with an unlimited distance, and returns
     * the categories of that row's filter. A missing row, a missing filter or null categories all
     * give ZERO_CATS.
     */
    private Category[] getCategoriesForPoint(DefaultDateArea dateArea, Point p) {
        GridRow row = dateArea.getDateGrid().getRowAt(1, p, Integer.MAX_VALUE);
        if (row == null)
            return ZERO_CATS;
        CategoryFilter catFilter = row.getFilter();
        if (catFilter == null) {
            return ZERO_CATS;
        }
        Category[] categories = catFilter.getCategories();
        return categories != null ? categories : ZERO_CATS;
    }

    //===============================================================================================================
    // Propery overriding
    //===============================================================================================================

    private boolean isWholeDay(Object subject) {
        // Whole-day means the activity's range carries no time of day.
        return !((ActivityView) subject).getDateRangeForReading().getHasTime();
    }

    private boolean isInteracting(Object subject) {
        StatesI states = ((ActivityView) subject).getModel().getStates();
        // Asks the model's states about mask 28 with the false argument. The result decides
        // whether the end time shows and whether month activities get their coloured background.
        return states.areStatesSet(28, false);
    }

    private boolean isSelected(Object subject) {
        // An activity counts as selected when its own state 2 is set, or when any of its
        // categories has the label-selected property set to Boolean TRUE. Property values that are
        // not Boolean are ignored.
        Activity act = ((ActivityView) subject).getModel();
        if (act.getStates().isStateSet(2))
            return true;

        Object catIDs[] = act.getCategoryIDs();
        if (catIDs != null) {
            for (int i = 0; i < catIDs.length; i++) {
                Category category = CategoryDepository.getCategory(catIDs[i]);
                if (category != null) {
                    Object sel = category.getProperty(CategoryTreeBean.LABEL_SELECTED_KEY);
                    if (sel instanceof Boolean && (Boolean) sel)
                        return true;
                }
            }
        }
        return false;
    }

    private void initCategoryRree() {
        // Event type passed with every category the tree adds.
        int ev = 3;

        //初始化映射对象
        CategoryDepository.addBrokedCategory(new Category(DEFAULT_ROOT_EMPLOYEE, "全部", null), AppointmentCalPanel.class, ev);
        CategoryDepository.getCategory(DEFAULT_ROOT_EMPLOYEE).setPropertyDeep(CategoryTreeBean.CHECK_SELECTED_KEY, Boolean.FALSE, true, null);

        if (employees != null) {
            for (int i = 0; i < employees.size(); i++) {
                Employee emp = employees.get(i);
                CATEGORIES[i] = emp.getJobNumber();
                CategoryDepository.addBrokedCategory(new Category(emp.getJobNumber(), emp.toString(), DEFAULT_ROOT_EMPLOYEE), AppointmentCalPanel.class, ev);

                // The placeholder employee gets a fixed grey colour. Every other employee gets a
                // colour chosen from its index and the largest index, so the colour follows the
                // position in the list, not the job number.
                if (emp.getJobNumber().equals(NO_EMPLOYEE_JOBNUMBER)) {
                    setCategoryOverride(NO_EMPLOYEE_JOBNUMBER, Color.decode("#9fa3a5"));
                } else {
                    setCategoryOverride(emp.getJobNumber(), Jk2cloudColorUtil.getRandColor(i, employees.size() - 1));
                }
                // setPropertySilent checks the category without firing change events, so building
                // the tree does not trigger view rebuilds for each employee.
                CategoryDepository.getCategory(emp.getJobNumber()).setPropertySilent(CategoryTreeBean.CHECK_SELECTED_KEY, Boolean.TRUE, null);
            }
        }
    }

    /**
     * 展开树
     *
     * @param tree
     */
    private void expandTree(JTree tree) {
        TreeNode node = (TreeNode) tree.getModel().getRoot();
        expandAll(tree, new TreePath(node), true);
    }

    /**
     * 递归展开树
     * @param tree
     * @param parent
     * @param expand
     */
    private void expandAll(JTree tree, TreePath parent, boolean expand) {
        // Children are handled before their parent (post-order), so a whole subtree is opened or
        // closed by the same call. Leaves are also passed to expandPath or collapsePath.
        TreeNode node = (TreeNode) parent.getLastPathComponent();
        if (node.getChildCount() > 0) {
            for (Enumeration e = node.children(); e.hasMoreElements(); ) {
                TreeNode n = (TreeNode) e.nextElement();
                TreePath path = parent.pathByAddingChild(n);
                expandAll(tree, path, expand);
            }
        }
        if (expand) {
            tree.expandPath(parent);
        } else {
            tree.collapsePath(parent);
        }
    }

    /**
     * Override the outline color of any activity with the category with ID <code>id</code>
     *
     * @param id		  The ID of the category
     * @param baseColor The color of the outline
     */
    public void setCategoryOverride(Object id, Color baseColor) {
        // Overrides for the category tree's check box background and outline, followed by the
        // activity shapes in each of the three paint contexts.
        String bgCatTreeName = "ctChkBb_l";
        String outlineCatTreeName = "ctChkOl_l";
        CategoryDepository.setOverride(id, bgCatTreeName, AShape.A_PAINT, baseColor);
        CategoryDepository.setOverride(id, outlineCatTreeName, AShape.A_PAINT, baseColor);


        // The day activities
        setActivityCategoryOverride(id, baseColor, "", 90);
        // The top activities
        setActivityCategoryOverride(id, baseColor, "top_", 90);
        // The month activities
        setActivityCategoryOverride(id, baseColor, "month_", 120);
    }

    private void setActivityCategoryOverride(Object id, Color baseColor, String namePrefix, int alpha) {
        // The shape names are built from the prefix, so they must match the prefixes set on the
        // ActivityAShapeBeans: none for the day shape, "top_" for the all-day strip and "month_"
        // for the month shape.
        String bgName = namePrefix + "defaultBackground";
        String outlineName = namePrefix + "defaultOutline";
        String textName = namePrefix + "defaultMainText";
        String titleName = namePrefix + "defaultTitleText";

        // Only the background is faded with alpha. Outline, main text and title use the full
        // colour.
        CategoryDepository.setOverride(id, bgName, AShape.A_PAINT, GfxUtil.alphaColor(baseColor, alpha));
        CategoryDepository.setOverride(id, outlineName, AShape.A_PAINT, baseColor);
        CategoryDepository.setOverride(id, textName, AShape.A_PAINT, baseColor);
        CategoryDepository.setOverride(id, titleName, AShape.A_PAINT, baseColor);
    }

    /**
     * Configures the appearance overrides of the activities
     */
    private void configureActivities() {
        //======================================================
        // A whole day range
        //======================================================

        DateRange genRange = new DateRange();
        genRange.setSize(43, 10, AtFraction.CENTER);
        long startMillis = genRange.getStartMillis();
        long endMillis = genRange.getEndMillis();
        ImmutableDateRange dr = new ImmutableDateRange(startMillis, endMillis, false, null, null);

        //======================================================
        // An intra day range
        //======================================================

        startMillis = new GregorianCalendar(2006, 6, 4, 11, 0).getTimeInMillis();
        endMillis = new GregorianCalendar(2006, 6, 4, 12, 0).getTimeInMillis();
        dr = new ImmutableDateRange(startMillis, endMillis, true, null, null);

        //======================================================
        // A recurrence rule for the working week
        //======================================================

        RecurrenceRule rr = new RecurrenceRule(6, 1);
        rr.addByXXXRule(new ByXXXRuleData(7, new int[]{2, 3, 4, 5, 6})); // Monday -> Friday


        //======================================================
        // Overriding colors by default, does not recreate activity views
        //======================================================

        configureSelectedActivityChanges(""); // Configure same properties for the day AND top activity modules
        configureSelectedActivityChanges("top_");

        // Returns null for every subject in place of the default outline paint of month
        // activities.
        ActivityInteractor.setStaticOverride("month_defaultOutline", AShape.A_PAINT, new OverrideFilter() {
            public Object getOverride(Object subject, Object defaultObject) {
                return null;
            }
        });

        // Decent alpha for colored whole day activities
        ActivityInteractor.setStaticOverride("month_defaultBackground", AShape.A_PAINT, new OverrideFilter() {
            public Object getOverride(Object subject, Object defaultObject) {
                if (isSelected(subject))
                    defaultObject = GfxUtil.alphaColor((Color) defaultObject, 235);

                return (isWholeDay(subject) || isInteracting(subject) || isSelected(subject)) ? defaultObject : null;
            }
        });

        // Selected timed month activities get the unit Rectangle(0, 0, 1, 1) as background shape.
        // All others keep their default shape.
        ActivityInteractor.setStaticOverride("month_defaultBackground", AShape.A_SHAPE, new OverrideFilter() {
            public Object getOverride(Object subject, Object defaultObject) {
                return (isSelected(subject) && !isWholeDay(subject)) ? new Rectangle(0, 0, 1, 1) : defaultObject;
            }
        });

        // White text for selected/whole-day activity modules
        ActivityInteractor.setStaticOverride("month_defaultTitleText", AShape.A_PAINT, new OverrideFilter() {
            public Object getOverride(Object subject, Object defaultObject) {
                // White titles go with the same three cases that get a coloured background above,
                // so the text stays readable on the fill.
                return (isWholeDay(subject) || isInteracting(subject) || isSelected(subject)) ? Color.WHITE : defaultObject;
            }
        });

        // Let timed month activities show their start time
        ActivityInteractor.setStaticOverride("month_defaultTitleText", AShape.A_TEXT, new OverrideFilter() {
            public Object getOverride(Object subject, Object defaultObject) {
                // Timed activities put their start time before the summary. Whole-day activities
                // keep the default template.
                return isWholeDay(subject) ? defaultObject : "$startTime$ $summary$"; //NON-NLS
            }
        });
    }

    /**
     * Configures changes to the appearance of selected activities and adds dynamic recur indicator circle
     *
     * @param prefix The name prefix of the activity ashape names
     */
    private void configureSelectedActivityChanges(String prefix) {

        // Selected color changes to a gradient
        ActivityInteractor.setStaticOverride(prefix + "defaultBackground", AShape.A_PAINT, new OverrideFilter() { //NON-NLS
            public Object getOverride(Object subject, Object defaultObject) {
                if (isSelected(subject)) {
                    ActivityView view = (ActivityView) subject;
                    // The category colour arrives with the alpha set by
                    // setActivityCategoryOverride; it is made opaque first, so the gradient is
                    // solid. The gradient runs horizontally across the first bounds rectangle,
                    // from 15% toward white at the left edge to 40% toward white at the right
                    // edge.
                    Color baseColor = GfxUtil.alphaColor((Color) defaultObject, 255);
                    Color c1 = GfxUtil.getCrossColor(baseColor, Color.WHITE, 0.15f);
                    Color c2 = GfxUtil.getCrossColor(baseColor, Color.WHITE, 0.4f);
                    Rectangle rect = view.getBounds()[0];
                    return new GradientPaint(rect.x, 0, c1, rect.x + rect.width, 0, c2);
                }
                return defaultObject;
            }
        });

        // Selected text color changes to white
        ActivityInteractor.setStaticOverride(prefix + "defaultTitleText", AShape.A_PAINT, new OverrideFilter() { //NON-NLS
            public Object getOverride(Object subject, Object defaultObject) {
                return isSelected(subject) ? Color.WHITE : defaultObject;
            }
        });

        // Selected text color changes to white
        ActivityInteractor.setStaticOverride(prefix + "defaultMainText", AShape.A_PAINT, new OverrideFilter() { //NON-NLS
            public Object getOverride(Object subject, Object defaultObject) {
                return isSelected(subject) ? Color.WHITE : defaultObject;
            }
        });

        // Add shadow for selected activitys
        ActivityInteractor.setStaticOverride(prefix + "defaultShadow", AShape.A_VISIBILITY, new OverrideFilter() { //NON-NLS
            public Object getOverride(Object subject, Object defaultObject) {
                // Returns an explicit Visibility for every subject, so the default visibility of
                // the shadow is never used.
                return isSelected(subject) ? Visibility.TRUE : Visibility.FALSE;
            }
        });

        // Recurring activitys show recur indicator circle
        ActivityInteractor.setStaticOverride(prefix + "recur_circle", AShape.A_VISIBILITY, new OverrideFilter() { //NON-NLS
            public Object getOverride(Object subject, Object defaultObject) {
                return ((ActivityView) subject).getModel().isRecurrent() ? Visibility.TRUE : Visibility.FALSE;
            }
        });

        // End time visible for interacting activitys
        ActivityInteractor.setStaticOverride(prefix + "end_time", AShape.A_VISIBILITY, new OverrideFilter() { //NON-NLS
            public Object getOverride(Object subject, Object defaultObject) {
                return isInteracting(subject) ? Visibility.TRUE : Visibility.FALSE;
            }
        });


    }

    /**
     * Creates a text shape that shows the end time of an activity
     *
     * @return The text shape
     */
    private AShape createEndTimeShape() {
        // The text box spans the whole activity shape; the end-time text is aligned 2 pixels in
        // from the right edge and at the bottom. Its name "end_time" is what the end_time
        // visibility override targets.
        PlaceRect r = new AbsRect(AtStart.START0, AtStart.START0, AtEnd.END1, AtEnd.END1);
        Font f = NazcaLAFTool.getDefaultFont();

        TextAShape endTime = new TextAShape("end_time", "$endTimeExcl$", r, 1, f, Color.WHITE, new AtEnd(-2), new AtEnd(0), 5);
        return endTime;
    }

    /**
     * Creates an image shape that shows an arrow up and one down resembling a recurring indicator
     *
     * @return The Image shape
     */
    private AShape createRecurrenceShape() {
        PlaceRect r = null;

        // A 9 by 9 pixel area in the top-right corner: from 13 to 4 pixels before the right edge
        // and from 2 to 11 pixels below the top. The name "recur_circle" is what the visibility
        // override targets.
        r = new AbsRect(new AtEnd(-13), new AtStart(2), new AtEnd(-4), new AtStart(11)); //right/up corner
        DrawAShape circle = new DrawAShape("recur_circle", new Ellipse2D.Float(0, 0, 1, 1), r, Color.WHITE, new BasicStroke(1), 3);


        // Both arrows are 200 by 141 triangles in polygon units. Their place rectangles are
        // fractions of the circle's box, so the triangles are scaled to fit it. The up arrow sits
        // to the left and overlaps the circle's edge; the down arrow sits to the right.
        Polygon polyUp = new Polygon();
        polyUp.addPoint(0, 0);
        polyUp.addPoint(100, -141);
        polyUp.addPoint(200, 0);
        r = new AbsRect(new AtFraction(-0.2f), new AtFraction(0.2f), new AtFraction(0.45f), new AtFraction(0.7f)); //left of circle
        FillAShape arrowUp = new FillAShape("recur_arr_up", polyUp, r, Color.WHITE, 3);

        Polygon polyDown = new Polygon();
        polyDown.addPoint(0, -141);
        polyDown.addPoint(100, 0);
        polyDown.addPoint(200, -141);
        r = new AbsRect(new AtFraction(0.55f), new AtFraction(0.3f), new AtFraction(1.2f), new AtFraction(0.8f)); //right of circle
        FillAShape arrowDown = new FillAShape("recur_arr_down", polyDown, r, Color.WHITE, 3);


        // The arrows are sub-shapes of the circle, so they are placed relative to the circle's
        // bounds.
        circle.addSubShape(arrowUp);
        circle.addSubShape(arrowDown);
        return circle;
    }

    /**
     * Activate <code>monthDateArea</code> or <code>dayDateArea</code> and bind them to the <code>overviewDateView</code>
     *
     * @param rangeType The range type to select in <code>overviewDateView</code>
     */
    private void setMode(int rangeType) {
        // Only the month toggle leads to the month area and card; day and week both use the day
        // area, which differs only in the selected range size.
        currentDateArea = monthButton.isSelected() ? monthDateArea : dayDateArea;

        CardLayout cl = (CardLayout) mainParentPanel.getLayout();
        cl.show(mainParentPanel, monthButton.isSelected() ? "month" : "day");

        overviewDateArea.setSelectionBoundaryType(rangeType);
        // The current overview selection is resized to one unit of the new range type, so
        // switching modes keeps roughly the same date instead of jumping back to today.
        MutableDateRange curRange = overviewDateArea.getDateArea().getSelectedRange().getDateRangeClone();
        curRange.setSize(rangeType, 1, 1000);
        overviewDateArea.getDateArea().setSelectedRange(curRange);


        // On the Aqua look and feel, selected toggles get white text and the others black.
        if (MigUtil.isAqua("1.5")) {
            weekButton.setForeground(weekButton.isSelected() ? Color.WHITE : Color.BLACK);
            dayButton.setForeground(dayButton.isSelected() ? Color.WHITE : Color.BLACK);
            monthButton.setForeground(monthButton.isSelected() ? Color.WHITE : Color.BLACK);
        }
    }


    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        overviewWestHeader = new DateHeaderBean();
        overviewNorthHeader = new DateHeaderBean();
        overviewVerticalLayout = new GridDimensionLayoutBean();
        activityDayAShape = new ActivityAShapeBean();
        activityMonthAShape = new ActivityAShapeBean();
        weekLayout = new GridDimensionLayoutBean();
        weekDateHeader = new DateHeaderBean();
        dayLayout = new GridDimensionLayoutBean();
        dayDateHeader = new DateHeaderBean();
        yearConnector = new DateGroupConnectorBean();
        dayTimeHeader = new DateHeaderBean();
        dayCategoryHeader = new NorthCategoryHeaderBean();
        topDayAShape = new ActivityAShapeBean();
        monthLayout = new GridDimensionLayoutBean();
        weekOverviewPanel = new JPanel();
        dateSpinnerBean1 = new DateSpinnerBean();
        overviewDateArea = new DateAreaBean();
        northPanel = new PaintPanelBean();
        // Box fillers space the tool bar buttons. filler2 can grow without limit horizontally, so
        // it pushes the mode toggles to the right end of the bar.
        filler3 = new Box.Filler(new Dimension(10, 0), new Dimension(10, 0), new Dimension(0, Short.MAX_VALUE));
        todayButton = new JButton();
        filler8 = new Box.Filler(new Dimension(10, 0), new Dimension(10, 0), new Dimension(10, Short.MAX_VALUE));
        jDatePicker1 = new JDatePicker();
        filler2 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(Short.MAX_VALUE, 0));
        dayButton = new JToggleButton();
        filler6 = new Box.Filler(new Dimension(10, 0), new Dimension(10, 0), new Dimension(10, Short.MAX_VALUE));
        weekButton = new JToggleButton();
        filler7 = new Box.Filler(new Dimension(10, 0), new Dimension(10, 0), new Dimension(10, Short.MAX_VALUE));
        monthButton = new JToggleButton();
        separatedButton = new JToggleButton();
        filler5 = new Box.Filler(new Dimension(10, 0), new Dimension(10, 0), new Dimension(10, Short.MAX_VALUE));
        mainParentPanel = new JPanel();
        dayPanel = new JPanel();
        topDayPanel = new JPanel();
        topDayLeftPanel = new JPanel();
        yearLabel = new JLabel();
        allDayLabel = new JLabel();
        topDayArea = new DateAreaBean();
        topEndSpacer = new JPanel();
        topDivider = new PaintPanelBean();
        dayDateArea = new DateAreaBean();
        monthDateArea = new DateAreaBean();

        overviewWestHeader.setLabelRotation(3);

        overviewNorthHeader.setExpandToCorner(3);
        overviewNorthHeader.setOuterBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

        // Resize handles and dragging are turned off on the shape bean. Moving and resizing still
        // go through the date area listeners registered in configureComponents.
        activityDayAShape.setCornerRadius(10.0);
        activityDayAShape.setDraggable(false);
        activityDayAShape.setMouseOverCursor(new Cursor(Cursor.HAND_CURSOR));
        activityDayAShape.setPaintContext("day");
        activityDayAShape.setRepaintPadding(new Insets(4, 4, 8, 8));
        activityDayAShape.setResizeHandles(-1);
        activityDayAShape.setShadowCornerRadius(16.0);
        activityDayAShape.setShadowSliceSize(20);
        activityDayAShape.setTitleFont(new java.awt.Font("Dialog", 0, 9));
        activityDayAShape.setTitleKeepVisible(false);
        activityDayAShape.setTitleTemplate("");

        activityMonthAShape.setCornerRadius(16.0);
        activityMonthAShape.setDraggable(false);
        activityMonthAShape.setMouseOverCursor(new Cursor(Cursor.HAND_CURSOR));
        activityMonthAShape.setOutlineStrokeWidth(0.0F);
        activityMonthAShape.setPaintContext("week");
        activityMonthAShape.setResizeHandles(-1);
        activityMonthAShape.setShapeNamePrefix("month_");
        activityMonthAShape.setTextFont(new java.awt.Font("Dialog", 0, 9));
        activityMonthAShape.setTextPlaceRect(new AbsRect(new AtStart(0.0F), new AtStart(0.0F), new AtEnd(0.0F), new AtEnd(0.0F), null, null, null));
        activityMonthAShape.setTextTemplate("");
        activityMonthAShape.setTitleFont(new java.awt.Font("Dialog", 0, 10));
        activityMonthAShape.setTitlePlaceRect(new AbsRect(new AtStart(0.0F), new AtStart(0.0F), new AtEnd(0.0F), null, null, null, null));
        activityMonthAShape.setTitleTemplate("$summary$");
        // Forwards mouse interactions on month activity shapes to
        // activityMonthAShapeMouseInteracted, which has an empty body.
        activityMonthAShape.addMouseInteractionListener(new com.miginfocom.ashape.interaction.MouseInteractionListener() {
            public void mouseInteracted(com.miginfocom.ashape.interaction.MouseInteractionEvent evt) {
                activityMonthAShapeMouseInteracted(evt);
            }
        });

        // Rows whose times fall in 00:00 to 08:00 and 22:00 to 24:00 are drawn 5 pixels high, so
        // the day grid gives most of its height to the opening hours.
        weekLayout.setCompressRowsFormat(1);
        weekLayout.setCompressRowsRanges("0000-0800,2200-2400");
        weekLayout.setRowSizeCompressed(new SizeSpec(new AtFixed(5.0F), new AtFixed(5.0F), new AtFixed(5.0F)));

        dayLayout.setCompressRowsFormat(1);
        dayLayout.setCompressRowsRanges("0000-0800,2200-2400");
        dayLayout.setRowSizeCompressed(new SizeSpec(new AtFixed(5.0F), new AtFixed(5.0F), new AtFixed(5.0F)));

        yearConnector.setBoundaryType(41);
        // Links the year spinner to the overview area, so stepping the spinner moves the overview.
        yearConnector.setConnectedDateArea(overviewDateArea);
        yearConnector.setExpandCount(1);

        dayCategoryHeader.setCellBorder(BorderFactory.createMatteBorder(0, 1, 1, 0, new java.awt.Color(204, 204, 204)));

        topDayAShape.setOutlinePaint(null);
        topDayAShape.setPaintContext("top");
        topDayAShape.setResizeHandles(0);
        topDayAShape.setShadowCornerRadius(12.0);
        topDayAShape.setShapeNamePrefix("top_");
        topDayAShape.setTitleFont(new java.awt.Font("SansSerif", 0, 10));
        topDayAShape.setTitleTemplate("$summary$");

        monthLayout.setCompressRowsRanges("0000-0800,2200-2400");

        weekOverviewPanel.setLayout(new BorderLayout());

        dateSpinnerBean1.setAlignment(11);
        dateSpinnerBean1.setArrowShadowColor(new java.awt.Color(204, 204, 204));
        dateSpinnerBean1.setArrowSize(10);
        // Field 1 is Calendar.YEAR, matching the "yyyy" format, so the spinner steps one year at a
        // time.
        dateSpinnerBean1.setCalendarField(1);
        dateSpinnerBean1.setDateFormatString("yyyy");
        dateSpinnerBean1.setDateGroupConnector(yearConnector);
        dateSpinnerBean1.setEditable(false);
        dateSpinnerBean1.setEditorBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        dateSpinnerBean1.setPreferredSize(new java.awt.Dimension(56, 20));
        weekOverviewPanel.add(dateSpinnerBean1, BorderLayout.NORTH);

        overviewDateArea.setNorthDateHeader(overviewNorthHeader);
        overviewDateArea.setSecondaryDimensionLayout(overviewVerticalLayout);
        overviewDateArea.setWestDateHeader(overviewWestHeader);
        overviewDateArea.setActivitiesSupported(false);
        overviewDateArea.setDateAreaInnerBorder(BorderFactory.createMatteBorder(0, 0, 0, 1, new java.awt.Color(238, 238, 238)));
        overviewDateArea.setDateAreaOuterBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, new java.awt.Color(238, 238, 238)));
        overviewDateArea.setDesignTimeHelp(false);
        overviewDateArea.setLabelDateFormat("d");
        overviewDateArea.setLabelForeground(new java.awt.Color(181, 186, 191));
        overviewDateArea.setLabelNowForeground(java.awt.Color.white);
        overviewDateArea.setLabelPlaceRect(new AbsRect(new AtStart(0.0F), new AtStart(0.0F), new AtEnd(0.0F), null, null, null, null));
        overviewDateArea.setLayerForGridLines(85);
        overviewDateArea.setSelectionBoundaryType(42);
        overviewDateArea.setSelectionType(1);
        overviewDateArea.setVerticalGridLineShowLast(true);
        // The overview drives the main views: its date changes go to
        // overviewDateAreaDateRangeChanged, which copies the range into the current and top areas.
        overviewDateArea.addDateChangeListener(new DateChangeListener() {
            public void dateRangeChanged(DateChangeEvent evt) {
                overviewDateAreaDateRangeChanged(evt);
            }
        });

        weekOverviewPanel.add(overviewDateArea, BorderLayout.CENTER);


        setBackground(java.awt.Color.white);
        setLayout(new BorderLayout());

        northPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        northPanel.setLayout(new BoxLayout(northPanel, BoxLayout.LINE_AXIS));
        northPanel.add(filler3);

        todayButton.setText("今天");
        todayButton.setDefaultCapable(false);
        todayButton.setFocusPainted(false);
        todayButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                todayButtonActionPerformed(evt);
            }
        });
        northPanel.add(todayButton);

        northPanel.add(filler8);

        northPanel.add(jDatePicker1);

        northPanel.add(filler2);

        dayButton.setText("按天");
        dayButton.setFocusPainted(false);
        dayButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dayButtonActionPerformed(evt);
            }
        });
        northPanel.add(dayButton);

        northPanel.add(filler6);

        // Week is the toggle selected at start, which the picker listener relies on before any
        // button is clicked.
        weekButton.setSelected(true);
        weekButton.setText("按周");
        weekButton.setFocusPainted(false);
        weekButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                weekButtonActionPerformed(evt);
            }
        });
        northPanel.add(weekButton);

        northPanel.add(filler7);

        monthButton.setText("按月");
        monthButton.setFocusPainted(false);
        monthButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                monthButtonActionPerformed(evt);
            }
        });
        northPanel.add(monthButton);

        // Created disabled; setData and initComps also hide it.
        separatedButton.setText(" Show Separated Calendars ");
        separatedButton.setEnabled(false);
        separatedButton.setFocusPainted(false);
        separatedButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                separatedButtonActionPerformed(evt);
            }
        });
        northPanel.add(separatedButton);

        northPanel.add(filler5);

        add(northPanel, BorderLayout.PAGE_START);

        mainParentPanel.setBackground(new java.awt.Color(255, 255, 255));
        mainParentPanel.setLayout(new CardLayout());

        dayPanel.setLayout(new BorderLayout());

        topDayPanel.setLayout(new BorderLayout());

        topDayLeftPanel.setBackground(java.awt.Color.white);
        topDayLeftPanel.setPreferredSize(new java.awt.Dimension(46, 10));
        topDayLeftPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 7));

        yearLabel.setFont(new java.awt.Font("Dialog", 0, 10));
        yearLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        yearLabel.setText(String.valueOf(new GregorianCalendar().get(Calendar.YEAR)));
        topDayLeftPanel.add(yearLabel);

        allDayLabel.setFont(new java.awt.Font("Dialog", 0, 10));
        allDayLabel.setForeground(new java.awt.Color(161, 161, 161));
        allDayLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        allDayLabel.setText("all-day");
        topDayLeftPanel.add(allDayLabel);

        topDayPanel.add(topDayLeftPanel, BorderLayout.WEST);

        topDayArea.setActivityPaintContext("top");
        topDayArea.setNorthDateHeader(dayDateHeader);
        // A fixed starting range for the day grid and the strip on top;
        // overviewDateAreaDateRangeChanged replaces it once the overview selection changes.
        topDayArea.setVisibleDateRangeString("20070916T000000000-20070920T235959999");
        topDayArea.setWrapBoundary((Integer) null);
        topDayArea.setCategoryShowRoot(true);
        topDayArea.setDesignTimeHelp(false);
        topDayArea.setHorizontalGridLineShowFirst(true);
        topDayArea.setVerticalGridLineShowFirst(true);
        topDayArea.setVerticalGridLineShowLast(true);
        topDayPanel.add(topDayArea, BorderLayout.CENTER);

        topEndSpacer.setBackground(java.awt.Color.white);
        topEndSpacer.setPreferredSize(new java.awt.Dimension(13, 10));
        topDayPanel.add(topEndSpacer, BorderLayout.EAST);

        topDivider.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0, new java.awt.Color(200, 200, 200)));
        topDivider.setMinimumSize(new java.awt.Dimension(100, 4));
        topDivider.setPreferredSize(new java.awt.Dimension(100, 4));
        topDivider.setLayout(new FlowLayout(FlowLayout.LEFT, 50, 0));
        topDayPanel.add(topDivider, BorderLayout.SOUTH);

        dayPanel.add(topDayPanel, BorderLayout.NORTH);

        dayDateArea.setActivityPaintContext("day");
        dayDateArea.setPrimaryDimension(1);
        dayDateArea.setPrimaryDimensionCellType(46);
        dayDateArea.setPrimaryDimensionCellTypeCount(30);
        dayDateArea.setPrimaryDimensionLayout(dayLayout);
        dayDateArea.setVisibleDateRangeString("20070916T000000000-20070920T235959999");
        dayDateArea.setWestDateHeader(dayTimeHeader);
        dayDateArea.setWrapBoundary(44);
        dayDateArea.setCategoryShowRoot(true);
        dayDateArea.setDesignTimeHelp(false);
        dayDateArea.setHorizontalGridLineShowFirst(true);
        dayDateArea.setHorizontalGridLineShowLast(true);
        dayDateArea.setMouseOverActivitiesOntop(true);
        dayDateArea.setSelectedActivitiesOntop(true);
        dayDateArea.setSelectionBoundaryType(46);
        dayDateArea.setSelectionType(1);
        dayDateArea.setShowNoFitIcon(true);
        dayDateArea.setVerticalGridLineShowFirst(true);
        dayDateArea.addDateChangeListener(new DateChangeListener() {
            public void dateRangeChanged(DateChangeEvent evt) {
                dayDateAreaDateRangeChanged(evt);
            }
        });
        // Handles plain clicks on the day area: clearing the selection on empty space and sending
        // double clicks on an activity to the listeners.
        dayDateArea.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                dayDateAreaMouseClicked(evt);
            }
        });

        dayPanel.add(dayDateArea, BorderLayout.CENTER);

        mainParentPanel.add(dayPanel, "day");

        monthDateArea.setActivityPaintContext("week");
        monthDateArea.setNorthDateHeader(weekDateHeader);
        monthDateArea.setSecondaryDimensionLayout(monthLayout);
        monthDateArea.setDesignTimeHelp(false);
        monthDateArea.setHorizontalGridLineShowFirst(true);
        monthDateArea.setLabelDateFormat("d");
        monthDateArea.setLabelFirstDateFormat("d");
        monthDateArea.setLabelFont(new Font("SansSerif", Font.PLAIN, 10));
        monthDateArea.setLabelForeground(new java.awt.Color(48, 48, 48));
        monthDateArea.setLabelPlaceRect(new AbsRect(new AtStart(0.0F), new AtStart(0.0F), new AtEnd(0.0F), null, null, null, null));
        monthDateArea.setLayoutOptimizeBoundary(43);
        monthDateArea.setSelectionType(1);
        monthDateArea.addDateChangeListener(new DateChangeListener() {
            public void dateRangeChanged(DateChangeEvent evt) {
                monthDateAreaDateRangeChanged(evt);
            }
        });

        mainParentPanel.add(monthDateArea, "month");

        add(mainParentPanel, BorderLayout.CENTER);

    }//GEN-END:initComponents

    private void weekButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_weekButtonActionPerformed
        // The picker date is re-selected only while canAdd is true. The range type passed to
        // setMode is what sets the overview selection size.
        if (canAdd)
            overviewDateArea.getDateArea().setSelectedRange(new DateRange(jDatePicker1.getSelectedDate().getTime(), 44, 1, null, null));
        setMode(43);
    }//GEN-LAST:event_weekButtonActionPerformed

    private void monthButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_monthButtonActionPerformed
        if (canAdd)
            overviewDateArea.getDateArea().setSelectedRange(new DateRange(jDatePicker1.getSelectedDate().getTime(), 44, 1, null, null));
        setMode(42);
    }//GEN-LAST:event_monthButtonActionPerformed

    private void dayButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_dayButtonActionPerformed
        if (canAdd)
            overviewDateArea.getDateArea().setSelectedRange(new DateRange(jDatePicker1.getSelectedDate().getTime(), 44, 1, null, null));
        setMode(44);

    }//GEN-LAST:event_dayButtonActionPerformed

    private void monthDateAreaDateRangeChanged(DateChangeEvent evt) {//GEN-FIRST:event_monthDateAreaDateRangeChanged
    }//GEN-LAST:event_monthDateAreaDateRangeChanged

    private void catTreeInteractionOccured(com.miginfocom.ashape.interaction.InteractionEvent evt) {//GEN-FIRST:event_catTreeInteractionOccured

        // A change to a check box in the category tree rebuilds the current area's views, so
        // CatCheckedFilter is applied to the new check states.
        if ("checkClicked".equals(evt.getCommand().getValue())) {
            if (currentDateArea != null)
                currentDateArea.getDateArea().recreateActivityViews();
        }
    }//GEN-LAST:event_catTreeInteractionOccured

    private void activityMonthAShapeMouseInteracted(com.miginfocom.ashape.interaction.MouseInteractionEvent evt) {//GEN-FIRST:event_activityMonthAShapeMouseInteracted
    }//GEN-LAST:event_activityMonthAShapeMouseInteracted

    private void overviewDateAreaDateRangeChanged(DateChangeEvent evt) {//GEN-FIRST:event_overviewDateAreaDateRangeChanged
        // Only events of type 2 are copied over. The range goes to both the current area and the
        // top strip, and both are revalidated so their headers and grids pick up the new dates.
        if (evt.getType() == 2) {
            currentDateArea.getDateArea().setVisibleDateRange(evt.getNewRange());
            topDayArea.getDateArea().setVisibleDateRange(evt.getNewRange());
            currentDateArea.revalidate();
            topDayArea.revalidate();
        }
    }//GEN-LAST:event_overviewDateAreaDateRangeChanged

    private void todayButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_todayButtonActionPerformed
        // Setting the picker fires its change listener, which already moves the overview. The
        // selection is then set again to one unit of the current boundary type, built from a new
        // DateRange.
        jDatePicker1.setSelectedDate(ClientContext.getCurrentTime());
        DateRange todayRange = new DateRange();
        int bType = overviewDateArea.getSelectionBoundaryType();
        todayRange.setSize(bType, 1, 1000);
        overviewDateArea.getDateArea().setSelectedRange(todayRange);
    }//GEN-LAST:event_todayButtonActionPerformed

    private void separatedButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_separatedButtonActionPerformed
        // The category header that splits the day grid into employee columns is shown only while
        // the button is both selected and enabled.
        if (separatedButton.isSelected() && separatedButton.isEnabled()) {
            separatedButton.setForeground(java.awt.Color.WHITE);
            dayDateArea.setCategoryHeader(dayCategoryHeader);
        } else {
            separatedButton.setForeground(java.awt.Color.BLACK);
            dayDateArea.setCategoryHeader(null);
        }

        // Revalidation is needed because adding or removing the header changes where the date
        // area's bounds start.
        currentDateArea.revalidate(); // Placement of header and area bounds
    }//GEN-LAST:event_separatedButtonActionPerformed

    private void dayDateAreaDateRangeChanged(DateChangeEvent evt) {//GEN-FIRST:event_dayDateAreaDateRangeChanged
        // Nothing happens unless canAdd is true. Type 1 events update newCreatedAct while the user
        // drags out a range, and a type 2 event marks it selected and asks the listeners to create
        // an appointment for its start and end.
        if (canAdd) {
            if (evt.getType() == 1) {
                if(newCreatedAct != null) {
                    // spans more than 45 minutes
                    if(evt.getNewRange().getMillisSpanned(false, false) > 2700000){
                        ActivityDepository.getInstance(dayDateArea.getActivityDepositoryContext()).removeBrokedActivity(newCreatedAct);
                        try {
                            // Errors from setBaseDateRange are swallowed; on failure the activity
                            // keeps its old range and is still added back to the depository.
                            newCreatedAct.setBaseDateRange(evt.getNewRange());
                        } catch (Exception e) {
                        }

                        newCreatedAct.setSummary(getAppointmentMemo(curOperateAppointmentInfo));
                        ActivityDepository.getInstance(dayDateArea.getActivityDepositoryContext()).addBrokedActivity(newCreatedAct, this, 3);
                    } else {
                        try {
                            newCreatedAct.setBaseDateRange(evt.getNewRange());
                        } catch (Exception e) {
                        }
                    }
                }
            } else if (evt.getType() == 2 && newCreatedAct != null) {
                newCreatedAct.getStates().setStates(2, true);
                Date start = newCreatedAct.getBaseDateRange().getStartTime();
                Date end = newCreatedAct.getBaseDateRange().getEndTime();
                fireOnAddAppointment(start, end);
            }
        }
    }//GEN-LAST:event_dayDateAreaDateRangeChanged

    private void dayDateAreaMouseClicked(MouseEvent evt) {//GEN-FIRST:event_dayDateAreaMouseClicked
        // An empty click clears curSelectedAct and sends null as the selection. A double click on
        // an activity sends the appointment with the same ID, which is null when the ID is not in
        // appointmentList.
        DefaultDateArea dateArea = (DefaultDateArea) evt.getSource();
        ActivityView view = dateArea.getActivityViewAt(evt.getX(), evt.getY());
        if (view == null) {
            curSelectedAct = null;
            fireOnSelectedAppointment(null);
        } else if (evt.getClickCount() == 2) {
            fireOnDoubleClickAppointment(getAppointmentById((String) view.getModel().getID()));
        }
    }//GEN-LAST:event_dayDateAreaMouseClicked

    /**
     * Initializes some of the date areas
     */
    private void initComps() {
        // Fonts are derived 2 points smaller than the default font, and heights are scaled by the
        // look-and-feel scale factor. Example: a month-label row is the font height plus 14 times
        // that factor.
        Font monthFont = NazcaLAFTool.getDefaultFont().deriveFont(NazcaLAFTool.getDefaultFont().getSize2D() - 2f);
        overviewWestHeader.setHeaderRows(new CellDecorationRow[]{new CellDecorationRow(42,
                new DateFormatList("MMM", (String[]) null), //NON-NLS
                new AtFixed((float) (GraphicsTool.calFontHeight(monthFont) + 14 * NazcaLAFTool.getScaleFact())),
                new AbsRect(new AtStart(0), new AtStart(0), new AtEnd(0), new AtEnd(0), null, null, null),
                new Paint[]{Color.decode("#c4c9cc")}, new Paint[]{new Color(255, 255, 255)}, new DefaultRepetition(0, 1, null, null), new Font[]{NazcaLAFTool.getDefaultFont()},
                new Integer[]{null}, new AtFraction(0.5f), new AtFraction(0.8f))
        }); //NON-NLS
        overviewWestHeader.setBackgroundPaint(new Color(160, 160, 160));
        overviewWestHeader.setGridLineExceptions(new GridLineException[]{new OffsetException(new GridLineRepetition(0, Integer.MAX_VALUE, null, null, 0, (String) null, null, null))});
        overviewWestHeader.setLabelRotation(3);
        overviewWestHeader.setTextAntiAlias(9);

        Font weekDayFont = NazcaLAFTool.getDefaultFont().deriveFont(NazcaLAFTool.getDefaultFont().getSize2D() - 2f);
        // JKDateFormatList removes the weekday prefix, so the overview column headers stay narrow.
        overviewNorthHeader.setHeaderRows(new CellDecorationRow[]{new CellDecorationRow(44,
                new JKDateFormatList("3E"), //NON-NLS
                new AtFixed((float) (GraphicsTool.calFontHeight(weekDayFont) + 4 * NazcaLAFTool.getScaleFact())),
                new AbsRect(new AtStart(0), new AtStart(0), new AtEnd(0), new AtEnd(0), null, null, null),
                (Paint[]) null, new Paint[]{NLAFTheme.FONT_COLOR_DEFAULT}, new DefaultRepetition(0, 1, null, null), new Font[]{weekDayFont},
                new Integer[]{null}, new AtFraction(0.5f), new AtFraction(0.90000004f))

        }); //NON-NLS
        overviewNorthHeader.setExpandToCorner(3);
        overviewNorthHeader.setTextAntiAlias(9);

        // Overview rows are 15 pixels plus 10 times the scale factor.
        overviewVerticalLayout.setRowSizeNormal(new SizeSpec(new AtFixed(15 + 10 * NazcaLAFTool.getScaleFact()), null, null));

        activityDayAShape.setBackground(new Color(235, 236, 240));

        activityDayAShape.setOutlinePaint(new Color(191, 197, 204));
        activityDayAShape.setShadowPaint(new java.awt.Color(0, 0, 0, 213));
        activityDayAShape.setShadowPlaceRect(new AbsRect(new AtStart(0), new AtStart(0), new AtEnd(0), new AtEnd(0), null, null, new java.awt.Insets(0, 1, 2, 1)));
        activityDayAShape.setTextPlaceRect(new AbsRect(new AtStart(3), new AtStart(4), new AtEnd(0), new AtEnd(0), null, null, null));
        activityDayAShape.setTextFont(NazcaLAFTool.getDefaultFont());

        activityMonthAShape.setTextFont(NazcaLAFTool.getDefaultFont());
        // The month background and text are both limited to one font height from the top, so a
        // month activity shows as a single-line bar.
        activityMonthAShape.setBackgroundPlaceRect(new AbsRect(new AtStart(0), new AtStart(0), new AtEnd(1), new AtEnd((float) GraphicsTool.calFontHeight(NazcaLAFTool.getDefaultFont())), null, null, null));
        activityMonthAShape.setOutlinePaint(new Color(191, 194, 204));
        activityMonthAShape.setTitleAlignX(new AtStart(5));
        activityMonthAShape.setTitleAlignY(new AtStart(0));
        activityMonthAShape.setTitleForeground(new Color(80, 80, 120));
        activityMonthAShape.setTitlePlaceRect(new AbsRect(new AtStart(0), new AtStart(0), new AtEnd(0), new AtEnd(0), null, null, null));
        activityMonthAShape.setTextPlaceRect(new AbsRect(new AtStart(0), new AtStart(0), new AtEnd(1), new AtEnd((float) GraphicsTool.calFontHeight(NazcaLAFTool.getDefaultFont())), null, null, null));

        weekLayout.setRowSizeNormal(new SizeSpec(new AtFixed(80), null, null));

        weekDateHeader.setHeaderRows(new CellDecorationRow[]{
                new CellDecorationRow(48,
                        new DateFormatList("MMMM yyyy", (String[]) null), //NON-NLS
                        new AtFraction(1),
                        new AbsRect(new AtStart(0), new AtStart(0), new AtEnd(0), new AtEnd(0), null, null, null),
                        (Paint[]) null, new Paint[]{NLAFTheme.FONT_COLOR_DEFAULT}, null, new Font[]{NazcaLAFTool.getDefaultFont()},
                        new Integer[]{null}, new AtFraction(0.5f), new AtFraction(0.5f)),

                new CellDecorationRow(44,
                        new DateFormatList("EEEE", (String[]) null), //NON-NLS
                        new AtFixed(21),
                        new AbsRect(new AtStart(0), new AtStart(0), new AtEnd(0), new AtEnd(0), null, null, null),
                        (Paint[]) null, new Paint[]{NLAFTheme.FONT_COLOR_DEFAULT}, new DefaultRepetition(0, 1, null, null), new Font[]{NazcaLAFTool.getDefaultFont()},
                        new Integer[]{null}, new AtFraction(0.5f), new AtFraction(0.5f)),
        });
        weekDateHeader.setBackgroundPaint(new java.awt.Color(255, 255, 255));

        dayLayout.setCompressRowsFormat(1);
        // Normal day-grid rows are 20 times the scale factor; the compressed early and late rows
        // stay at the 5 pixels set in initComponents.
        dayLayout.setRowSizeNormal(new SizeSpec(new AtFixed(20 * NazcaLAFTool.getScaleFact()), null, null));

        dayDateHeader.setHeaderRows(new CellDecorationRow[]{
                new CellDecorationRow(44,
                        new DateFormatList("EEE, MMM d|EEE|1E", (String[]) null), //NON-NLS
                        new AtFixed(25),
                        new AbsRect(new AtStart(0), new AtStart(0), new AtEnd(0), new AtEnd(0), null, null, null),
                        (Paint[]) null, new Paint[]{NLAFTheme.FONT_COLOR_DEFAULT}, new DefaultRepetition(0, 1, null, null), new Font[]{NazcaLAFTool.getDefaultFont()},
                        new Integer[]{null}, new AtFraction(0.5f), new AtFraction(0.5f)),
        });
        dayDateHeader.setBackgroundPaint(new java.awt.Color(255, 255, 255));
        dayDateHeader.setTextAntiAlias(9);

        yearConnector.setBoundaryType(41);

        // Time labels on the left use "H.mm" and are aligned 3 pixels in from the right edge and 7
        // pixels above the cell start.
        dayTimeHeader.setHeaderRows(new CellDecorationRow[]{
                new CellDecorationRow(45,
                        new DateFormatList("H.mm", (String[]) null), //NON-NLS
                        new AtFixed(46),
                        new AbsRect(new AtStart(0), new AtStart(0), new AtEnd(0), new AtEnd(0), null, null, null),
                        (Paint[]) null, new Paint[]{NLAFTheme.FONT_COLOR_DEFAULT}, new DefaultRepetition(0, 1, new AtStart(2), null), new Font[]{NazcaLAFTool.getDefaultFont()},
                        new Integer[]{null}, new AtEnd(-3), new AtStart(-7))
        });
        dayTimeHeader.setBackgroundPaint(new java.awt.Color(255, 255, 255));
        // The $gridRowName$ template fills each column header of the split view with its grid row
        // name.
        dayCategoryHeader.setHeaderLevels(new DefaultSubRowLevel[]{

                new DefaultSubRowLevel("$gridRowName$",
                        new AtFixed(15),
                        new AbsRect(new AtStart(0), new AtStart(0), new AtEnd(0), new AtEnd(0), null, null, null),
                        (Paint[]) null, new Paint[]{NLAFTheme.FONT_COLOR_DEFAULT}, null,
                        999,
                        new Font[]{NazcaLAFTool.getDefaultFont()},
                        new Integer[]{null}, new AtFraction(0.5f), new AtStart(2), 1, 0)
        });
        dayCategoryHeader.setBackgroundPaint(new java.awt.Color(255, 255, 255));

        topDayAShape.setShadowPaint(new java.awt.Color(0, 0, 0, 213));
        topDayAShape.setShadowPlaceRect(new AbsRect(new AtStart(0), new AtStart(0), new AtEnd(0), new AtEnd(0), null, null, new java.awt.Insets(0, 1, 2, 1)));
        topDayAShape.setTitleAlignX(new AtStart(2));
        topDayAShape.setTitleAlignY(new AtStart(1));
        topDayAShape.setTextFont(NazcaLAFTool.getDefaultFont());
        topDayAShape.setTitleFont(NazcaLAFTool.getDefaultFont());
        topDayAShape.setTextForeground(NLAFTheme.FONT_COLOR_DEFAULT);

        overviewDateArea.setNorthDateHeader(overviewNorthHeader);
        overviewDateArea.setWestDateHeader(overviewWestHeader);
        overviewDateArea.setSecondaryDimensionLayout(overviewVerticalLayout);
        overviewDateArea.setDividerPaint(Color.decode("#9fa6aa"));
        overviewDateArea.setHorizontalGridLinePaintEven(Color.decode("#EEEEEE"));
        overviewDateArea.setHorizontalGridLinePaintOdd(Color.decode("#EEEEEE"));
        overviewDateArea.setLabelNowBackground(Color.decode("#5FACEA"));
        overviewDateArea.setSelectionBoundaryType(42);
        overviewDateArea.setSelectionMousePressedPaint(Color.decode("#EFF7FD"));
        overviewDateArea.setSelectionPaint(Color.decode("#EFF7FD"));
        overviewDateArea.setSelectionType(1);
        overviewDateArea.setVerticalGridLinePaintEven(Color.decode("#EEEEEE"));
        overviewDateArea.setVerticalGridLinePaintOdd(Color.decode("#EEEEEE"));
        overviewDateArea.setLabelFont(NazcaLAFTool.getDefaultFont());
        overviewDateArea.setLabelForeground(Color.decode("#969ba0"));

        // The top strip rounds activities to the boundary type used by the day button, so
        // whole-day activities fill full day cells.
        topDayArea.setActivityLayouts(new ActivityLayout[]{
                new TimeBoundsLayout(new AtFixed(1), new AtStart(1), new AtEnd(-1), new AtStart(1), new AtEnd(0), 2, new AtFixed(16), null, null, new String[]{"TimeBounds"}, new BoundaryRounder(44, true, true, false, null, null, 0))
        });
        topDayArea.setHorizontalGridLinePaintEven(new java.awt.Color(204, 204, 204));
        topDayArea.setHorizontalGridLinePaintOdd(new java.awt.Color(204, 204, 204));
        topDayArea.setHorizontalGridLineShowFirst(true);
        topDayArea.setVerticalGridLinePaintEven(new java.awt.Color(204, 204, 204));
        topDayArea.setVerticalGridLinePaintOdd(new java.awt.Color(204, 204, 204));

        topDayArea.setFont(NazcaLAFTool.getDefaultFont());
        topDayArea.setLabelFont(NazcaLAFTool.getDefaultFont());
        topDayArea.setForeground(NLAFTheme.FONT_COLOR_DEFAULT);
        topDayArea.setLabelForeground(NLAFTheme.FONT_COLOR_DEFAULT);

        topDivider.setFont(NazcaLAFTool.getDefaultFont());

        dayDateArea.setActivityLayouts(new ActivityLayout[]{
                new TimeBoundsLayout(new AtFraction(-0.5f), new AtStart(0), new AtEnd(0), new AtStart(-1), new AtEnd(1), -1, null, null, null, new String[]{"TimeBounds"}, null)
        });
        dayDateArea.setActivityPaintContext("day");
        dayDateArea.setPrimaryDimension(1);
        dayDateArea.setPrimaryDimensionCellType(46);
        dayDateArea.setPrimaryDimensionCellTypeCount(30);
        dayDateArea.setPrimaryDimensionLayout(dayLayout);
        dayDateArea.setVisibleDateRangeString("20070916T000000000-20070920T235959999");
        dayDateArea.setWestDateHeader(dayTimeHeader);
        dayDateArea.setWrapBoundary(44);
        dayDateArea.setHorizontalGridLinePaintEven(new java.awt.Color(204, 204, 204));
        dayDateArea.setHorizontalGridLinePaintOdd(new java.awt.Color(229, 229, 229));
        dayDateArea.setVerticalGridLinePaintEven(new java.awt.Color(204, 204, 204));
        dayDateArea.setVerticalGridLinePaintOdd(new java.awt.Color(204, 204, 204));
        dayDateArea.setFont(NazcaLAFTool.getDefaultFont());

        // The month area has two layouts: a time-bounds layout for activities and a flex-grid
        // layout below the 14-pixel day label.
        monthDateArea.setActivityLayouts(new ActivityLayout[]{
                new TimeBoundsLayout(new AtFixed(1), new AtStart(0), new AtEnd(0), new AtStart(14), new AtEnd(0), 0, new AtFixed(12), new AtFixed(8), null, new String[]{"TimeBounds"}, new BoundaryRounder(44, true, true, false, null, null, 0)),
                new FlexGridLayout(new AtStart(0), new AtStart(1), true, true, 1, null, 13, 1, 0, new AbsRect(new AtStart(0), new AtStart(14), new AtEnd(0), new AtEnd(0), null, null, null), new String[]{"FlexGrid"})
        });
        monthDateArea.setDividerPaint(new Color(161, 165, 180));
        monthDateArea.setHorizontalGridLinePaintEven(new java.awt.Color(204, 204, 204));
        monthDateArea.setHorizontalGridLinePaintOdd(new java.awt.Color(204, 204, 204));
        monthDateArea.setHorizontalGridLineShowFirst(true);
        monthDateArea.setLabelAlignX(new AtFraction(1));
        monthDateArea.setLabelAlignY(new AtStart(0));
        monthDateArea.setLabelAntiAlias(9);
        monthDateArea.setLabelDateFormat("d");
        monthDateArea.setLabelFirstDateFormat("d");
        monthDateArea.setLabelFont(NazcaLAFTool.getDefaultFont());
        monthDateArea.setLabelForeground(new java.awt.Color(48, 48, 48));
        monthDateArea.setLabelPlaceRect(new AbsRect(new AtStart(0), new AtStart(2), new AtEnd(-3), new AtStart(15), null, null, null)); // Tweak sub positions a little
        monthDateArea.setLayoutOptimizeBoundary(43);
        monthDateArea.setSelectionMousePressedPaint(new java.awt.Color(251, 248, 244));
        monthDateArea.setSelectionType(1);
        monthDateArea.setVerticalGridLinePaintEven(new java.awt.Color(204, 204, 204));
        monthDateArea.setVerticalGridLinePaintOdd(new java.awt.Color(204, 204, 204));

        monthDateArea.setLabelFont(NazcaLAFTool.getDefaultFont());
        dayDateArea.setVerticalGridLinePaintEven(new java.awt.Color(204, 204, 204));
        dayDateArea.setVerticalGridLinePaintOdd(new java.awt.Color(204, 204, 204));

        yearLabel.setFont(NazcaLAFTool.getDefaultFont());
        allDayLabel.setFont(NazcaLAFTool.getDefaultFont());

        todayButton.setUI(new AppointmentCalPaneButtonUI());
        dayButton.setUI(new AppointmentCalPaneToggleButtonUI());
        weekButton.setUI(new AppointmentCalPaneToggleButtonUI());
        monthButton.setUI(new AppointmentCalPaneToggleButtonUI());

        separatedButton.setVisible(false);

        // The month toggle is hidden, so the month card is reached only when code selects
        // monthButton.
        monthButton.setVisible(false);
    }

    /**
     * The activity takes the appointment's ID, so every activity of one appointment shares that ID
     * and maps back through getAppointmentById. It is placed in the given job number's category
     * and added to the day area's depository and to the named one; after setData these are the
     * same name. Start and end times must not be null.
     */
    public DefaultActivity addActivityByAppointment(AppointmentInfo appointment, String jobNumber) {
        Date endTime = appointment.getEstimateEndTime();
        // A zero-length appointment is stretched to one hour so it gets a visible box. Example:
        // 14:00 to 14:00 becomes 14:00 to 15:00. Other ranges are used as they are.
        if (appointment.getEstimateStartTime().getTime() == endTime.getTime()) {
            endTime = DateUtil.addMinute2Date(endTime, 60);
        }
        ImmutableDateRange idr = new ImmutableDateRange(appointment.getEstimateStartTime().getTime(), endTime.getTime());
        DefaultActivity act;
        act = new DefaultActivity(idr, appointment.getId());

        act.setSummary(getAppointmentMemo(appointment));

        act.addCategoryID(jobNumber, -1);
        ActivityDepository.getInstance(dayDateArea.getActivityDepositoryContext()).addBrokedActivity(act, this, 3);
        ActivityDepository.getInstance(activityDepositoryInstanceName).addBrokedActivity(act, AppointmentCalPanel.class, 3);

        return act;
    }

    public void removeActivityByAppointment(AppointmentInfo appointment) {
        if (appointmentList != null) {
            // Removes the first list entry equal to the given appointment, using
            // AppointmentInfo.equals.
            appointmentList.remove(appointment);
        }


        // Builds a new activity with the appointment's ID and estimated range and passes it to
        // removeBrokedActivity in both depositories. No one-hour stretch is applied here for a
        // zero-length appointment.
        ImmutableDateRange idr = new ImmutableDateRange(appointment.getEstimateStartTime().getTime(), appointment.getEstimateEndTime().getTime());
        DefaultActivity act = new DefaultActivity(idr, appointment.getId());
        ActivityDepository.getInstance(dayDateArea.getActivityDepositoryContext()).removeBrokedActivity(act);
        ActivityDepository.getInstance(activityDepositoryInstanceName).removeBrokedActivity(act);
    }

    /**
     * 删除Activity
     *
     * @param activityName
     */
    public void removeAllActivity(String activityName) {
        // 如果activityName是当前实例名称，则同时清空日视图的ActivityDepository
        if (!StringUtil.isEmpty(activityName) && activityName.equals(activityDepositoryInstanceName)) {
            // The named depository is cleared on every call. The day area's depository is cleared
            // as well only when the given name equals the current instance name.
            ActivityDepository.getInstance(dayDateArea.getActivityDepositoryContext()).removeAllBrokedActivities();
        }
        ActivityDepository.getInstance(activityDepositoryInstanceName).removeAllBrokedActivities();
    }

    /**
     * 删除预约活动，同时清空预约列表
     *
     * @param activityName
     */
    public void clearActivityAndAppointmentList(String activityName) {
        // For each server entry of each appointment, an activity with the appointment's ID and
        // range is removed from the named depository. When the name matches, the day area's whole
        // depository is cleared on each entry. Appointments without server entries are not
        // removed. The list is cleared at the end, and activityName must not be null once an entry
        // is processed.
        if (appointmentList != null && appointmentList.size() > 0) {
            for (AppointmentInfo appointment : appointmentList) {
                List<AppointmentServerInfo> list = appointment.getAppointmentServerInfoList();
                if (list != null && list.size() > 0) {
                    for (AppointmentServerInfo info : list) {
                        ImmutableDateRange idr = new ImmutableDateRange(appointment.getEstimateStartTime().getTime(), appointment.getEstimateEndTime().getTime());
                        DefaultActivity act = new DefaultActivity(idr, appointment.getId());
                        // 如果activityName是当前实例名称，则清空日视图的ActivityDepository
                        if (activityName.equals(activityDepositoryInstanceName)) {
                            ActivityDepository.getInstance(dayDateArea.getActivityDepositoryContext()).removeAllBrokedActivities();
                        }
                        ActivityDepository.getInstance(activityDepositoryInstanceName).removeBrokedActivity(act);
                    }
                }
            }

            // 清空预约列表
            appointmentList.clear();
        }
    }

    /**
     * Widget fields; initComponents assigns each of them, so they are null until it has run and
     * replaced when initAll runs it again.
     */
    private javax.swing.JLabel allDayLabel;
    private javax.swing.JToggleButton dayButton;
    private javax.swing.JToggleButton monthButton;
    private ActivityAShapeBean topDayAShape;
    private DateAreaBean topDayArea;
    private ActivityAShapeBean activityMonthAShape;
    private javax.swing.JPanel dayPanel;
    private GridDimensionLayoutBean overviewVerticalLayout;
    private javax.swing.JToggleButton separatedButton;
    private javax.swing.JLabel yearLabel;
    private DateAreaBean overviewDateArea;
    private javax.swing.JPanel mainParentPanel;
    private GridDimensionLayoutBean weekLayout;
    private DateHeaderBean weekDateHeader;
    private javax.swing.JButton todayButton;
    private DateHeaderBean overviewWestHeader;
    private DateHeaderBean overviewNorthHeader;
    private javax.swing.JPanel topDayPanel;
    private DateAreaBean monthDateArea;
    private javax.swing.JPanel topDayLeftPanel;
    private PaintPanelBean northPanel;
    private ActivityAShapeBean activityDayAShape;
    private com.mitavio.ui.JDatePicker jDatePicker1;
    private javax.swing.JToggleButton weekButton;
    private javax.swing.JPanel topEndSpacer;
    private PaintPanelBean topDivider;
    private javax.swing.Box.Filler filler5;
    private javax.swing.Box.Filler filler6;
    private javax.swing.Box.Filler filler7;
    private javax.swing.Box.Filler filler8;
    private GridDimensionLayoutBean monthLayout;
    private GridDimensionLayoutBean dayLayout;
    private javax.swing.Box.Filler filler2;
    private javax.swing.Box.Filler filler3;
    private DateAreaBean dayDateArea;
    private NorthCategoryHeaderBean dayCategoryHeader;
    private DateHeaderBean dayDateHeader;
    private DateHeaderBean dayTimeHeader;
    private DateGroupConnectorBean yearConnector;
    private JPanel weekOverviewPanel;
    private DateSpinnerBean dateSpinnerBean1;

    /**
     * Notifies the listeners about selected activities
     */
    private class ActivityInteractionListener implements InteractionListener {
        public void interactionOccured(InteractionEvent e) {
            // Only a "selectedPressed" command on an activity view coming from a mouse event
            // reports a selection. Other commands on views are ignored. Any interaction that is
            // not on a view or not from the mouse clears curSelectedAct and sends null.
            Object o = e.getInteractor().getInteracted();
            if (o instanceof ActivityView && e.getSourceEvent() instanceof MouseEvent) {
                Object commandValue = e.getCommand().getValue();
                if ("selectedPressed".equals(commandValue)) {
                    ActivityView actView = (ActivityView) o;

                    DefaultDateArea dateArea = (DefaultDateArea) (Object) actView.getContainer();

                    Activity act = actView.getModel();
                    String id = (String) act.getID();
                    // The looked-up appointment is null when the activity's ID is not in
                    // appointmentList, and the listeners receive that null.
                    AppointmentInfo appointment = getAppointmentById(id);
                    curSelectedAct = act;
                    fireOnSelectedAppointment(appointment);
                }
            } else {
                curSelectedAct = null;
                fireOnSelectedAppointment(null);
            }
        }
    }

    /**
     * 监听Activity选择事件
     *
     * @param listener
     */
    public void addAppointmentOfCalendarListener(AppointmentOfCalendarListener listener) {
        // contains uses the listener's equals, so an equal listener is not added twice.
        if (!appointmentListeners.contains(listener)) {
            appointmentListeners.add(listener);
        }
    }

    /**
     * 删除监听Activity选择事件
     *
     * @param listener
     */
    public void removeAppointmentOfCalendarListener(AppointmentOfCalendarListener listener) {
        if (appointmentListeners.contains(listener)) {
            appointmentListeners.remove(listener);
        }
    }

    /**
     * 事件
     *
     * @param info
     */
    private void fireOnDoubleClickAppointment(AppointmentInfo info) {
        // Listeners are called on the caller's thread in the order they were added. A listener
        // that throws stops the remaining ones from being called for that event.
        for (AppointmentOfCalendarListener listener : appointmentListeners) {
            listener.onDoubleClickAppointment(info);
        }
    }

    /**
     * 事件
     *
     * @param info
     */
    private void fireOnSelectedAppointment(AppointmentInfo info) {
        for (AppointmentOfCalendarListener listener : appointmentListeners) {
            listener.onSelectedAppointment(info);
        }
    }

    /**
     * 事件
     *
     * @param start
     * @param end
     */
    private void fireOnAddAppointment(Date start, Date end) {
        for (AppointmentOfCalendarListener listener : appointmentListeners) {
            // Only the range is reported. The listener has to create the appointment and can then
            // hand it back through setCurOperateAppointmentInfo.
            listener.onAddAppointment(start, end);
        }
    }

    /**
     * 事件
     *
     * @param info
     */
    private void fireOnUpdateAppointment(AppointmentInfo info) {
        for (AppointmentOfCalendarListener listener : appointmentListeners) {
            listener.onUpdateAppointment(info);
        }
    }

    /**
     * Stored by setCurCustomer; no other code in this class reads it.
     */
    private Customer curCustomer = null;   // 当前预约的顾客
    /**
     * Gates the create-by-dragging flow in dayDateAreaDateRangeChanged and the re-selection of the
     * picker date in the mode toggles.
     */
    private boolean canAdd = false;

    /**
     * Both values are replaced on every call, so passing false turns range creation off until the
     * next call.
     */
    public void setCurCustomer(Customer curCustomer, boolean canAdd) {
        this.curCustomer = curCustomer;
        this.canAdd = canAdd;
    }

    /**
     * 重写DateFormatList的format方法，把默认的星期几的内容格式化为 一、二 而不是 星期一、星期二
     */
    class JKDateFormatList extends DateFormatList {

        public JKDateFormatList(String pattern) {
            super(pattern);
        }

        @Override
        public String[] format(Locale locale, TimeZone timeZone, Date dateTime) {
            // Removes the two-character weekday prefix from each formatted label, leaving only the
            // day numeral, as the class comment describes.
            String[] result = super.format(locale, timeZone, dateTime);
            for (int i = 0; i < result.length; i++) {
                result[i] = result[i].replaceAll("星期", "");
            }

            return result;
        }
    }

    /**
     * Set when an activity is pressed and cleared when the selection is cleared. It is kept as the
     * activity, not the appointment.
     */
    private Activity curSelectedAct = null;

    /**
     * Has an effect on the calendar only after initAppointment or the drag flow has set
     * newCreatedAct. In that case the argument must not be null: its first non-empty job number
     * (or the no-technician ID) replaces all categories, and its summary and estimated range are
     * copied onto the activity, which is then marked selected.
     */
    public void setCurOperateAppointmentInfo(AppointmentInfo curOperateAppointmentInfo) {
        this.curOperateAppointmentInfo = curOperateAppointmentInfo;

        if (newCreatedAct != null) {
            List<AppointmentServerInfo> appServerInfos = curOperateAppointmentInfo.getAppointmentServerInfoList();
            // 无服务人员时，默认使用无技师的CATEGORY_ID
            String jobNumber = NO_EMPLOYEE_JOBNUMBER;
            if (appServerInfos != null && appServerInfos.size() > 0) {
                for (AppointmentServerInfo serverInfo : appServerInfos) {
                    if (!StringUtil.isEmpty(serverInfo.getJobNumber())) {
                        jobNumber = serverInfo.getJobNumber();
                        break;
                    }
                }
            }

            // 删除掉所有的CategoryID
            Object[] categoryIDs = newCreatedAct.getCategoryIDs();
            for (Object categoryID : categoryIDs) {
                newCreatedAct.removeCategoryID(categoryID);
            }

            newCreatedAct.addCategoryID(jobNumber, -1);
            newCreatedAct.setSummary(getAppointmentMemo(curOperateAppointmentInfo));
            try {
                // A vetoed range change is printed and skipped; the activity keeps its old range
                // but still gets the new category, summary and selected state.
                newCreatedAct.setBaseDateRange(new ImmutableDateRange(curOperateAppointmentInfo.getEstimateStartTime().getTime(),
                                curOperateAppointmentInfo.getEstimateEndTime().getTime()));
            } catch (PropertyVetoException e) {
                e.printStackTrace();
            }
            newCreatedAct.getStates().setStates(2, true);
        }
    }

    public void setDatePicker(Date date) {
        // Setting the picker fires its change listener, which moves the overview selection for the
        // currently selected mode.
        jDatePicker1.setSelectedDate(date);
    }

}
