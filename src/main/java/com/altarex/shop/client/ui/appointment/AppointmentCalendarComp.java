/*
 * Hosts an appointment calendar panel (AppointmentCalPanel) inside a split pane and passes its
 * events on to outside listeners. The left side is a card pane that shows either a component
 * supplied by the caller or the calendar's own overview and week views. The right side is a card
 * pane that switches between a waiting or message panel and the calendar content. Month navigation
 * from the overview date view or the date picker becomes one month-changed notification carrying
 * the first and last instant of the new month, tracked through curMonthDate. Selection, creation,
 * update and double-click events from the calendar are forwarded unchanged to registered
 * appointment listeners.
 */
package com.altarex.shop.client.ui.appointment;

import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.common.pojo.Customer;
import com.altarex.common.util.DateUtil;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.appointment.AppointmentOfCalendarListener;
import com.altarex.shop.client.listener.appointment.CalendarMonthChangedListener;
import com.miginfocom.util.dates.DateChangeEvent;
import com.miginfocom.util.dates.DateChangeListener;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.util.CardLayoutWrapper;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class AppointmentCalendarComp extends javax.swing.JPanel
{

    /**
     * Created in initUI, where its subcomponents are placed into this panel's own containers
     * instead of staying only inside it.
     */
    private AppointmentCalPanel calPanel;
    private List<AppointmentInfo> appointments;
    /**
     * Any date within the month last reported to month listeners; only its year and month are ever
     * compared, so the day part does not matter.
     */
    private Date curMonthDate;

    /**
     * Both listener lists are synchronized wrappers, so add and remove calls from different
     * threads keep the list consistent; add rejects duplicates.
     */
    private List<AppointmentOfCalendarListener> appointmentListeners;
    private List<CalendarMonthChangedListener> calendarListeners;
    private List<String> selectedEmpList;
    private CardLayoutWrapper wrap;
    private CardLayoutWrapper leftWrap;

    private Customer curCustomer = null;
    private String activityName;

    /**
     * Reference screen width; showAll uses it with resizeWeight to scale the split divider to the
     * real screen width.
     */
    private int basicWidth = 1680;
    private int basicHeight = 1050;
    private double resizeWeight = 0.35;

    /**
     * Creates new form AppointmentCalendarComp
     */
    public AppointmentCalendarComp()
    {
        // initComponents must run first because initUI wraps and fills the panes it creates.
        initComponents();
        appointments = new ArrayList<AppointmentInfo>();
        appointmentListeners = Collections.<AppointmentOfCalendarListener>synchronizedList(new ArrayList<AppointmentOfCalendarListener>());
        calendarListeners = Collections.<CalendarMonthChangedListener>synchronizedList(new ArrayList<CalendarMonthChangedListener>());
        initUI();
    }

    private void initUI()
    {
        Calendar cal = Calendar.getInstance();
        // Starts at today, so no month-changed event fires until the user moves to a different
        // month.
        curMonthDate = cal.getTime();
        wrap = new CardLayoutWrapper(rightCardPane);
        // The calendar content stays hidden behind the waiting card until showSuccess switches to
        // CONTENT.
        wrap.show("WAIT");
        leftWrap = new CardLayoutWrapper(leftCardPane);

        calPanel = new AppointmentCalPanel();
        // The calendar's top bar goes on the north edge of the outer right pane, above the card
        // pane, so it stays visible while the wait card is shown.
        rightMgmtPane.add(calPanel.getNorthPaintPanelBean(), BorderLayout.NORTH);
        rightPane.add(calPanel, BorderLayout.CENTER);

        calPanel.getOverviewDateView().addDateChangeListener(new DateChangeListener()
        {
            public void dateRangeChanged(DateChangeEvent e)
            {

                // A null selected range gives nothing to react to.
                if (calPanel.getOverviewDateView().getDateArea().getSelectedRange() != null)
                {
                    Date monthEndDate = calPanel.getOverviewDateView().getDateArea().getSelectedRange().getEndTime();
                    Date monthStartDate = calPanel.getOverviewDateView().getDateArea().getSelectedRange().getStartTime();
                    // Fires only when neither end of the selected range falls in the tracked
                    // month. Example: with March tracked, a range of Mar 28 to Apr 3 changes
                    // nothing, while Apr 1 to Apr 30 moves tracking to April and fires with
                    // April's first and last instants.
                    if (!(DateUtil.isSameYearAndMonth(monthStartDate, curMonthDate)
                            || DateUtil.isSameYearAndMonth(monthEndDate, curMonthDate)))
                    {
                        // The end date decides the new month, not the start, so a range that
                        // crosses a month boundary resolves to the later month.
                        curMonthDate = monthEndDate;
                        Date startDate = DateUtil.getMinTimeOfMonthByDate(monthEndDate);
                        Date endDate = DateUtil.getMaxTimeOfMonthByDate(monthEndDate);
                        fireOnMonthChanged(startDate, endDate);
                    }
                }
            }
        }, false);

        calPanel.getJDatePicker().addDateChangeListener(new ChangeListener()
        {
            @Override
            public void stateChanged(ChangeEvent e)
            {
                Date d = calPanel.getJDatePicker().getSelectedDate();

                // Compares year and month only, so picking another day in the same month fires
                // nothing.
                if (!DateUtil.isSameYearAndMonth(curMonthDate, d))
                {
                    curMonthDate = d;
                    Date startDate = DateUtil.getMinTimeOfMonthByDate(d);
                    Date endDate = DateUtil.getMaxTimeOfMonthByDate(d);
                    fireOnMonthChanged(startDate, endDate);
                }
            }
        });

        // Sends every calendar event on to this component's own listeners, so callers register
        // here instead of on the inner panel.
        calPanel.addAppointmentOfCalendarListener(new AppointmentOfCalendarListener()
        {

            @Override
            public void onSelectedAppointment(AppointmentInfo info)
            {
                fireOnSelectedAppointment(info);
            }

            @Override
            public void onAddAppointment(Date startTime, Date endTime)
            {
                fireOnAddAppointment(startTime, endTime);
            }

            @Override
            public void onUpdateAppointment(AppointmentInfo info)
            {
                fireOnUpdateAppointment(info);
            }

            @Override
            public void onDoubleClickAppointment(AppointmentInfo info)
            {
                fireOnDoubleAppointment(info);
            }

        });
    }

    //是否展示全部
    public void showAll(boolean showAll, JComponent comp)
    {
        // When true, the caller's component fills the SHOW_ALL card. Otherwise the calendar's
        // overview date view and week overview move into the ONLY_SHOW_CALENDAR card; adding a
        // Swing component to a new parent removes it from its old one.
        if (showAll)
        {
            int screenWidth = (int) Toolkit.getDefaultToolkit().getScreenSize().getWidth();
            int screenHeight = (int) Toolkit.getDefaultToolkit().getScreenSize().getHeight();

            // Keeps the left side near the same pixel width across screens. Example: 0.35 * 1680 /
            // 1920 * scale factor 1.0 gives 0.30625, and on a screen 1680 pixels wide the weight
            // stays 0.35.
            jSplitPane1.setResizeWeight(resizeWeight * basicWidth / (screenWidth) * NazcaLAFTool.getScaleFact());

            jPanel1.add(comp, BorderLayout.CENTER);
            leftWrap.show("SHOW_ALL");

        }
        else
        {
            jSplitPane1.setResizeWeight(0.25);
            // In this layout the date picker is hidden, which leaves the overview date view as the
            // month navigator.
            calPanel.getJDatePicker().setVisible(false);
            leftPane.add(calPanel.getOverviewDateView(), BorderLayout.CENTER);
            leftPane.add(calPanel.getWeekOverviewPanel(), BorderLayout.NORTH);
            leftWrap.show("ONLY_SHOW_CALENDAR");
        }
    }

    /**
     * Stores the data, then does one of two things. With isChangeData false it does a first load
     * through showCalendarPanel. With isChangeData true it clears the calendar's activity and
     * appointment data for the given name, then sets and initializes the new appointments, and
     * curMonthDate is left as it was.
     */
    public void setData(List<AppointmentInfo> appointments, boolean isChangeData, List<String> selectedEmpList, String name)
    {
        this.appointments = appointments;
        this.selectedEmpList = selectedEmpList;
        this.activityName = name;
        if (!isChangeData)
        {
            showCalendarPanel(name);
        }
        else
        {
            calPanel.clearActivityAndAppointmentList(name);
            calPanel.removeAllActivity(name);
            calPanel.setAppointments(appointments, selectedEmpList);//设置预约数据
            calPanel.initAppointment();
        }
    }

    /**
     * Uses the activity name from the last setData call, which is null before any setData.
     */
    public void clearAll()
    {
        if (calPanel != null)
        {
            calPanel.clearActivityAndAppointmentList(activityName);
            calPanel.removeAllActivity(activityName);
        }
    }

    private void showCalendarPanel(String name)
    {
        calPanel.setData(appointments, selectedEmpList, name);
        // Re-syncs the tracked month from the calendar's date spinner after loading, so later
        // month checks compare against the month the calendar actually shows.
        curMonthDate = calPanel.getDateSpinnerBean().getDate().getTime();
    }

    public void setCurOperateAppointmentInfo(AppointmentInfo curOperateAppointmentInfo)
    {
        calPanel.setCurOperateAppointmentInfo(curOperateAppointmentInfo);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {

        generalMessagePanel2 = new com.altarex.shop.client.ui.GeneralMessagePanel();
        jSplitPane1 = new javax.swing.JSplitPane();
        leftCardPane = new javax.swing.JPanel();
        leftPane = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        rightMgmtPane = new javax.swing.JPanel();
        rightCardPane = new javax.swing.JPanel();
        nWaitingPanel1 = new com.mitavio.ui.NWaitingPanel();
        rightPane = new javax.swing.JPanel();

        generalMessagePanel2.setText("暂无预约");

        javax.swing.GroupLayout generalMessagePanel2Layout = new javax.swing.GroupLayout(generalMessagePanel2);
        generalMessagePanel2.setLayout(generalMessagePanel2Layout);
        generalMessagePanel2Layout.setHorizontalGroup(
            generalMessagePanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 328, Short.MAX_VALUE)
        );
        generalMessagePanel2Layout.setVerticalGroup(
            generalMessagePanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 298, Short.MAX_VALUE)
        );

        setLayout(new java.awt.BorderLayout());

        jSplitPane1.setResizeWeight(0.25);

        leftCardPane.setLayout(new java.awt.CardLayout());

        leftPane.setLayout(new java.awt.BorderLayout());
        leftCardPane.add(leftPane, "ONLY_SHOW_CALENDAR");

        jPanel1.setLayout(new java.awt.BorderLayout());
        leftCardPane.add(jPanel1, "SHOW_ALL");

        jSplitPane1.setLeftComponent(leftCardPane);

        rightMgmtPane.setPreferredSize(new java.awt.Dimension(0, 0));
        rightMgmtPane.setLayout(new java.awt.BorderLayout());

        rightCardPane.setLayout(new java.awt.CardLayout());
        rightCardPane.add(nWaitingPanel1, "WAIT");

        rightPane.setLayout(new java.awt.BorderLayout());
        rightCardPane.add(rightPane, "CONTENT");

        rightMgmtPane.add(rightCardPane, java.awt.BorderLayout.CENTER);

        jSplitPane1.setRightComponent(rightMgmtPane);

        add(jSplitPane1, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents


    /**
     * Duplicate registrations, judged by equals, are ignored.
     */
    public void addAppointmentOfCalendarListener(AppointmentOfCalendarListener lis)
    {
        if (!appointmentListeners.contains(lis))
        {
            appointmentListeners.add(lis);
        }
    }

    public void removeAppointmentOfCalendarListener(AppointmentOfCalendarListener lis)
    {
        if (appointmentListeners.contains(lis))
        {
            appointmentListeners.remove(lis);
        }
    }

    /**
     * Each fire method calls the listeners in registration order on the calling thread.
     */
    private void fireOnDoubleAppointment(AppointmentInfo info)
    {
        for (AppointmentOfCalendarListener lis : appointmentListeners)
        {
            lis.onDoubleClickAppointment(info);
        }
    }

    private void fireOnSelectedAppointment(AppointmentInfo info)
    {
        for (AppointmentOfCalendarListener lis : appointmentListeners)
        {
            lis.onSelectedAppointment(info);
        }
    }

    private void fireOnAddAppointment(Date start, Date end)
    {
        for (AppointmentOfCalendarListener lis : appointmentListeners)
        {
            lis.onAddAppointment(start, end);
        }
    }

    private void fireOnUpdateAppointment(AppointmentInfo info)
    {
        for (AppointmentOfCalendarListener lis : appointmentListeners)
        {
            lis.onUpdateAppointment(info);
        }
    }

    public void addCanendarMonthChangedListener(CalendarMonthChangedListener lis)
    {
        if (!calendarListeners.contains(lis))
        {
            calendarListeners.add(lis);
        }
    }

    public void removeCanendarMonthChangedListener(CalendarMonthChangedListener lis)
    {
        if (calendarListeners.contains(lis))
        {
            calendarListeners.remove(lis);
        }
    }

    private void fireOnMonthChanged(Date startTime, Date endTime)
    {
        for (CalendarMonthChangedListener lis : calendarListeners)
        {
            lis.onMonthChanged(startTime, endTime);
        }
    }

    /**
     * Disables the overview, week and north views for the duration of a load (showWait);
     * showSuccess and showFailed turn them back on.
     */
    private void setPaneEnabled(boolean b)
    {
        if (calPanel != null)
        {
            calPanel.getOverviewDateView().setEnabled(b);
            calPanel.getWeekOverviewPanel().setEnabled(b);
            calPanel.setNorthPaneEnabled(b);
        }
    }

    /**
     * A load cycle goes in this order: showWait before the request, then either showSuccess or
     * showFailed.
     */
    public void showWait()
    {
        setPaneEnabled(false);
        nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
        nWaitingPanel1.setIndeterminate(true);
        wrap.show("WAIT");
    }

    public void showSuccess()
    {
        setPaneEnabled(true);
        nWaitingPanel1.setIndeterminate(false);
        wrap.show("CONTENT");
    }

    /**
     * On failure the WAIT card stays in place, but the waiting panel switches to message mode with
     * the error text and code, and the calendar views are re-enabled.
     */
    public void showFailed(String errMsg, int errCode)
    {
        setPaneEnabled(true);
        nWaitingPanel1.setIndeterminate(false);
        nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
        wrap.show("WAIT");
    }

    /**
     * Keeps the customer here and passes it, together with canAdd, to the calendar panel.
     */
    public void setCurCustomer(Customer curCustomer, boolean canAdd)
    {
        this.curCustomer = curCustomer;
        calPanel.setCurCustomer(curCustomer, canAdd);
    }

    public void setDatePicker(Date date)
    {
        calPanel.setDatePicker(date);
    }


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private com.altarex.shop.client.ui.GeneralMessagePanel generalMessagePanel2;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JSplitPane jSplitPane1;
    /**
     * Card pane with the ONLY_SHOW_CALENDAR and SHOW_ALL cards, switched through leftWrap.
     */
    private javax.swing.JPanel leftCardPane;
    private javax.swing.JPanel leftPane;
    private com.mitavio.ui.NWaitingPanel nWaitingPanel1;
    /**
     * Card pane with the WAIT and CONTENT cards, switched through wrap.
     */
    private javax.swing.JPanel rightCardPane;
    private javax.swing.JPanel rightMgmtPane;
    private javax.swing.JPanel rightPane;
    // End of variables declaration//GEN-END:variables

}
