/*
 * Displays appointments awaiting confirmation as a grid of item panels, filtered by two combo
 * boxes, and keeps them current. refreshData stops the real-time agent, turns the filter
 * selections into nullable Booleans and starts a full fetch. Its listener shows the WAIT card,
 * then merges the result through setWaitConfirmAppointment2Pane and restarts the real-time agent
 * from the newest modify time seen. Real-time batches go through the same merge, whose change
 * flags drive the desktop notice and the sound. Toolbar actions open dialogs on a clone of
 * selectedAppointment and, when one returns a result, reload and notify DelSettlementListeners.
 */
package com.altarex.shop.client.ui.appointment;

import com.altarex.common.enums.AdjustTypeEnum;
import com.altarex.common.enums.AppointmentStatusEnum;
import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.common.pojo.Consumption;
import com.altarex.shop.client.agent.appointment.GetWaitConfirmAppointmentsAgent;
import com.altarex.shop.client.agent.appointment.WaitConfirmAppointmentRealTimeAgent;
import com.altarex.shop.client.layout.WaitConfirmAppointmentLayout;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.DelSettlementListener;
import com.altarex.shop.client.listener.appointment.AppointmentInfoUpdateListener;
import com.altarex.shop.client.listener.appointment.SelectedWaitConfirmAppoingmentListener;
import com.altarex.shop.client.listener.appointment.WaitConfirmAppointmentRealTimeListener;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.MediaPlayerUtil;
import com.altarex.shop.client.util.PanelOperationType;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NDesktopNotifer;
import com.mitavio.ui.NDesktopNotifyBoard;
import com.mitavio.ui.NDesktopNotifyBoardListener;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.laf.border.NIconLabelBorder;
import com.mitavio.ui.model.SimpleObjectListModel;
import com.mitavio.ui.util.CardLayoutWrapper;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;

/**
 * Holds the displayed appointments in appointmentList and itemPaneMap, plus the selection, the
 * modify-time high-water mark and the per-fetch change flags, shared by the agent listeners and
 * the toolbar handlers.
 */
public class WaitConfirmAppointmentMgmtPanel extends javax.swing.JPanel {

    /**
     * Switches leftCardPane between the "WAIT", "EMPTY" and "CONTENT" cards registered in
     * initComponents; the names passed to show must match those card names.
     */
    private CardLayoutWrapper leftWrap = null;
    /**
     * True only while the constructor runs, so the mainServiceCmBox listener ignores the
     * constructor's setSelectedIndex(0); cleared as the constructor's last step.
     */
    private boolean isLeftFirstRefresh = true;

    /**
     * Both models hold a leading String entry followed by every AdjustTypeEnum value; refreshData
     * maps the String entry to a null filter.
     */
    private SimpleObjectListModel<Object> empAdjustModel;
    private SimpleObjectListModel<Object> timeAdjustModel;
    /**
     * Performs the full load; its results arrive in getWaitConfirmAppointmentListener, tagged with
     * a sequence number.
     */
    private GetWaitConfirmAppointmentsAgent getWaitConfirmAppointmentsAgent;

    /**
     * Font icons for the legend labels in the bottom toolbar; static, so every instance of the
     * panel shares them.
     */
    private static final Icon passIcon = new NFontIcon("ION_ICONS", '\uf121');
    private static final Icon unpassIcon = new NFontIcon("ION_ICONS", '\uf129');
    private static final Icon updateIcon = new NFontIcon("ION_ICONS", '\uf2bf');
    private static final Icon locationIcon = new NFontIcon("ION_ICONS", '\uf1ff');
    /**
     * Listeners notified when settlement or appointment data changes
     */
    private List<DelSettlementListener> delSettlementListeners = null;

    /**
     * Currently selected appointment
     */
    private AppointmentInfo selectedAppointment= null;

    /**
     * Incremental fetcher started after each successful full load with the current modifyTime;
     * refreshData stops it before each full load.
     */
    private WaitConfirmAppointmentRealTimeAgent realTimeAgent;
    /**
     * Appointments currently shown. Membership is tested with contains, so it relies on
     * AppointmentInfo.equals, and itemPaneMap keys also rely on its hashCode.
     */
    private List<AppointmentInfo> appointmentList;

    /**
     * Greatest getModifyTime seen in any fetched batch; seeded from the first item when null and
     * only ever raised. Both the full load and the real-time agent receive it.
     */
    private Date modifyTime = null;

    /**
     * Finds an appointment's item panel so it can be removed from the grid when the appointment
     * leaves the waiting state.
     */
    private Map<AppointmentInfo,WaitConfirmAppointmentItemPanel> itemPaneMap;

    /**
     * Creates new form WaitConfirmAppointmentMgmtPanel
     */
    public WaitConfirmAppointmentMgmtPanel() {
        // Must run first: initUI, initModel and initAgentAndListener all use the components it
        // creates.
        initComponents();
        // Each add and contains call is synchronized; the for-each in fireOnDelSettlement iterates
        // without holding the list's lock.
        delSettlementListeners = Collections.synchronizedList(new ArrayList<DelSettlementListener>());
        appointmentList = new ArrayList<>();
        itemPaneMap = new HashMap<>();
        initUI();
        initModel();
        initAgentAndListener();
        // The mainServiceCmBox listener skips this selection because isLeftFirstRefresh is still
        // true; the timeCmBox listener has no such check.
        mainServiceCmBox.setSelectedIndex(0);
        timeCmBox.setSelectedIndex(0);
        // From here on, a user selection in mainServiceCmBox triggers refreshData.
        isLeftFirstRefresh = false;
    }

    private void initUI() {
        setBorder(new NIconLabelBorder(Jk2cloudResourceUtil.readImage("consumables_product.png"), "\u5f85\u786e\u8ba4\u9884\u7ea6"));
        // The location legend stays hidden, matching the item panels, whose location link is also
        // hidden with setLocationLkLbVisible(false).
        locationLb.setVisible(false);
        // A non-opaque viewport lets jPanel5's background color show behind the non-opaque
        // jPanel2.
        jScrollPane1.getViewport().setOpaque(false);
        leftWrap = new CardLayoutWrapper(leftCardPane);
        passLb.setIcon(passIcon);
        unpassLb.setIcon(unpassIcon);
        updateLb.setIcon(updateIcon);
        locationLb.setIcon(locationIcon);
        // Replaces the generated GroupLayout on jPanel2. The first allowed width comes from the
        // screen, e.g. a 1920-pixel-wide screen gives 1890; componentResized later recomputes it
        // from jPanel2's own width.
        WaitConfirmAppointmentLayout layout = new WaitConfirmAppointmentLayout();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        layout.setAllowedWidth(screenSize.width - 30);
        jPanel2.setLayout(layout);
        // The status label and processing spinner stay hidden until the real-time listener's
        // onDoing shows them.
        msgLb.setVisible(false);
        msgLb.setText("");
        nProcessingPanel1.setVisible(false);
    }

    /**
     * Gives both filter boxes the same list: index 0 a String entry, then all AdjustTypeEnum
     * values. refreshData turns AdjustTypeEnum.canAdjust into true, any other enum value into
     * false, and the String entry into null.
     */
    private void initModel() {
        //technician adjustment filter
        empAdjustModel = new SimpleObjectListModel<>();
        mainServiceCmBox.setModel(empAdjustModel);
        List<Object> empAdjustList = new ArrayList<>();
        // The String at index 0 is not an AdjustTypeEnum, so choosing it sends no technician
        // filter.
        empAdjustList.add(0, "\u5168\u90e8");
        empAdjustList.addAll(Arrays.asList(AdjustTypeEnum.values()));
        empAdjustModel.setObjectList(empAdjustList);

        //time adjustment filter
        timeAdjustModel = new SimpleObjectListModel<>();
        timeCmBox.setModel(timeAdjustModel);
        List<Object> timeAdjustList = new ArrayList<>();
        // Same String-first layout as the technician filter, so index 0 again means no filter.
        timeAdjustList.add(0, "\u5168\u90e8");
        timeAdjustList.addAll(Arrays.asList(AdjustTypeEnum.values()));
        timeAdjustModel.setObjectList(timeAdjustList);
    }

    private void initAgentAndListener() {
        getWaitConfirmAppointmentsAgent = new GetWaitConfirmAppointmentsAgent();
        // The listener field is declared further down, but field initializers run before the
        // constructor body, so it is already non-null here.
        getWaitConfirmAppointmentsAgent.addListener(getWaitConfirmAppointmentListener);

        realTimeAgent = new WaitConfirmAppointmentRealTimeAgent();
        realTimeAgent.addRealTimeListener(realTimeListener);

        mainServiceCmBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // 1 is ItemEvent.SELECTED. Ignoring DESELECTED events means one change of
                // selection triggers one reload, not two.
                if (1 == e.getStateChange() && !isLeftFirstRefresh) {
                    refreshData();
                }
            }
        });
        timeCmBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // Reloads on every selection, including any fired while the constructor sets the
                // initial index.
                if (ItemEvent.SELECTED == e.getStateChange()) {
                    refreshData();
                }
            }
        });
        jPanel2.addComponentListener(new ComponentListener() {
            @Override
            public void componentResized(ComponentEvent e) {
                // Recomputes the layout's allowed width from jPanel2's current bounds minus 30,
                // e.g. an 800-pixel-wide panel allows 770, then invalidates and revalidates so the
                // item panels reflow to the new width.
                Object source = e.getSource();
                Rectangle b = (source != null) ? ((Component)source).getBounds() : null;
                int paneW = b.width;
                WaitConfirmAppointmentLayout mLayout = (WaitConfirmAppointmentLayout)jPanel2.getLayout();
                mLayout.setAllowedWidth(paneW - 30);
                jPanel2.invalidate();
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
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        mainServiceCmBox = new javax.swing.JComboBox<>();
        jLabel2 = new javax.swing.JLabel();
        timeCmBox = new javax.swing.JComboBox<>();
        nGridPane1 = new com.mitavio.ui.NGridPane();
        jToolBar2 = new javax.swing.JToolBar();
        refreshLeftBtn = new javax.swing.JButton();
        passBtn = new javax.swing.JButton();
        updateBtn = new javax.swing.JButton();
        unpassBtn = new javax.swing.JButton();
        viewBtn = new javax.swing.JButton();
        // Zero-width filler that can stretch to 32767, pushing the processing spinner and message
        // label to the right end of the toolbar.
        filler1 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0), new java.awt.Dimension(32767, 0));
        nProcessingPanel1 = new com.mitavio.ui.NProcessingPanel();
        msgLb = new javax.swing.JLabel();
        leftCardPane = new javax.swing.JPanel();
        nWaitingPanel1 = new com.mitavio.ui.NWaitingPanel();
        generalMessagePanel1 = new com.altarex.shop.client.ui.GeneralMessagePanel();
        jPanel1 = new javax.swing.JPanel();
        jToolBar4 = new javax.swing.JToolBar();
        jLabel8 = new javax.swing.JLabel();
        locationLb = new javax.swing.JLabel();
        passLb = new javax.swing.JLabel();
        jLabel11 = new javax.swing.JLabel();
        updateLb = new javax.swing.JLabel();
        jLabel13 = new javax.swing.JLabel();
        unpassLb = new javax.swing.JLabel();
        jPanel5 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jPanel2 = new javax.swing.JPanel();

        jLabel1.setText(" \u6280\u5e08\u534f\u8c03\uff1a");

        // Placeholder items; initModel replaces this model.
        mainServiceCmBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        jLabel2.setText("  \u65f6\u95f4\u534f\u8c03\uff1a");

        timeCmBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        setLayout(new java.awt.BorderLayout());

        jToolBar2.setFloatable(false);
        jToolBar2.setRollover(true);

        refreshLeftBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
        refreshLeftBtn.setText("\u5237\u65b0");
        refreshLeftBtn.setFocusable(false);
        refreshLeftBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        refreshLeftBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                refreshLeftBtnActionPerformed(evt);
            }
        });
        jToolBar2.add(refreshLeftBtn);

        passBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/cancelComeback-16.png"))); // NOI18N
        passBtn.setText("\u63a5\u5355");
        passBtn.setFocusable(false);
        passBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        passBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                passBtnActionPerformed(evt);
            }
        });
        jToolBar2.add(passBtn);

        updateBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/update-16.png"))); // NOI18N
        updateBtn.setText("\u4fee\u6539\u9884\u7ea6");
        updateBtn.setFocusable(false);
        updateBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        updateBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                updateBtnActionPerformed(evt);
            }
        });
        jToolBar2.add(updateBtn);

        unpassBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/delete-16.png"))); // NOI18N
        unpassBtn.setText("\u53d6\u6d88\u9884\u7ea6");
        unpassBtn.setFocusable(false);
        unpassBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        unpassBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                unpassBtnActionPerformed(evt);
            }
        });
        jToolBar2.add(unpassBtn);

        viewBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/deltail-16.png"))); // NOI18N
        viewBtn.setText("\u67e5\u770b\u9884\u7ea6");
        viewBtn.setFocusable(false);
        viewBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        viewBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                viewBtnActionPerformed(evt);
            }
        });
        jToolBar2.add(viewBtn);
        jToolBar2.add(filler1);

        // Caps the spinner's width at 20 so it stays a small indicator beside msgLb.
        nProcessingPanel1.setMaximumSize(new java.awt.Dimension(20, 32767));

        javax.swing.GroupLayout nProcessingPanel1Layout = new javax.swing.GroupLayout(nProcessingPanel1);
        nProcessingPanel1.setLayout(nProcessingPanel1Layout);
        nProcessingPanel1Layout.setHorizontalGroup(
            nProcessingPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 16, Short.MAX_VALUE)
        );
        nProcessingPanel1Layout.setVerticalGroup(
            nProcessingPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 27, Short.MAX_VALUE)
        );

        jToolBar2.add(nProcessingPanel1);

        msgLb.setText("jLabel3");
        jToolBar2.add(msgLb);

        add(jToolBar2, java.awt.BorderLayout.PAGE_START);

        // Card names "WAIT", "EMPTY" and "CONTENT" are the keys that leftWrap.show uses throughout
        // the class.
        leftCardPane.setLayout(new java.awt.CardLayout());

        leftCardPane.add(nWaitingPanel1, "WAIT");

        // Default text; the load and merge paths overwrite it before showing the EMPTY card.
        generalMessagePanel1.setText("\u6682\u65e0\u6570\u636e");

        javax.swing.GroupLayout generalMessagePanel1Layout = new javax.swing.GroupLayout(generalMessagePanel1);
        generalMessagePanel1.setLayout(generalMessagePanel1Layout);
        generalMessagePanel1Layout.setHorizontalGroup(
            generalMessagePanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 628, Short.MAX_VALUE)
        );
        generalMessagePanel1Layout.setVerticalGroup(
            generalMessagePanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 271, Short.MAX_VALUE)
        );

        leftCardPane.add(generalMessagePanel1, "EMPTY");

        jPanel1.setLayout(new java.awt.BorderLayout());

        jToolBar4.setFloatable(false);
        jToolBar4.setRollover(true);

        jLabel8.setText("\u56fe\u6807\u91ca\u4e49\uff1a");
        jToolBar4.add(jLabel8);

        locationLb.setText("\u5b9a\u4f4d  ");
        jToolBar4.add(locationLb);

        passLb.setText("\u63a5\u5355 ");
        jToolBar4.add(passLb);

        jLabel11.setText(" ");
        jToolBar4.add(jLabel11);

        updateLb.setText("\u67e5\u770b\u5e76\u4fee\u6539 ");
        jToolBar4.add(updateLb);

        jLabel13.setText(" ");
        jToolBar4.add(jLabel13);

        unpassLb.setText("\u53d6\u6d88\u9884\u7ea6");
        jToolBar4.add(unpassLb);

        jPanel1.add(jToolBar4, java.awt.BorderLayout.SOUTH);

        jPanel5.setBackground(new java.awt.Color(241, 241, 247));
        jPanel5.setLayout(new java.awt.BorderLayout());

        jScrollPane1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // Horizontal scrolling is disabled, so item panels must fit the viewport width that the
        // custom layout is given; vertical scrolling is always shown.
        jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane1.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        jScrollPane1.setOpaque(false);

        jPanel2.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        jPanel2.setOpaque(false);

        // Generated layout that initUI replaces with WaitConfirmAppointmentLayout.
        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 587, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 251, Short.MAX_VALUE)
        );

        jScrollPane1.setViewportView(jPanel2);

        jPanel5.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jPanel1.add(jPanel5, java.awt.BorderLayout.CENTER);

        leftCardPane.add(jPanel1, "CONTENT");

        add(leftCardPane, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Tells every listener that data changed, with all arguments null, before starting a fresh
     * load.
     */
    private void refreshLeftBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_refreshLeftBtnActionPerformed
        fireOnDelSettlement(null,null,null,null);
        refreshData();
    }//GEN-LAST:event_refreshLeftBtnActionPerformed

    /**
     * The operation buttons are enabled only by an item's onSelected, which also sets
     * selectedAppointment. The dialog edits a clone, so the displayed object stays unchanged; a
     * non-null result means the dialog completed, which triggers a reload and a notification
     * carrying the old and new appointments.
     */
    private void passBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_passBtnActionPerformed
        AppointmentToPassPanel passPanel = new AppointmentToPassPanel();
        AppointmentInfo cloneAppointmentInfo = selectedAppointment.clone();
        passPanel.setAppointmentInfo(cloneAppointmentInfo);
        AppointmentInfo info = passPanel.showMe(getRootPane(), true);
        if (info != null) {
            refreshData();
            fireOnDelSettlement(null,null,selectedAppointment, info);
        }
    }//GEN-LAST:event_passBtnActionPerformed

    /**
     * Opens the shared appointment form in update mode on a clone; a non-null return triggers the
     * same reload-and-notify sequence as passBtn.
     */
    private void updateBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_updateBtnActionPerformed
        AddAppointmentInfoPanel viewAndUpdatePanel = new AddAppointmentInfoPanel(PanelOperationType.update,selectedAppointment.clone());
        AppointmentInfo appointmentInfo = viewAndUpdatePanel.showMe(this.getRootPane(),"\u4fee\u6539\u9884\u7ea6\u5355");
        if(appointmentInfo != null){
            refreshData();
            fireOnDelSettlement(null,null,selectedAppointment, appointmentInfo);
        }
    }//GEN-LAST:event_updateBtnActionPerformed

    /**
     * Mirrors passBtnActionPerformed with the cancel dialog: it works on a clone and reloads and
     * notifies only when the dialog returns an appointment.
     */
    private void unpassBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_unpassBtnActionPerformed
        AppointmentToUnPassPanel unPassPanel = new AppointmentToUnPassPanel();
        AppointmentInfo cloneAppointmentInfo = selectedAppointment.clone();
        unPassPanel.setAppointmentInfo(cloneAppointmentInfo);
        AppointmentInfo info = unPassPanel.showMe(getRootPane(), true);
        if (info != null) {
            refreshData();
            fireOnDelSettlement(null,null,selectedAppointment, info);
        }
    }//GEN-LAST:event_unpassBtnActionPerformed

    /**
     * Opens the form in view mode on a clone; the return value is ignored, so nothing is reloaded
     * or fired.
     */
    private void viewBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_viewBtnActionPerformed
        AddAppointmentInfoPanel viewAndUpdatePanel = new AddAppointmentInfoPanel(PanelOperationType.view,selectedAppointment.clone());
        viewAndUpdatePanel.showMe(this.getRootPane(),"\u67e5\u770b\u9884\u7ea6\u5355");
    }//GEN-LAST:event_viewBtnActionPerformed
    /**
     * Reloads the wait-confirm appointments using the selected filters
     */
    public void refreshData() {
        // The real-time agent stays stopped until the full load's onSucceeded restarts it;
        // onFailed leaves it stopped.
        realTimeAgent.setStopAgent(true);
        Boolean isEmpAdjust = null;
        Object empISAdjust = mainServiceCmBox.getSelectedItem();
        // Example: if the technician box shows AdjustTypeEnum.canAdjust, isEmpAdjust becomes true;
        // any other enum value gives false; the leading String entry leaves null, meaning no
        // filter.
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
        // modifyTime is null before the first successful load and holds the newest modify time
        // afterwards, so later full loads pass it as well.
        getWaitConfirmAppointmentsAgent.setParam(isEmpAdjust, isTimeAdjust, modifyTime);
        getWaitConfirmAppointmentsAgent.start();
    }

    /**
     * Locks the refresh button and both filters while a full load is running.
     */
    private void setPaneEnabled(boolean b) {
        refreshLeftBtn.setEnabled(b);
        mainServiceCmBox.setEnabled(b);
        timeCmBox.setEnabled(b);
    }
    /**
     * Enables or disables the four buttons that act on selectedAppointment.
     */
    private void setOperationBtnEnabled(boolean b){
        passBtn.setEnabled(b);
        updateBtn.setEnabled(b);
        unpassBtn.setEnabled(b);
        viewBtn.setEnabled(b);
    }
    /**
     * Sequence number of the most recently started full load; results carrying any other number
     * are dropped, so only the latest overlapping refresh updates the view.
     */
    private long getWaitConfirmSeq = 0;
    private AgentListener<List<AppointmentInfo>> getWaitConfirmAppointmentListener = new AgentListener<List<AppointmentInfo>>() {
        @Override
        public void onStarted(long seq) {
            getWaitConfirmSeq = seq;
            selectedAppointment = null;
            isRealTimeFetch = false;
            isDataChanged = false;
            hasNewAppoint = false;
            setPaneEnabled(false);
            setOperationBtnEnabled(false);
            nWaitingPanel1.setIndeterminate(true);
            nWaitingPanel1.showWaitingMode("\u6570\u636e\u52a0\u8f7d\u4e2d\uff0c\u8bf7\u7a0d\u5019...");
            leftWrap.show("WAIT");
        }
        @Override
        public void onSucceeded(List<AppointmentInfo> result,long seq) {
            // Stale result from a load that a newer refreshData superseded.
            if(getWaitConfirmSeq != seq) return;
            setPaneEnabled(true);
            nWaitingPanel1.setIndeterminate(false);
            if (result != null && !result.isEmpty()) {
                // A null mark is seeded from the first item, then raised to the greatest time in
                // the batch. Example: mark 10:00 with items at 09:58, 10:07 and 10:03 ends at
                // 10:07.
                if (modifyTime == null) {
                    modifyTime = result.get(0).getModifyTime();
                }
                for(AppointmentInfo info : result){
                    if(info.getModifyTime().getTime()>modifyTime.getTime()){
                        modifyTime = info.getModifyTime();
                    }
                }
                // Merges into the existing list; a full load does not clear appointmentList first,
                // so earlier items stay unless the result reports them in another status.
                setWaitConfirmAppointment2Pane(result);
            } else {
                // An empty or null result keeps any panels already shown; the EMPTY card appears
                // only when nothing is listed.
                if(appointmentList != null && !appointmentList.isEmpty()){
                    leftWrap.show("CONTENT");
                }else {
                    generalMessagePanel1.setText("\u6682\u65e0\u5f85\u786e\u8ba4\u9884\u7ea6");
                    generalMessagePanel1.showMessage();
                    leftWrap.show("EMPTY");
                }
            }
            // Polling resumes whether or not the result was empty, starting from the possibly
            // raised modifyTime.
            realTimeAgent.setStopAgent(false);
            realTimeAgent.startFetchData(modifyTime);
        }

        @Override
        public void onFailed(String errMsg, int errCode,long seq) {
            if(getWaitConfirmSeq != seq) return;
            setPaneEnabled(true);
            setOperationBtnEnabled(false);
            nWaitingPanel1.setIndeterminate(false);
            nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
            leftWrap.show("WAIT");
        }
    };

    private WaitConfirmAppointmentRealTimeListener realTimeListener = new WaitConfirmAppointmentRealTimeListener() {

        @Override
        public void onStart() {

        }

        @Override
        public void onDoing() {
            msgLb.setText(" \u6b63\u5728\u67e5\u8be2\u5f85\u786e\u8ba4\u9884\u7ea6... ");
            NComponentStyleTool.infoStyle(msgLb);
            msgLb.setVisible(true);
            isRealTimeFetch = true;
            isDataChanged = false;
            hasNewAppoint = false;
            nProcessingPanel1.setIndeterminate(true);
            nProcessingPanel1.setVisible(true);
        }

        @Override
        public void onDataFetched(List<AppointmentInfo> list) {
            msgLb.setVisible(false);
            nProcessingPanel1.setIndeterminate(false);
            nProcessingPanel1.setVisible(false);
            // With no selection, the operation buttons stay disabled so they cannot act on a null
            // appointment.
            if(selectedAppointment == null){
                setOperationBtnEnabled(false);
            }
            if (list != null && !list.isEmpty()) {
                if(modifyTime == null){
                    modifyTime = list.get(0).getModifyTime();
                }
                for(AppointmentInfo info : list){
                    if(info.getModifyTime().getTime()>modifyTime.getTime()){
                        modifyTime = info.getModifyTime();
                    }
                }
                setWaitConfirmAppointment2Pane(list);
                if(isDataChanged){
                    fireOnDelSettlement(null,null,null,null);
                    if(!nofityIsShow){
                        showNotify();
                    }
                }
                if(hasNewAppoint){
                    MediaPlayerUtil.playNewAppointmentMedia();
                }
            }else{
                // With an empty batch, the EMPTY card appears only when nothing is listed;
                // otherwise the existing panels remain shown.
                if(appointmentList.isEmpty()){
                    generalMessagePanel1.setText("\u6682\u65e0\u5f85\u786e\u8ba4\u9884\u7ea6");
                    generalMessagePanel1.showMessage();
                    leftWrap.show("EMPTY");
                    if(!nofityIsShow && isDataChanged){
                        fireOnDelSettlement(null,null,null,null);
                        showNotify();
                    }
                }else {
                    leftWrap.show("CONTENT");
                }
            }
        }

        @Override
        public void onDataFetchFailed(int code, String msg) {
            if(selectedAppointment == null){
                setOperationBtnEnabled(false);
            }
            msgLb.setVisible(false);
            nProcessingPanel1.setIndeterminate(false);
            nProcessingPanel1.setVisible(false);
        }

        @Override
        public void onStop() {
            msgLb.setVisible(false);
            nProcessingPanel1.setIndeterminate(false);
            nProcessingPanel1.setVisible(false);
        }
    };

    /**
     * Merges a batch into appointmentList, itemPaneMap and jPanel2, setting isDataChanged and
     * hasNewAppoint. Example: with A and B listed and a batch holding A waiting, B in another
     * status and C waiting, C gets a new panel, B's panel is removed, A is left untouched, and
     * both flags become true.
     */
    private void setWaitConfirmAppointment2Pane(List<AppointmentInfo> result) {
        if(appointmentList != null && !appointmentList.isEmpty()){
            for(AppointmentInfo appointmentInfo : result){
                // Only appointments whose status is waitConfirm are added; an appointment that
                // contains already reports present keeps its existing panel.
                if(appointmentInfo.getStatus() == AppointmentStatusEnum.waitConfirm){
                    if(!appointmentList.contains(appointmentInfo)){
                        isDataChanged = true;
                        hasNewAppoint = true;
                        appointmentList.add(appointmentInfo);
                        WaitConfirmAppointmentItemPanel itemPane = new WaitConfirmAppointmentItemPanel();
                        // The map entry lets the removal branch find this panel later by
                        // appointment.
                        itemPaneMap.put(appointmentInfo,itemPane);
                        itemPane.setLocationLkLbVisible(false);
                        itemPane.setAppointment(appointmentInfo);
                        itemPane.addAppointInfoUpdateListener(new AppointmentInfoUpdateListener() {
                            @Override
                            public void onAppointmentInfoUpdate(Boolean flag, AppointmentInfo info) {
                                refreshData();
                                fireOnDelSettlement(null, null, appointmentInfo, info);
                            }
                        });
                        itemPane.addSelectedWaitConfirmListener(new SelectedWaitConfirmAppoingmentListener() {
                            @Override
                            public void onSelected(WaitConfirmAppointmentItemPanel pane, AppointmentInfo appointmentInfo) {
                                // Enables the operation buttons and records the selection, then
                                // resets every item panel in jPanel2 before highlighting this one,
                                // so at most one appears selected.
                                setOperationBtnEnabled(true);
                                selectedAppointment = appointmentInfo;
                                Component[] comps = jPanel2.getComponents();
                                for(Component comp : comps){
                                    if(comp instanceof WaitConfirmAppointmentItemPanel){
                                        WaitConfirmAppointmentItemPanel waitConfirmPane = (WaitConfirmAppointmentItemPanel)comp;
                                        waitConfirmPane.setNormal();
                                    }
                                }
                                itemPane.setSelected();
                            }
                        });
                        nGridPane1.add(itemPane);
                        jPanel2.add(itemPane);
                    }
                }else{
                    // A listed appointment that now has another status is removed along with its
                    // panel.
                    if(appointmentList.contains(appointmentInfo)){
                        isDataChanged = true;
                        // Removing the selected appointment clears the selection and disables the
                        // actions and filters, leaving only the refresh button usable.
                        if(selectedAppointment != null && selectedAppointment.equals(appointmentInfo)){
                            selectedAppointment = null;
                            setOperationBtnEnabled(false);
                            setPaneEnabled(false);
                            refreshLeftBtn.setEnabled(true);
                        }
                        appointmentList.remove(appointmentInfo);
                        WaitConfirmAppointmentItemPanel itemPane = itemPaneMap.get(appointmentInfo);
                        if(itemPane != null){
                            nGridPane1.remove(itemPane);
                            jPanel2.remove(itemPane);
                        }
                        itemPaneMap.remove(appointmentInfo);
                    }
                }
            }
        }else{
            // Nothing is listed yet, so every waiting appointment in the batch is added without a
            // contains check.
            for(AppointmentInfo appointmentInfo : result){
                if(appointmentInfo.getStatus() == AppointmentStatusEnum.waitConfirm){
                    isDataChanged = true;
                    hasNewAppoint = true;
                    appointmentList.add(appointmentInfo);
                    WaitConfirmAppointmentItemPanel itemPane = new WaitConfirmAppointmentItemPanel();
                    itemPaneMap.put(appointmentInfo,itemPane);
                    itemPane.setLocationLkLbVisible(false);
                    itemPane.setAppointment(appointmentInfo);
                    itemPane.addAppointInfoUpdateListener(new AppointmentInfoUpdateListener() {
                        @Override
                        public void onAppointmentInfoUpdate(Boolean flag, AppointmentInfo info) {
                            refreshData();
                            fireOnDelSettlement(null, null, appointmentInfo, info);
                        }
                    });
                    itemPane.addSelectedWaitConfirmListener(new SelectedWaitConfirmAppoingmentListener() {
                        @Override
                        public void onSelected(WaitConfirmAppointmentItemPanel pane, AppointmentInfo appointmentInfo) {
                            setOperationBtnEnabled(true);
                            selectedAppointment = appointmentInfo;
                            Component[] comps = jPanel2.getComponents();
                            for(Component comp : comps){
                                if(comp instanceof WaitConfirmAppointmentItemPanel){
                                    WaitConfirmAppointmentItemPanel waitConfirmPane = (WaitConfirmAppointmentItemPanel)comp;
                                    waitConfirmPane.setNormal();
                                }
                            }
                            itemPane.setSelected();
                        }
                    });
                    nGridPane1.add(itemPane);
                    jPanel2.add(itemPane);
                }
            }
        }
        // Relays out after panels were added or removed, so the grid reflects the new set.
        nGridPane1.revalidate();
        nGridPane1.repaint();
        jPanel2.invalidate();
        validate();
        repaint();
        // Chooses the card from the merged list, so a batch that removes the last appointment
        // switches to EMPTY.
        if(appointmentList.isEmpty()){
            generalMessagePanel1.setText("\u6682\u65e0\u5f85\u786e\u8ba4\u9884\u7ea6");
            generalMessagePanel1.showMessage();
            leftWrap.show("EMPTY");
        }else{
            leftWrap.show("CONTENT");
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.Box.Filler filler1;
    private com.altarex.shop.client.ui.GeneralMessagePanel generalMessagePanel1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JToolBar jToolBar2;
    private javax.swing.JToolBar jToolBar4;
    private javax.swing.JPanel leftCardPane;
    private javax.swing.JLabel locationLb;
    private javax.swing.JComboBox<String> mainServiceCmBox;
    private javax.swing.JLabel msgLb;
    private com.mitavio.ui.NGridPane nGridPane1;
    private com.mitavio.ui.NProcessingPanel nProcessingPanel1;
    private com.mitavio.ui.NWaitingPanel nWaitingPanel1;
    private javax.swing.JButton passBtn;
    private javax.swing.JLabel passLb;
    private javax.swing.JButton refreshLeftBtn;
    private javax.swing.JComboBox<String> timeCmBox;
    private javax.swing.JButton unpassBtn;
    private javax.swing.JLabel unpassLb;
    private javax.swing.JButton updateBtn;
    private javax.swing.JLabel updateLb;
    private javax.swing.JButton viewBtn;
    // End of variables declaration//GEN-END:variables

    /**
     * Adds a listener for settlement and appointment changes
     *
     * @param lis
     */
    public void addDelSettlementListener(DelSettlementListener lis){
        if(!delSettlementListeners.contains(lis)){
            delSettlementListeners.add(lis);
        }
    }

    /**
     * Notifies all registered listeners
     * @param oldConsumption previous consumption
     * @param newConsumption new consumption
     * @param oldAppointment previous appointment
     * @param newAppointment new appointment
     */
    private void fireOnDelSettlement(Consumption oldConsumption,Consumption newConsumption,AppointmentInfo oldAppointment,AppointmentInfo newAppointment) {
        // Runs synchronously on the caller's thread in registration order. Every call in this
        // class passes null for both Consumption arguments; the appointment pair is non-null only
        // after a dialog or item edit.
        for(DelSettlementListener lis : delSettlementListeners){
            lis.onDelSettlement(oldConsumption,newConsumption,oldAppointment,newAppointment);
        }
    }

    /**
     * Reset at the start of each full or real-time fetch and set only by
     * setWaitConfirmAppointment2Pane.
     */
    private boolean isRealTimeFetch = false;
    private boolean isDataChanged = false;
    private boolean hasNewAppoint = false;

    /**
     * True from showNotify until the notice board reports onClosed; onDataFetched checks it so
     * notices do not stack.
     */
    private boolean nofityIsShow = false;

    private void showNotify() {
        // Set before the board is shown, so a batch arriving while the notice is open skips
        // showNotify.
        nofityIsShow = true;
        NDesktopNotifyBoard bd = NDesktopNotifer.getNotifier().showSimpleNotify("\u5f85\u786e\u8ba4\u9884\u7ea6\u6570\u636e\u6709\u53d8\u66f4", 200);
        bd.addDesktopNotifyBoardListener(new NDesktopNotifyBoardListener() {
            @Override
            public void onInit(NDesktopNotifyBoard ndnb) {
            }

            @Override
            public void onShowing(NDesktopNotifyBoard ndnb) {
            }

            @Override
            public void onShowed(NDesktopNotifyBoard ndnb) {
            }

            @Override
            public void onClosing(NDesktopNotifyBoard ndnb) {
            }

            @Override
            public void onClosed(NDesktopNotifyBoard ndnb) {
                // Clears the flag once the notice closes, so the next change can show a new one.
                nofityIsShow = false;
            }

            @Override
            public void onContentMouseClicked(NDesktopNotifyBoard ndnb) {
            }
        });
    }

    /**
     * Stops the real-time agent and removes its listener
     */
    public void stopAndRemoveRealTimeListener() {
        // After this call, real-time results no longer reach this panel. A later successful
        // refreshData would still call startFetchData on the agent without re-adding this
        // listener.
        realTimeAgent.setStopAgent(true);
        realTimeAgent.removeRealTimeListener(realTimeListener);
    }
}
