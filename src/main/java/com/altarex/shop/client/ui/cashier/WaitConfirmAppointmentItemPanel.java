/*
 * Shows one pending appointment as a selectable card. The card holds the customer avatar and name,
 * the start time and weekday, optional conflict and no-change badges, one ReserveServiceItemPanel
 * per booked service, and icon links to accept, cancel, or view and edit. The constructor builds
 * the components and initUI puts the card in its normal look, but the labels keep their initial
 * text until setAppointment is called. Clicks on the card body, avatar, name, time, weekday and
 * service area, and all three action links, go through fireOnSelected to the selection listeners.
 * Each action link also opens a modal dialog on a clone of the appointment; a non-null result
 * notifies the update listeners and replaces the card's appointment reference.
 */
package com.altarex.shop.client.ui.cashier;

import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.common.pojo.AppointmentServerInfo;
import com.altarex.common.util.DateUtil;
import com.altarex.shop.client.listener.AppointmentInfoUpdateListener;
import com.altarex.shop.client.listener.SelectedWaitConfirmAppoingmentListener;
import com.altarex.shop.client.ui.laf.ShadowBorder;
import com.altarex.shop.client.ui.laf.ShadowBorderOfSelected;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.ResourceUtil;
import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

public class WaitConfirmAppointmentItemPanel extends javax.swing.JPanel {

    /**
     * Read once when the class loads and shared by every instance.
     */
    public static final float scale = NazcaLAFTool.getScaleFact();

    private AppointmentInfo appointment;

    /**
     * Two-digit month and day, then the hour on a 24-hour clock, so a 2:05 pm start shows its time
     * part as 14:05 and no year is shown. SimpleDateFormat keeps state while formatting, so each
     * panel holds its own instance.
     */
    private DateFormat df = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * Notified through fireOnAppointInfoUpdate after any action dialog returns a result; add and
     * remove keep each listener at most once.
     */
    private List<AppointmentInfoUpdateListener> updateListeners;

    /**
     * Notified through fireOnSelected on every click handler and at the start of every action
     * link.
     */
    private List<SelectedWaitConfirmAppoingmentListener> selectedWaitConfirmAppointmentListeners;

    /**
     * Grey glyph, RGB 184,192,208, which is the same color as linkNormalColor. initUI and
     * setNormal assign the three grey icons to the action links.
     */
    private static final Icon passIcon = new NFontIcon("ION_ICONS", (char) 0xf121, new Color(184, 192, 208));

    private static final Icon unpassIcon = new NFontIcon("ION_ICONS", (char) 0xf129, new Color(184, 192, 208));

    private static final Icon updateIcon = new NFontIcon("ION_ICONS", (char) 0xf2bf, new Color(184, 192, 208));

    /**
     * Blue versions of the three link glyphs, RGB 62,145,213, which is the same color as
     * linkSelectedColor.
     */
    private static final Icon passSelectedIcon = new NFontIcon("ION_ICONS", (char) 0xf121, new Color(62, 145, 213));

    private static final Icon unpassSelectedIcon = new NFontIcon("ION_ICONS", (char) 0xf129, new Color(62, 145, 213));

    private static final Icon updateSelectedIcon = new NFontIcon("ION_ICONS", (char) 0xf2bf, new Color(62, 145, 213));

    /**
     * The name label is lighter grey in the normal state and darker in the selected state.
     */
    private static final Color normalNameColor = Color.decode("#818182");

    private static final Color selectedNameColor = Color.decode("#3F3F3F");

    private static final Color linkNormalColor = Color.decode("#b8c0d0");

    private static final Color linkSelectedColor = Color.decode("#3E91D5");

    /**
     * Red used for the time and weekday text when setAppointment sees a conflict.
     */
    private static final Color conflictLbColor = Color.decode("#f55753");

    /**
     * Creates new form WaitConfirmAppointmentItemPanel
     */
    public WaitConfirmAppointmentItemPanel() {
        // Must run first, because initUI and setNormal touch the labels and panels it creates.
        initComponents();
        // Synchronized wrappers lock each single add, remove and contains call; the fire methods
        // iterate the lists directly.
        updateListeners = Collections.synchronizedList(new ArrayList<AppointmentInfoUpdateListener>());
        selectedWaitConfirmAppointmentListeners = Collections.synchronizedList(new ArrayList<SelectedWaitConfirmAppoingmentListener>());
        // Runs after the lists exist, though initUI itself only styles components.
        initUI();
    }

    private void initUI() {
        // Starts unselected. serverPane is still empty here, so only the card's border,
        // background, name color and link icons change.
        setNormal();
        conflictLb.setToolTipText("时间冲突");
        locationLkLb.setToolTipText("定位");
        // Text is cleared so each link shows only its icon. The tooltips carry the labels: time
        // conflict, locate, accept order, cancel appointment, and view and edit.
        locationLkLb.setText("");
        passLkLb.setToolTipText("接单");
        passLkLb.setText("");
        unPassLkLb.setToolTipText("取消预约");
        unPassLkLb.setText("");
        viewAndUpdateLkLb.setToolTipText("查看并修改");
        viewAndUpdateLkLb.setText("");
        locationLkLb.setIcon(ResourceUtil.readIcon("default-16.png"));
        passLkLb.setIcon(passIcon);
        unPassLkLb.setIcon(unpassIcon);
        viewAndUpdateLkLb.setIcon(updateIcon);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // jPanel3 is the transparent outer holder whose border setNormal and setSelected swap.
        // jPanel1 is the white card body inside it.
        jPanel3 = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        paintCirclePanel1 = new com.altarex.shop.client.ui.PaintCirclePanel();
        customerNameLb = new javax.swing.JLabel();
        weekdayLb = new javax.swing.JLabel();
        timeLb = new javax.swing.JLabel();
        // The anonymous subclass draws a rounded badge behind the text: paintAdjustTimeLabel fills
        // first, then super.paint draws the label on top. Swapping the two calls would hide the
        // text under the fill.
        adjustTimeLb = new javax.swing.JLabel(){

            @Override
            public void paint(Graphics g) {
                paintAdjustTimeLabel(g);
                super.paint(g);
            }
        }
        ;
        // Same paint order as adjustTimeLb, with a red fill from paintConflictLabel.
        conflictLb = new javax.swing.JLabel(){

            @Override
            public void paint(Graphics g) {
                paintConflictLabel(g);
                super.paint(g);
            }
        }
        ;
        serverPane = new javax.swing.JPanel();
        locationLkLb = new com.mitavio.ui.JLinkLabel();
        jPanel2 = new javax.swing.JPanel();
        viewAndUpdateLkLb = new com.mitavio.ui.JLinkLabel();
        unPassLkLb = new com.mitavio.ui.JLinkLabel();
        passLkLb = new com.mitavio.ui.JLinkLabel();

        // Non-opaque, so the parent's background shows through the area around the shadow border.
        setOpaque(false);
        setLayout(new java.awt.BorderLayout());

        jPanel3.setOpaque(false);

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        // A click on the card body only fires selection.
        jPanel1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jPanel1MouseClicked(evt);
            }
        });

        // Fixed at 34 by 34, the same size setCustomerAvatar uses for the image.
        paintCirclePanel1.setMaximumSize(new java.awt.Dimension(34, 34));
        paintCirclePanel1.setMinimumSize(new java.awt.Dimension(34, 34));
        paintCirclePanel1.setOpaque(false);
        paintCirclePanel1.setPreferredSize(new java.awt.Dimension(34, 34));
        paintCirclePanel1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                paintCirclePanel1MouseClicked(evt);
            }
        });

        javax.swing.GroupLayout paintCirclePanel1Layout = new javax.swing.GroupLayout(paintCirclePanel1);
        paintCirclePanel1.setLayout(paintCirclePanel1Layout);
        paintCirclePanel1Layout.setHorizontalGroup(
            paintCirclePanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 34, Short.MAX_VALUE)
        );
        paintCirclePanel1Layout.setVerticalGroup(
            paintCirclePanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 34, Short.MAX_VALUE)
        );

        // Bold and one point larger than the inherited font.
        customerNameLb.setFont(customerNameLb.getFont().deriveFont(customerNameLb.getFont().getStyle() | java.awt.Font.BOLD, customerNameLb.getFont().getSize()+1));
        customerNameLb.setText("王女士");
        // The small minimum lets a long name give up width when the row is narrow.
        customerNameLb.setMinimumSize(new Dimension(20,19));
        customerNameLb.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                customerNameLbMouseClicked(evt);
            }
        });

        // Grey by default; setAppointment switches this and timeLb to the conflict red.
        weekdayLb.setForeground(new java.awt.Color(156, 156, 156));
        weekdayLb.setText("周一");
        weekdayLb.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                weekdayLbMouseClicked(evt);
            }
        });

        timeLb.setForeground(new java.awt.Color(156, 156, 156));
        // setAppointment overwrites this with the formatted start time.
        timeLb.setText("2017-04-11 09:00");
        timeLb.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                timeLbMouseClicked(evt);
            }
        });

        // Two points smaller, with white text drawn over the colored rounded fill.
        adjustTimeLb.setFont(adjustTimeLb.getFont().deriveFont(adjustTimeLb.getFont().getSize()-2f));
        adjustTimeLb.setForeground(new java.awt.Color(255, 255, 255));
        // setAppointment replaces this text when the badge is shown and hides the label otherwise.
        adjustTimeLb.setText("不可协调");

        conflictLb.setFont(conflictLb.getFont().deriveFont(conflictLb.getFont().getSize()-2f));
        conflictLb.setForeground(new java.awt.Color(255, 255, 255));
        // The spaces pad the badge so the rounded fill reaches past the glyphs on both sides.
        conflictLb.setText(" 有冲突 ");

        serverPane.setOpaque(false);
        serverPane.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                serverPaneMouseClicked(evt);
            }
        });
        // Vertical stack that receives one ReserveServiceItemPanel per service in setAppointment.
        serverPane.setLayout(new javax.swing.BoxLayout(serverPane, javax.swing.BoxLayout.Y_AXIS));

        locationLkLb.setText("定位");

        // A single row 18 pixels high that can stretch across.
        jPanel2.setMaximumSize(new java.awt.Dimension(32767, 18));
        jPanel2.setMinimumSize(new java.awt.Dimension(100, 18));
        jPanel2.setOpaque(false);

        viewAndUpdateLkLb.setText("  ");
        viewAndUpdateLkLb.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                viewAndUpdateLkLbActionPerformed(evt);
            }
        });

        unPassLkLb.setText("  ");
        unPassLkLb.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                unPassLkLbActionPerformed(evt);
            }
        });

        passLkLb.setText("  ");
        passLkLb.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                passLkLbActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // Right-aligned row: accept, cancel, then view and edit, with 20-pixel gaps and each link
        // at its preferred size.
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(passLkLb, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(20, 20, 20)
                .addComponent(unPassLkLb, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(20, 20, 20)
                .addComponent(viewAndUpdateLkLb, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(viewAndUpdateLkLb, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(unPassLkLb, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(passLkLb, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(0, 0, 0))
        );

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The content has 20-pixel side margins. The time and weekday row and the badge row are
        // trailing-aligned beside the avatar and name. serverPane spans the full width. In the
        // bottom row the location link sits left and the action row right, with a stretchable gap
        // between them.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(paintCirclePanel1, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(13, 13, 13)
                        .addComponent(customerNameLb, javax.swing.GroupLayout.DEFAULT_SIZE, 115, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                .addComponent(timeLb)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(weekdayLb))
                            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                .addComponent(conflictLb)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(adjustTimeLb))))
                    .addComponent(serverPane, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addComponent(locationLkLb, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, -1, Short.MAX_VALUE)
                        .addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addGap(20, 20, 20))
        );
        // Top to bottom: header (avatar and name beside the time and badge rows), an 11-pixel gap,
        // the service list, a 3-pixel gap, then the link row.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(weekdayLb)
                            .addComponent(timeLb))
                        .addGap(2, 2, 2)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(adjustTimeLb)
                            .addComponent(conflictLb)))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(5, 5, 5)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                            .addComponent(paintCirclePanel1, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(customerNameLb, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)))
                )
                .addGap(11, 11, 11)
                .addComponent(serverPane, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(3, 3, 3)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(locationLkLb, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        // jPanel1 fills jPanel3 with zero gaps, so the spacing around the card comes only from
        // jPanel3's border insets (10, 10, 5, 10).
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );

        add(jPanel3, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Selection fires first, even with no appointment set, so listeners see this card before any
     * dialog opens. The dialog edits a clone, so a null result from showMe leaves this.appointment
     * as it was. On a non-null result the update listeners run first, while the field still holds
     * the object from before the dialog; only then does the clone become the card's appointment.
     */
    private void passLkLbActionPerformed(ActionEvent evt) {// GEN-FIRST:event_passLkLbActionPerformed
        fireOnSelected(this, this.appointment);
        if (appointment != null) {
            //弹出 接单  的确定提示对话框
            AppointmentToPassPanel passPanel = new AppointmentToPassPanel();
            AppointmentInfo cloneAppointmentInfo = appointment.clone();
            passPanel.setAppointmentInfo(cloneAppointmentInfo);
            String result = passPanel.showMe(getRootPane(), true);
            if (result != null) {
                fireOnAppointInfoUpdate();
                this.appointment = cloneAppointmentInfo;
            }
        }
    }// GEN-LAST:event_passLkLbActionPerformed

    /**
     * Same sequence as the accept link, but it opens the cancel dialog.
     */
    private void unPassLkLbActionPerformed(ActionEvent evt) {// GEN-FIRST:event_unPassLkLbActionPerformed
        fireOnSelected(this, this.appointment);
        if (appointment != null) {
            //弹出 取消预约 的确定提示对话框
            AppointmentToUnPassPanel unPassPanel = new AppointmentToUnPassPanel();
            AppointmentInfo cloneAppointmentInfo = appointment.clone();
            unPassPanel.setAppointmentInfo(cloneAppointmentInfo);
            String result = unPassPanel.showMe(getRootPane(), true);

            if (result != null) {
                fireOnAppointInfoUpdate();
                this.appointment = cloneAppointmentInfo;
            }
        }
    }// GEN-LAST:event_unPassLkLbActionPerformed

    /**
     * Unlike the other two actions, the card keeps whatever object the dialog returns, which need
     * not be the clone passed in.
     */
    private void viewAndUpdateLkLbActionPerformed(ActionEvent evt) {// GEN-FIRST:event_viewAndUpdateLkLbActionPerformed
        fireOnSelected(this, this.appointment);
        if (appointment != null) {
            ViewAndUpdateAppointmentPanel viewAndUpdatePanel = new ViewAndUpdateAppointmentPanel();
            AppointmentInfo cloneAppointmentInfo = appointment.clone();
            viewAndUpdatePanel.setAppointmentInfo(cloneAppointmentInfo);
            AppointmentInfo appointmentInfo = viewAndUpdatePanel.showMe(this.getRootPane(), true, "修改预约单");

            if (appointmentInfo != null) {
                fireOnAppointInfoUpdate();
                this.appointment = appointmentInfo;
            }

        }
    }// GEN-LAST:event_viewAndUpdateLkLbActionPerformed

    /**
     * This handler and the click handlers below only fire selection; this class never calls
     * setSelected itself.
     */
    private void jPanel1MouseClicked(MouseEvent evt) {// GEN-FIRST:event_jPanel1MouseClicked
        fireOnSelected(this, this.appointment);
    }// GEN-LAST:event_jPanel1MouseClicked

    private void paintCirclePanel1MouseClicked(MouseEvent evt) {// GEN-FIRST:event_paintCirclePanel1MouseClicked
        fireOnSelected(this, this.appointment);
    }// GEN-LAST:event_paintCirclePanel1MouseClicked

    private void customerNameLbMouseClicked(MouseEvent evt) {// GEN-FIRST:event_customerNameLbMouseClicked
        fireOnSelected(this, this.appointment);
    }// GEN-LAST:event_customerNameLbMouseClicked

    private void timeLbMouseClicked(MouseEvent evt) {// GEN-FIRST:event_timeLbMouseClicked
        fireOnSelected(this, this.appointment);
    }// GEN-LAST:event_timeLbMouseClicked

    private void weekdayLbMouseClicked(MouseEvent evt) {// GEN-FIRST:event_weekdayLbMouseClicked
        fireOnSelected(this, this.appointment);
    }// GEN-LAST:event_weekdayLbMouseClicked

    private void serverPaneMouseClicked(MouseEvent evt) {// GEN-FIRST:event_serverPaneMouseClicked
        fireOnSelected(this, this.appointment);
    }// GEN-LAST:event_serverPaneMouseClicked

    /**
     * appointment and its customer are dereferenced at once, so both must be non-null, and a null
     * estimated start time fails inside the formatter. showLocationBtn only toggles the location
     * link.
     */
    public void setAppointment(AppointmentInfo appointment, boolean showLocationBtn) {
        this.appointment = appointment;

        // set customer avatar img
        setCustomerAvatar(appointment.getCustomer().getGender());
        // set appointment time 
        timeLb.setText(df.format(appointment.getEstimateStartTime()));
        timeLb.setToolTipText(df.format(appointment.getEstimateStartTime()));

        // DateUtil supplies the weekday text for the same start time.
        weekdayLb.setText(DateUtil.getWeekofDate(appointment.getEstimateStartTime()));
        weekdayLb.setToolTipText(DateUtil.getWeekofDate(appointment.getEstimateStartTime()));

        // When time adjustment is allowed the badge is hidden. Otherwise it reads "does not want
        // changes", padded with spaces for the rounded fill.
        if (appointment.isAdjustTime()) {
            // time may be adjusted, no hint needed
            adjustTimeLb.setVisible(false);
        } else {
            adjustTimeLb.setText(" 不希望修改 ");
            adjustTimeLb.setToolTipText("不希望修改");
            adjustTimeLb.setVisible(true);
        }

        // set customerName
        customerNameLb.setText(appointment.getCustomerName());
        customerNameLb.setToolTipText(appointment.getCustomerName());

        // build appoints service pane.
        List<AppointmentServerInfo> appointmentServerInfoList = appointment.getAppointmentServerInfoList();
        // A null or empty list adds nothing. Each service gets its own item panel that holds a
        // back reference to this card. Items are appended to serverPane's current children, and
        // nothing is removed first.
        if (appointmentServerInfoList != null && !appointmentServerInfoList.isEmpty()) {
            for (AppointmentServerInfo appointmentServerInfo : appointmentServerInfoList) {
                ReserveServiceItemPanel itemPane = new ReserveServiceItemPanel();
                itemPane.setWaitConfirmPane(this);
                itemPane.setAppointmentServerInfo(appointment, appointmentServerInfo);
                serverPane.add(itemPane);
            }
            // Children were added after layout, so serverPane must lay out and paint again for
            // them to appear.
            serverPane.revalidate();
            serverPane.repaint();
        }
        // is conflict  
        conflictLb.setVisible(appointment.isHasConflict());
        if (appointment.isHasConflict()) {
            timeLb.setForeground(conflictLbColor);
            weekdayLb.setForeground(conflictLbColor);
        }
        // show or hide location link
        locationLkLb.setVisible(showLocationBtn);
    }

    /**
     * Builds the avatar image at the 34-pixel size and hands the gender value straight to the
     * resource lookup.
     */
    public void setCustomerAvatar(Integer gender) {

        // Used for both the component size and the requested image size, so the image fills the
        // circle panel exactly.
        int width = 34;

        paintCirclePanel1.setPreferredSize(new Dimension(width, width));
        paintCirclePanel1.setMaximumSize(new Dimension(width, width));

        // set customer avatar.
        BufferedImage img = Jk2cloudResourceUtil.getDefaultCustomerHeadPortrait4Size(width, width, 0, gender);
        paintCirclePanel1.setDefaultImage(img);
    }

    /**
     * Normal look: a shadow border with insets (10, 10, 5, 10), a white body, the lighter name
     * color, each service item switched to its normal style, and grey link text and icons.
     * Children that are not ReserveServiceItemPanel are skipped.
     */
    public void setNormal() {
        jPanel3.setBorder(new ShadowBorder(new Insets(10, 10, 5, 10)));
        jPanel1.setBackground(Color.decode("#ffffff"));
        customerNameLb.setForeground(normalNameColor);
        Component[] comps = serverPane.getComponents();
        for (Component comp : comps) {
            if (comp instanceof ReserveServiceItemPanel) {
                ReserveServiceItemPanel itemPane = (ReserveServiceItemPanel) comp;
                itemPane.setNormal();
            }
        }

        passLkLb.setForeground(linkNormalColor);
        unPassLkLb.setForeground(linkNormalColor);
        viewAndUpdateLkLb.setForeground(linkNormalColor);
        passLkLb.setIcon(passIcon);
        unPassLkLb.setIcon(unpassIcon);
        viewAndUpdateLkLb.setIcon(updateIcon);

    }

    /**
     * Selected look: a selected shadow border with the same insets, a pale blue body, the darker
     * name color, and each service item switched to its selected style. The link colors and icons
     * are not changed here.
     */
    public void setSelected() {
        jPanel3.setBorder(new ShadowBorderOfSelected(new Insets(10, 10, 5, 10)));
        jPanel1.setBackground(Color.decode("#edf7ff"));
        customerNameLb.setForeground(selectedNameColor);
        Component[] comps = serverPane.getComponents();

        for (Component comp : comps) {
            if (comp instanceof ReserveServiceItemPanel) {
                ReserveServiceItemPanel itemPane = (ReserveServiceItemPanel) comp;
                itemPane.setSelected();
            }
        }

    }

    /**
     * The contains check keeps a listener from being registered twice; the same check in the
     * remove method makes removing an unknown listener do nothing.
     */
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

    /**
     * Every update listener receives null rather than the changed appointment.
     */
    private void fireOnAppointInfoUpdate() {
        for (AppointmentInfoUpdateListener lis : updateListeners) {
            lis.onAppointmentInfoUpdate(null);
        }
    }

    public void addSelectedWaitConfirmListener(SelectedWaitConfirmAppoingmentListener lis) {
        if (!selectedWaitConfirmAppointmentListeners.contains(lis)) {
            selectedWaitConfirmAppointmentListeners.add(lis);
        }
    }

    public void removeSelectedWaitConfirmListener(SelectedWaitConfirmAppoingmentListener lis) {
        if (selectedWaitConfirmAppointmentListeners.contains(lis)) {
            selectedWaitConfirmAppointmentListeners.remove(lis);
        }
    }

    /**
     * Public, so other code can announce a selection. Each listener gets the pane and the info
     * exactly as passed, and info is null when no appointment has been set.
     */
    public void fireOnSelected(WaitConfirmAppointmentItemPanel pane, AppointmentInfo info) {
        for (SelectedWaitConfirmAppoingmentListener lis : selectedWaitConfirmAppointmentListeners) {
            lis.onSelected(pane, info);
        }
    }

    /**
     * Fill color for the conflict badge; the field is only read in paintConflictLabel.
     */
    private Color conflictBg = Color.decode("#F26F6C");

    /**
     * Draws nothing when the text is empty, so a cleared label shows no badge. It paints on a copy
     * from g.create(), so the quality settings and color do not carry into super.paint, and
     * dispose releases the copy. The fill covers the label's full bounds with 8-pixel corner arcs.
     */
    private void paintConflictLabel(Graphics g) {
    	if(conflictLb.getText().isEmpty()){
    		return;
    	}
        Graphics2D g2d = (Graphics2D) g.create();
        GraphicsTool.setQuanlifiedGraphics(g2d);
        g2d.setColor(conflictBg);
        g2d.fillRoundRect(0, 0, conflictLb.getSize().width, conflictLb.getSize().height, 8, 8);
        g2d.dispose();
    }

    /**
     * Fill color for the no-change badge; the field is only read in paintAdjustTimeLabel.
     */
    private Color adjustTimeBg = Color.decode("#7fb0d5");

    /**
     * Same steps as paintConflictLabel, using the adjust-time fill color and label bounds.
     */
    private void paintAdjustTimeLabel(Graphics g) {
    	if(adjustTimeLb.getText().isEmpty()){
    		return;
    	}
        Graphics2D g2d = (Graphics2D) g.create();
        GraphicsTool.setQuanlifiedGraphics(g2d);
        g2d.setColor(adjustTimeBg);
        g2d.fillRoundRect(0, 0, adjustTimeLb.getSize().width, adjustTimeLb.getSize().height, 8, 8);
        g2d.dispose();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel adjustTimeLb;

    /**
     * Shown only when the appointment reports a conflict.
     */
    private javax.swing.JLabel conflictLb;

    private javax.swing.JLabel customerNameLb;

    private javax.swing.JPanel jPanel1;

    private javax.swing.JPanel jPanel2;

    /**
     * Holds the card; its border is the only thing setNormal and setSelected change on it.
     */
    private javax.swing.JPanel jPanel3;

    /**
     * Visibility is set by the showLocationBtn argument of setAppointment.
     */
    private com.mitavio.ui.JLinkLabel locationLkLb;

    private com.altarex.shop.client.ui.PaintCirclePanel paintCirclePanel1;

    private com.mitavio.ui.JLinkLabel passLkLb;

    /**
     * Its children are read by setNormal and setSelected to restyle each service item.
     */
    private javax.swing.JPanel serverPane;

    private javax.swing.JLabel timeLb;

    private com.mitavio.ui.JLinkLabel unPassLkLb;

    private com.mitavio.ui.JLinkLabel viewAndUpdateLkLb;

    private javax.swing.JLabel weekdayLb;
    // End of variables declaration//GEN-END:variables
}
