/*
 * Builds the form for creating or editing a shop appointment: visitor mobile and name, a start and
 * end time, a stacked list of service items and a memo, with OK/Cancel at the bottom. On
 * construction it starts a query for the selectable services. When that query returns, the item
 * list is rebuilt from the appointment given to setAppointmentInfo, so that call has to come
 * before the query completes. Changing the items or the times recomputes the end time and asks a
 * background agent how many appointments clash for the first item's job number; a positive count
 * shows a red label. OK validates the fields, assembles a copy of the appointment and starts the
 * save agent, which closes the enclosing dialog with the saved result on success.
 */
package com.altarex.shop.client.ui.appointment;

import com.altarex.common.enums.wechat.AppointmentSource;
import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.common.pojo.AppointmentServerInfo;
import com.altarex.common.pojo.Customer;
import com.altarex.common.pojo.ServerInfo;
import com.altarex.common.util.DateUtil;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.appointment.AddOrUpdateAppointmentAgent;
import com.altarex.shop.client.agent.cashier.GetConflictAppointmentInfoCountAgent;
import com.altarex.shop.client.agent.customer.QuerySelectServerProjectAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.HourAndMinuteOptionListener;
import com.altarex.shop.client.listener.appointment.AppointmentServerInfoItemDelListener;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.client.ui.laf.AppointServerItemButtonUI;
import com.altarex.shop.client.util.CommonValidationTool;
import com.altarex.shop.client.util.JTextFieldLimit;
import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NScrollablePanel;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.layout.BoxLayout2;
import com.mitavio.util.StringUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.border.EmptyBorder;

/**
 * 添加预约项面板
 *
 */
public class AddAppointmentInfoItemPanel extends javax.swing.JPanel {

    /**
     * Fixed height of the 追加服务 button: 40 times the look-and-feel scale factor, rounded up. With a
     * factor of 1.5 it is 60 pixels.
     */
    public static final int ADD_SERVER_BTN_PER_HEIGHT = (int) Math.ceil(40 * NazcaLAFTool.getScaleFact());

    /**
     * Shared by every instance. Formatting a Date and parsing the text back drops seconds and
     * milliseconds, so 10:15:42.300 becomes 10:15:00.000. This round trip is how every time in
     * this panel is cut to the minute.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd E HH:mm");
    /**
     * The appointment being edited. Adding or deleting a service item changes its server-info list
     * in place, while getAppointmentInfo works on a clone. It stays null until setAppointmentInfo
     * is called, and the add-service handler needs it set.
     */
    private AppointmentInfo appointmentInfo = null;

    /**
     * Maps each item's AppointmentServerInfo (null for a blank item) to its panel, in insertion
     * order. Its size decides whether delete buttons show, and its values are what setCompEnabled
     * toggles. Lookups depend on AppointmentServerInfo's equals and hashCode.
     */
    private Map<AppointmentServerInfo, AppointmentServerItemPanel> itemPaneMap = new LinkedHashMap<AppointmentServerInfo, AppointmentServerItemPanel>();
    private AddOrUpdateAppointmentAgent addOrUpdateAppointmentAgent = null;
    /**
     * Passed to the save agent on each OK; set through setIsUpdate before the user confirms.
     */
    private boolean isUpdate = false;

    /**
     * 开始时间，结束时间
     */
    private Date startTime = null;
    /**
     * Like startTime, written only by its picker listener, after the format-and-parse round trip
     * has dropped the seconds. It stays null until that picker reports.
     */
    private Date endTime = null;
    /**
     * Held false while initServerItemData rebuilds the items, so loaded items keep the stored end
     * time instead of recomputing it once per item.
     */
    private boolean isCalTime = false;//是否需要计算时间

    /**
     * 服务项目列表
     */
    private QuerySelectServerProjectAgent querySelectServerProjectAgent = null;
    /**
     * Replaced wholesale by the query result. Each item panel receives the list that is current
     * when it is constructed, so the placeholder built in initUI gets this initial empty list.
     */
    private List<ServerInfo> serverlist = new ArrayList<ServerInfo>();
    /**
     * Placeholder shown with a wait indicator while the services load. It is never put in
     * itemPaneMap, and initServerItemData's removeAll takes it off the pane.
     */
    private AppointmentServerItemPanel defaultItemPane = null;

    private GetConflictAppointmentInfoCountAgent getConflictAppointmentInfoCountAgent = null;
    /**
     * Like isCalTime, false during the rebuild so that adding items does not fire one conflict
     * query per item; initServerItemData then runs a single check at the end.
     */
    private boolean isCalConflict = false;

    /**
     * Order matters: initUI styles components that initComponents creates, and
     * initAgentAndListener attaches each agent's listener before starting the service query whose
     * result rebuilds the items.
     */
    public AddAppointmentInfoItemPanel() {
        initComponents();
        initUI();
        initAgentAndListener();
    }

    /**
     * Adjusts the generated layout. It pins the add button's height, stacks the service pane
     * vertically, installs JTextFieldLimit(512) as the memo's document, hides the date part of
     * both pickers and shows the placeholder item until the services load.
     */
    private void initUI() {
        addServerItemBtn.setMinimumSize(new Dimension(addServerItemBtn.getPreferredSize().width, ADD_SERVER_BTN_PER_HEIGHT));
        addServerItemBtn.setMaximumSize(new Dimension(addServerItemBtn.getPreferredSize().width, ADD_SERVER_BTN_PER_HEIGHT));
        addServerItemBtn.setPreferredSize(new Dimension(addServerItemBtn.getPreferredSize().width, ADD_SERVER_BTN_PER_HEIGHT));
        addServerItemBtn.setBorder(new EmptyBorder(0, 0, 0, 0));
        addServerItemBtn.setUI(new AppointServerItemButtonUI());

        nScrollableCenterPane.setScrollableWidth(NScrollablePanel.Size.VIEWPORT);
        // Replaces the empty GroupLayout that initComponents installed, so item panels added later
        // stack top to bottom.
        nScrollableServerPane.setLayout(new BoxLayout2(nScrollableServerPane, javax.swing.BoxLayout.Y_AXIS));
        nScrollableServerPane.setScrollableWidth(NScrollablePanel.Size.VIEWPORT);
        memoTxAr.setDocument(new JTextFieldLimit(512));
        startHourAndMinuteOptionPane.hideDatePic(true);
        endHourAndMinuteOptionPane.hideDatePic(true);

        // Built with no server info and the still-empty serverlist. Index 0 matches the first slot
        // in the pane.
        defaultItemPane = new AppointmentServerItemPanel(null, serverlist);
        defaultItemPane.showWait(true);
        defaultItemPane.setCloseBtnVisiable(false);
        defaultItemPane.setIdx(0);
        nScrollableServerPane.add(defaultItemPane);
        // Stays hidden until a conflict count above zero arrives.
        conflictLb.setVisible(false);
        conflictLb.setToolTipText("时间冲突");
    }

    /**
     * Seeds both pickers from the client's current time, with the end one hour later. Then it
     * wires the save, service and conflict agents and the OK/Cancel actions.
     */
    private void initAgentAndListener() {
        startHourAndMinuteOptionPane.setHourAndMinuteOptionListener(startTimeLis);
        Calendar sc = Calendar.getInstance();
        sc.setTime(ClientContext.getCurrentTime());
        startHourAndMinuteOptionPane.setOptionCalendar(sc);
        
        // Calendar is lenient by default, so 23:30 plus one hour rolls over to 00:30 the next day.
        sc.set(Calendar.HOUR_OF_DAY, sc.get(Calendar.HOUR_OF_DAY)+1);
        endHourAndMinuteOptionPane.setHourAndMinuteOptionListener(endTimeLis);
        endHourAndMinuteOptionPane.setOptionCalendar(sc);

        addOrUpdateAppointmentAgent = new AddOrUpdateAppointmentAgent();
        addOrUpdateAppointmentAgent.addListener(addAppointmentAgentLis);

        querySelectServerProjectAgent = new QuerySelectServerProjectAgent();
        querySelectServerProjectAgent.addListener(querySelectServerProjectAgentLis);
        // The only query started at construction; its success handler rebuilds the item list.
        querySelectServerProjectAgent.start();

        getConflictAppointmentInfoCountAgent = new GetConflictAppointmentInfoCountAgent();
        getConflictAppointmentInfoCountAgent.addListener(getConflictCountAgentListener);
        
        oKCancelPane.addOKCancelListener(new OKCancelPanelListener() {

            @Override
            public void onOKClicked() {
                // Saves only when every field check passes; otherwise infoValidata has already
                // shown the first error in the OK/Cancel bar.
                if (infoValidata()) {
                    // Assembled from the form fields on top of a clone of appointmentInfo, or on a
                    // new object if none was set.
                    AppointmentInfo info = getAppointmentInfo();
                    addOrUpdateAppointmentAgent.setArguments(info, info.getCustomer(), isUpdate);
                    addOrUpdateAppointmentAgent.start();
                }

            }

            @Override
            public void onCancelClicked() {
                // Closes the enclosing internal dialog if the panel sits in one; without a dialog
                // the click does nothing.
                NInternalDiag diag = NInternalDiag.findNInternalDiag(AddAppointmentInfoItemPanel.this);
                if (diag != null) {
                    diag.hideDiag();
                }
            }
        });
    }

    /**
     * Loads an appointment into the fields. The argument must not be null, since getMemo is called
     * on it at once. Name and mobile come from the appointment's own fields, and are set only when
     * it has a Customer. A missing start or end leaves that picker at its default. The service
     * items are not built here but when the service query succeeds.
     */
    public void setAppointmentInfo(AppointmentInfo appointmentInfo) {
        this.appointmentInfo = appointmentInfo;
        memoTxAr.setText(!StringUtil.isEmpty(appointmentInfo.getMemo()) ? appointmentInfo.getMemo() : null);
        if (appointmentInfo.getCustomer() != null) {
            cusNameTxFd.setText(appointmentInfo.getCustomerName());
            mobileTxFd.setText(appointmentInfo.getCustomerMobile());
        }

        Date start = appointmentInfo.getEstimateStartTime();
        Date end = appointmentInfo.getEstimateEndTime();

        // Round-trips through dateFormat to drop the seconds before the picker receives the time.
        if (start != null) {
            String dateStr = dateFormat.format(start);
            try {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(dateFormat.parse(dateStr));
                startHourAndMinuteOptionPane.setOptionCalendar(calendar);
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
        }

        if (end != null) {
            String dateStr = dateFormat.format(end);
            try {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(dateFormat.parse(dateStr));
                endHourAndMinuteOptionPane.setOptionCalendar(calendar);
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds the item pane from appointmentInfo: one panel per stored item, or one blank item
     * when the list is null or empty. With no appointmentInfo the pane is left empty. Both flags
     * stay false while building, so the stored end time is kept and no per-item conflict queries
     * fire.
     */
    private void initServerItemData() {
        isCalTime = false;
        isCalConflict = false;
        nScrollableServerPane.removeAll();
        if (appointmentInfo != null) {
            List<AppointmentServerInfo> appointmentServerInfoList = appointmentInfo.getAppointmentServerInfoList();
            if (appointmentServerInfoList != null && !appointmentServerInfoList.isEmpty()) {
                for (AppointmentServerInfo appointmentServerInfo : appointmentServerInfoList) {
                    buildAppointServerInfoItemPanel(appointmentServerInfo);
                }
            } else {
                buildAppointServerInfoItemPanel(null);
            }
        }
        isCalTime = true;
        isCalConflict = true;
        // One conflict check for the whole rebuilt list. The end time is not recomputed here, so a
        // loaded appointment keeps its saved end.
        calConflictAppointmentInfo();
    }

    /**
     * Builds the appointment to save on a clone of appointmentInfo, or on a new one, and marks it
     * as shop-sourced. Times come from startTime and endTime, which are null if the pickers never
     * reported. Items are read from the pane in display order, one entry per item panel.
     */
    private AppointmentInfo getAppointmentInfo() {
        AppointmentInfo info = appointmentInfo == null ? new AppointmentInfo() : appointmentInfo.clone();
        info.setAppointmentSource(AppointmentSource.shop);
        Customer customer = info.getCustomer();
        // Customers with a member level keep their stored name and mobile; for those, only the
        // appointment's own fields take the typed values.
        if (customer != null && customer.getMemberLevel() == null) {
            customer.setName(cusNameTxFd.getText().trim());
            customer.setMobile(mobileTxFd.getText().trim());
        }

        info.setCustomerName(cusNameTxFd.getText().trim());
        info.setCustomerMobile(mobileTxFd.getText().trim());
        info.setEstimateStartTime(startTime != null ? startTime : null);
        info.setEstimateEndTime(endTime != null ? endTime : null);
        info.setMemo(memoTxAr.getText().trim());

        List<AppointmentServerInfo> infos = new ArrayList<AppointmentServerInfo>();

        // Reads the pane rather than itemPaneMap, so the saved order matches what is shown.
        Component[] components = nScrollableServerPane.getComponents();
        for (Component component : components) {
            if (component instanceof AppointmentServerItemPanel) {
                AppointmentServerItemPanel itemPanel = (AppointmentServerItemPanel) component;
                AppointmentServerInfo appointmentServerInfo = itemPanel.getAppointmentServerInfo();
                infos.add(appointmentServerInfo);
            }
        }
        info.setAppointmentServerInfoList(infos);
        return info;
    }

    /**
     * Checks the fields top to bottom and stops at the first failure, showing its message and
     * marking that field red; each field that passes is reset to normal style. Example at 13:30:
     * empty mobile, name 张三, start 14:00 and end 15:00 returns true. An end of 13:59 would fail as
     * earlier than the start.
     */
    private boolean infoValidata() {
        // Mobile is optional: only non-blank input is matched against CommonValidationTool.MOBILE.
        if (!StringUtil.isEmpty(mobileTxFd.getText().trim())) {
            if (!Pattern.matches(CommonValidationTool.MOBILE, mobileTxFd.getText().trim())) {
                oKCancelPane.gotoErrorMode("手机号码格式有误");
                NComponentStyleTool.errorStyle(mobileTxFd);
                return false;
            }
        }
        NComponentStyleTool.normalStyle(mobileTxFd);

        if (StringUtil.isEmpty(cusNameTxFd.getText().trim())) {
            oKCancelPane.gotoErrorMode("到店人姓名不能为空");
            NComponentStyleTool.errorStyle(cusNameTxFd);
            return false;
        }
        // A trimmed name longer than 64 characters fails; exactly 64 passes.
        if ((!StringUtil.isEmpty(cusNameTxFd.getText().trim())) && (cusNameTxFd.getText().trim().length() > 64)) {
            oKCancelPane.gotoErrorMode("姓名不能超过64个字符");
            NComponentStyleTool.errorStyle(cusNameTxFd);
            return false;
        }
        NComponentStyleTool.normalStyle(cusNameTxFd);
        // "Now" is cut to the minute like startTime, so picking the current minute passes.
        Date nowTime = DateUtil.getMinSecondOfDate(new Date());
        if (startTime == null) {
            oKCancelPane.gotoErrorMode("请选择预计到店开始时间");
            NComponentStyleTool.errorStyle(startHourAndMinuteOptionPane);
            return false;
        }
        // Only a strictly earlier time fails, so a start in the current minute is accepted.
        if (startTime.getTime() < (nowTime.getTime())) {
            oKCancelPane.gotoErrorMode("预计到店开始时间不能小于当前时间");
            NComponentStyleTool.errorStyle(startHourAndMinuteOptionPane);
            return false;
        }
        NComponentStyleTool.normalStyle(startHourAndMinuteOptionPane);

        if (endTime == null) {
            oKCancelPane.gotoErrorMode("请选择预计到店结束时间");
            NComponentStyleTool.errorStyle(endHourAndMinuteOptionPane);
            return false;
        }
        if (endTime.getTime() < (nowTime.getTime())) {
            oKCancelPane.gotoErrorMode("预计到店结束时间不能小于当前时间");
            NComponentStyleTool.errorStyle(endHourAndMinuteOptionPane);
            return false;
        }
        // Only a strictly earlier time fails, so an end equal to the start passes.
        if (endTime.getTime() < (startTime.getTime())) {
            oKCancelPane.gotoErrorMode("结束时间不能小于开始时间");
            NComponentStyleTool.errorStyle(endHourAndMinuteOptionPane);
            return false;
        }
        NComponentStyleTool.normalStyle(endHourAndMinuteOptionPane);

        return true;
    }

    /**
     * This method is called from within the constructor to initialize the
     * form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel10 = new javax.swing.JLabel();
        timeLbl = new javax.swing.JLabel();
        jLabel11 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        nScrollableCenterPane = new com.mitavio.ui.NScrollablePanel();
        jLabel2 = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        nScrollableServerPane = new com.mitavio.ui.NScrollablePanel();
        addServerItemBtn = new javax.swing.JButton();
        jLabel7 = new javax.swing.JLabel();
        jScrollPane2 = new javax.swing.JScrollPane();
        memoTxAr = new javax.swing.JTextArea();
        jLabel3 = new javax.swing.JLabel();
        cusNameTxFd = new javax.swing.JTextField();
        mobileTxFd = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        startHourAndMinuteOptionPane = new com.altarex.shop.client.ui.common.HourAndMinuteOptionPanel();
        endHourAndMinuteOptionPane = new com.altarex.shop.client.ui.common.HourAndMinuteOptionPanel();
        jLabel5 = new javax.swing.JLabel();
        // Subclassed so the rounded red background is painted first and the normal label painting
        // then draws the white text on top.
        conflictLb = new javax.swing.JLabel() {
            @Override
            public void paint(Graphics g) {
                paintConflictLabel(g);
                super.paint(g);
            }
        };
        jLabel12 = new javax.swing.JLabel();
        oKCancelPane = new com.altarex.shop.client.ui.common.OKCancelPanel();

        jLabel10.setForeground(new java.awt.Color(255, 0, 0));
        jLabel10.setText("*");

        timeLbl.setText("4/20 周四 15:56");

        jLabel11.setForeground(new java.awt.Color(255, 0, 0));
        jLabel11.setText("*");

        // The form scrolls in the center, and the OK/Cancel bar takes the south edge.
        setMinimumSize(new java.awt.Dimension(500, 61));
        setPreferredSize(new java.awt.Dimension(500, 526));
        setLayout(new java.awt.BorderLayout());

        jScrollPane1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // No horizontal scrollbar, so the form scrolls only vertically.
        jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        nScrollableCenterPane.setScrollableWidth(com.mitavio.ui.NScrollablePanel.Size.VIEWPORT);

        jLabel2.setForeground(new java.awt.Color(151, 153, 153));
        jLabel2.setText("到店人");

        jLabel1.setForeground(new java.awt.Color(151, 153, 153));
        jLabel1.setText("服务信息");

        // This layout is temporary: initUI replaces it with BoxLayout2 after this method returns.
        javax.swing.GroupLayout nScrollableServerPaneLayout = new javax.swing.GroupLayout(nScrollableServerPane);
        nScrollableServerPane.setLayout(nScrollableServerPaneLayout);
        nScrollableServerPaneLayout.setHorizontalGroup(
            nScrollableServerPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        nScrollableServerPaneLayout.setVerticalGroup(
            nScrollableServerPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 96, Short.MAX_VALUE)
        );

        addServerItemBtn.setFont(addServerItemBtn.getFont().deriveFont(addServerItemBtn.getFont().getSize()+2f));
        addServerItemBtn.setText("追加服务");
        addServerItemBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addServerItemBtnActionPerformed(evt);
            }
        });

        jLabel7.setForeground(new java.awt.Color(151, 153, 153));
        jLabel7.setText("备注信息");
        jLabel7.setVerticalAlignment(javax.swing.SwingConstants.TOP);

        memoTxAr.setLineWrap(true);
        memoTxAr.setRows(5);
        jScrollPane2.setViewportView(memoTxAr);

        jLabel3.setText("手机号：");

        mobileTxFd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mobileTxFdActionPerformed(evt);
            }
        });

        jLabel4.setText("姓名：");

        jLabel5.setText("预约时段：");

        conflictLb.setForeground(new java.awt.Color(255, 255, 255));
        conflictLb.setText(" 有冲突 ");

        jLabel12.setForeground(new java.awt.Color(255, 0, 0));
        jLabel12.setText("*");

        // Labels sit in a left column and inputs in a right column, with 20-pixel side margins.
        // The conflict label sits left of the end-time picker.
        javax.swing.GroupLayout nScrollableCenterPaneLayout = new javax.swing.GroupLayout(nScrollableCenterPane);
        nScrollableCenterPane.setLayout(nScrollableCenterPaneLayout);
        nScrollableCenterPaneLayout.setHorizontalGroup(
            nScrollableCenterPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(nScrollableCenterPaneLayout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addGroup(nScrollableCenterPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane2)
                    .addComponent(nScrollableServerPane, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(addServerItemBtn, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(nScrollableCenterPaneLayout.createSequentialGroup()
                        .addGroup(nScrollableCenterPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel2)
                            .addComponent(jLabel1)
                            .addComponent(jLabel7))
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(nScrollableCenterPaneLayout.createSequentialGroup()
                        .addGroup(nScrollableCenterPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(nScrollableCenterPaneLayout.createSequentialGroup()
                                .addGap(4, 4, 4)
                                .addGroup(nScrollableCenterPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(jLabel3, javax.swing.GroupLayout.Alignment.TRAILING)
                                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, nScrollableCenterPaneLayout.createSequentialGroup()
                                        .addComponent(jLabel12)
                                        .addGap(1, 1, 1)
                                        .addComponent(jLabel4))
                                    .addComponent(jLabel5, javax.swing.GroupLayout.Alignment.TRAILING)))
                            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, nScrollableCenterPaneLayout.createSequentialGroup()
                                .addComponent(conflictLb)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)))
                        .addGroup(nScrollableCenterPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(cusNameTxFd, javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(startHourAndMinuteOptionPane, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(endHourAndMinuteOptionPane, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(mobileTxFd))))
                .addGap(20, 20, 20))
        );
        nScrollableCenterPaneLayout.setVerticalGroup(
            nScrollableCenterPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(nScrollableCenterPaneLayout.createSequentialGroup()
                .addGap(18, 18, 18)
                .addComponent(jLabel2)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(nScrollableCenterPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel3)
                    .addComponent(mobileTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(nScrollableCenterPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel4)
                    .addComponent(cusNameTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel12))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(nScrollableCenterPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel5)
                    .addComponent(startHourAndMinuteOptionPane, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(nScrollableCenterPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(conflictLb)
                    .addComponent(endHourAndMinuteOptionPane, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel1)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(nScrollableServerPane, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(addServerItemBtn)
                .addGap(18, 18, 18)
                .addComponent(jLabel7)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // The whole form goes inside jScrollPane1, so only the OK/Cancel bar stays outside the
        // scrolling area.
        jScrollPane1.setViewportView(nScrollableCenterPane);

        add(jScrollPane1, java.awt.BorderLayout.CENTER);
        add(oKCancelPane, java.awt.BorderLayout.SOUTH);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Opens AppendServerToAppointmentPanel for the current appointment; showMe returns the chosen
     * item, or null when nothing was chosen. A chosen item is appended to appointmentInfo's list,
     * creating the list if it was null, and gets its own panel. For this reason appointmentInfo
     * must be set before the button is used.
     */
    private void addServerItemBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addServerItemBtnActionPerformed
        AppendServerToAppointmentPanel appointmentPanel = new AppendServerToAppointmentPanel();
        appointmentPanel.setAppointmentInfo(appointmentInfo);
        AppointmentServerInfo serverInfo = appointmentPanel.showMe(getRootPane());
        if (serverInfo != null) {

            List<AppointmentServerInfo> appointmentServerInfoList = appointmentInfo.getAppointmentServerInfoList();
            if (appointmentServerInfoList == null) {
                appointmentServerInfoList = new ArrayList<AppointmentServerInfo>();
                appointmentInfo.setAppointmentServerInfoList(appointmentServerInfoList);
            }
            appointmentServerInfoList.add(serverInfo);
            buildAppointServerInfoItemPanel(serverInfo);

        }
    }//GEN-LAST:event_addServerItemBtnActionPerformed

    private void mobileTxFdActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mobileTxFdActionPerformed
    }//GEN-LAST:event_mobileTxFdActionPerformed
    /**
     * Creates a panel for one item, or a blank panel for null. Its idx is the pane's current
     * component count, so the first panel after a rebuild gets 0. The listener keeps the pane,
     * itemPaneMap and appointmentInfo's list in step on delete. It also recomputes the end time on
     * an item change when isCalTime allows, and reruns the conflict check on an employee change.
     */
    private void buildAppointServerInfoItemPanel(AppointmentServerInfo appointmentServerInfo) {
        AppointmentServerItemPanel serverItemPanel = new AppointmentServerItemPanel(appointmentServerInfo, serverlist);
        serverItemPanel.setIdx(nScrollableServerPane.getComponentCount());
        serverItemPanel.addAppointmentServerItemDelListener(new AppointmentServerInfoItemDelListener() {

            @Override
            public void onAppointmentServerItemDel(AppointmentServerInfo appointmentServerInfo) {
                // Finds the panel through the same info object it was built with.
                AppointmentServerItemPanel itemP = itemPaneMap.get(appointmentServerInfo);
                nScrollableServerPane.remove(itemP);
                itemPaneMap.remove(appointmentServerInfo);

                // Also drops the item from the appointment's list, so that list matches the pane.
                List<AppointmentServerInfo> appointmentServerInfoList = appointmentInfo.getAppointmentServerInfoList();
                if (appointmentServerInfoList != null && appointmentServerInfoList.contains(appointmentServerInfo)) {
                    appointmentServerInfoList.remove(appointmentServerInfo);
                }
                // After a delete the end time is recomputed whatever isCalTime says. The pane is
                // then revalidated and repainted, because removing a Swing child does not lay out
                // the container again by itself.
                calServerItemCloseVisiable();
                calAppointmentInfoTime();
                calConflictAppointmentInfo();
                nScrollableServerPane.revalidate();
                nScrollableServerPane.repaint();
            }

            @Override
            public void onServerItemChanged() {
                if (isCalTime) {
                    calAppointmentInfoTime();
                }
            }

            @Override
            public void onServerEmployeeChanged() {
                calConflictAppointmentInfo();
            }
        });
        itemPaneMap.put(appointmentServerInfo, serverItemPanel);
        nScrollableServerPane.add(serverItemPanel);
        calServerItemCloseVisiable();

        // A blank item does not move the end time; a real item adds its estimate only once loading
        // is over.
        if (appointmentServerInfo != null && isCalTime) {
            calAppointmentInfoTime();
        }

    }

    /**
     * 当只有一项时，不允许删除
     */
    private void calServerItemCloseVisiable() {
        // With one item or none, every delete button is hidden, so the list cannot be emptied from
        // the UI; with two or more, all of them show.
        if (itemPaneMap.size() <= 1) {
            for (AppointmentServerItemPanel p : itemPaneMap.values()) {
                p.setCloseBtnVisiable(false);
            }
        } else {
            for (AppointmentServerItemPanel p : itemPaneMap.values()) {
                p.setCloseBtnVisiable(true);
            }
        }
    }

    /**
     * 根据服务项的服务时间计算预约结束时间
     */
    private void calAppointmentInfoTime() {
        // Sums getEstimateTime over every item's ServerInfo, treating a missing value as 0. It
        // then sets the end picker to startTime plus that total through DateUtil.addMinute2Date,
        // cutting off any fraction. Example: 30 and 45.5 give 75.5, so a 10:00 start ends at
        // 11:15. endTime itself is written only by the picker's listener, not here.
        double time = 0;
        Component[] components = nScrollableServerPane.getComponents();
        for (int i = 0; i < components.length; i++) {
            Component component = components[i];
            if (component instanceof AppointmentServerItemPanel) {
                AppointmentServerItemPanel itemPanel = (AppointmentServerItemPanel) component;
                AppointmentServerInfo appointmentServerInfo = itemPanel.getAppointmentServerInfo();
                if (appointmentServerInfo != null) {
                    ServerInfo info = appointmentServerInfo.getServerInfo();
                    if (info != null) {
                        Double estimateTime = info.getEstimateTime() == null ? 0D : info.getEstimateTime().doubleValue();
                        time += estimateTime;
                    }
                }
            }
        }
        // Zero covers no items, blank items and items without an estimate alike; all of them get
        // the 60 default.
        if (time == 0) {//默认1小时
            Date end = DateUtil.addMinute2Date(startTime, 60);
            String dateStr = dateFormat.format(end);
            try {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(dateFormat.parse(dateStr));
                endHourAndMinuteOptionPane.setOptionCalendar(calendar);
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
        } else {
            Date end = DateUtil.addMinute2Date(startTime, (int) time);
            String dateStr = dateFormat.format(end);
            try {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(dateFormat.parse(dateStr));
                endHourAndMinuteOptionPane.setOptionCalendar(calendar);
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
        }
    }
    //计算时间冲突

    private void calConflictAppointmentInfo() {
        // Skipped until appointmentInfo is set and the rebuild is over. The job number comes only
        // from the item whose idx is 0. If that item has no job number, the label is hidden
        // without a query. Otherwise the agent gets the appointment id, the job number and the
        // current start and end times.
        if (appointmentInfo != null && isCalConflict) {
            String jobNum = null;
            Component[] components = nScrollableServerPane.getComponents();
            for (int i = 0; i < components.length; i++) {
                Component component = components[i];
                if (component instanceof AppointmentServerItemPanel) {
                    AppointmentServerItemPanel itemPanel = (AppointmentServerItemPanel) component;
                    if (itemPanel.getIdx() == 0) {
                        AppointmentServerInfo appointmentServerInfo = itemPanel.getAppointmentServerInfo();
                        if (appointmentServerInfo != null) {
                            jobNum = appointmentServerInfo.getJobNumber();
                        }
                        break;
                    }
                }
            }
            if (jobNum != null) {
                getConflictAppointmentInfoCountAgent.setAgrument(appointmentInfo.getId(), jobNum, startTime, endTime);
                getConflictAppointmentInfoCountAgent.start();
            } else {
                conflictLb.setVisible(false);
            }
        }
    }
    /**
     * Inputs are disabled while saving. On a non-null result the dialog closes with the saved
     * appointment as its result. A null result or a failure re-enables the form and shows an error
     * instead.
     */
    private AgentListener<AppointmentInfo> addAppointmentAgentLis = new AgentListener<AppointmentInfo>() {

        @Override
        public void onStarted(long seq) {
            setCompEnabled(false);
            oKCancelPane.gotoWaitMode("正在保存...");
        }

        @Override
        public void onSucceeded(AppointmentInfo result, long seq) {
            setCompEnabled(true);
            if (result != null) {
                oKCancelPane.gotoSuccessMode("保存成功");
                oKCancelPane.getOKButton().setEnabled(true);
                oKCancelPane.getCancelButton().setEnabled(true);
                NInternalDiag diag = NInternalDiag.findNInternalDiag(AddAppointmentInfoItemPanel.this);
                diag.hideDiag(result);
            } else {
                oKCancelPane.gotoErrorMode("保存失败");
            }

        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            setCompEnabled(true);
            oKCancelPane.gotoErrorMode(errMsg);
        }
    };

    /**
     * On success, the fetched list replaces serverlist and the items are rebuilt, so the rebuilt
     * panels offer these services. On failure, only the error is shown.
     */
    private AgentListener<List<ServerInfo>> querySelectServerProjectAgentLis = new AgentListener<List<ServerInfo>>() {

        @Override
        public void onStarted(long seq) {
            defaultItemPane.showWait(true);
        }

        @Override
        public void onSucceeded(List<ServerInfo> result, long seq) {
            serverlist = result;
            defaultItemPane.showWait(false);
            initServerItemData();
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            oKCancelPane.gotoErrorMode(errMsg, errCode);
        }
    };
    /**
     * Shows the conflict label only for a count above zero. onStarted hides it for each new query,
     * and a failed query is ignored, which leaves the label hidden.
     */
    private AgentListener<Integer> getConflictCountAgentListener = new AgentListener<Integer>() {

        @Override
        public void onStarted(long seq) {
            conflictLb.setVisible(false);
        }

        @Override
        public void onSucceeded(Integer result, long seq) {
            if (result != null && result > 0) {
                conflictLb.setVisible(true);
            } else {
                conflictLb.setVisible(false);
            }
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            //ignore
        }
    };
    /**
     * Stores the picked start, cut to the minute, and rechecks conflicts; it does not move the end
     * time.
     */
    private HourAndMinuteOptionListener startTimeLis = new HourAndMinuteOptionListener() {

        @Override
        public void optionHourAndMinute(Date serverDate) {
            String serverStr = dateFormat.format(serverDate);
            try {
                startTime = dateFormat.parse(serverStr);
                calConflictAppointmentInfo();
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
        }
    };
    /**
     * Same as the start listener, but for endTime.
     */
    private HourAndMinuteOptionListener endTimeLis = new HourAndMinuteOptionListener() {

        @Override
        public void optionHourAndMinute(Date serverDate) {
            String serverStr = dateFormat.format(serverDate);
            try {
                endTime = dateFormat.parse(serverStr);
                calConflictAppointmentInfo();
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * Read when OK is clicked, so it can be set at any time before then.
     */
    public void setIsUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    /**
     * Enables or disables every input together, including each item panel held in itemPaneMap.
     */
    private void setCompEnabled(boolean b) {
        mobileTxFd.setEnabled(b);
        cusNameTxFd.setEnabled(b);
        startHourAndMinuteOptionPane.hourAndMinuteOptionEnabled(b);
        endHourAndMinuteOptionPane.hourAndMinuteOptionEnabled(b);
        for (Map.Entry<AppointmentServerInfo, AppointmentServerItemPanel> entry : itemPaneMap.entrySet()) {
            AppointmentServerInfo key = entry.getKey();
            AppointmentServerItemPanel itemPanel = entry.getValue();
            itemPanel.setCompEnabled(b);
        }

        addServerItemBtn.setEnabled(b);
        memoTxAr.setEnabled(b);
    }

 
    /**
     * Fill colour painted behind the white 有冲突 text.
     */
    private Color conflictBg = Color.decode("#F26F6C");// 冲突标签背景颜色
    
    /**
     * Draws a rounded rectangle that fills the label, with 8-pixel corner arcs, on a copy of the
     * Graphics. The copy is disposed afterwards, so its colour and settings do not carry into the
     * label's own painting. Nothing is drawn when the label text is empty.
     */
    private void paintConflictLabel(Graphics g){
        if (conflictLb.getText().isEmpty()) {
            return;
        }
        Graphics2D g2d = (Graphics2D) g.create();
        GraphicsTool.setQuanlifiedGraphics(g2d);
        g2d.setColor(conflictBg);
        g2d.fillRoundRect(0, 0, conflictLb.getSize().width, conflictLb.getSize().height,8,8);
        g2d.dispose();
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton addServerItemBtn;
    private javax.swing.JLabel conflictLb;
    private javax.swing.JTextField cusNameTxFd;
    private com.altarex.shop.client.ui.common.HourAndMinuteOptionPanel endHourAndMinuteOptionPane;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JTextArea memoTxAr;
    private javax.swing.JTextField mobileTxFd;
    private com.mitavio.ui.NScrollablePanel nScrollableCenterPane;
    private com.mitavio.ui.NScrollablePanel nScrollableServerPane;
    private com.altarex.shop.client.ui.common.OKCancelPanel oKCancelPane;
    private com.altarex.shop.client.ui.common.HourAndMinuteOptionPanel startHourAndMinuteOptionPane;
    private javax.swing.JLabel timeLbl;
    // End of variables declaration//GEN-END:variables

}
