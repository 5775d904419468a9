/*
 * Renders one pending appointment as a card of fixed width and turns clicks on it into selection
 * and update events for registered listeners. A caller fills the card with setAppointment, or with
 * setCustomerAppointment for a display-only variant that has no location link and no action row.
 * Either method writes the time, weekday, name and flags, and adds one ReserveServiceItemPanel per
 * service entry. Nearly any click on the card calls fireOnSelected, while setSelected and
 * setNormal switch the card and its service rows between two styles; the constructor leaves the
 * card in the normal style. Each of the three action links first announces selection, then opens a
 * modal editor on a clone of the held appointment, and only a non-null result is passed to the
 * update listeners and replaces the held object.
 */
package com.altarex.shop.client.ui.appointment;

import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.common.pojo.AppointmentServerInfo;
import com.altarex.common.util.DateUtil;
import com.altarex.shop.client.listener.appointment.AppointmentInfoUpdateListener;
import com.altarex.shop.client.listener.appointment.SelectedWaitConfirmAppoingmentListener;
import com.altarex.shop.client.ui.laf.ShadowBorder;
import com.altarex.shop.client.ui.laf.ShadowBorderOfSelected;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.PanelOperationType;
import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

/**
 * Width is capped at 330 pixels in initComponents, and height grows with the number of service
 * rows stacked in serverPane.
 */
public class WaitConfirmAppointmentItemPanel extends javax.swing.JPanel {

    /**
     * Scale factor from the look-and-feel tool, read once when the class loads and shared by every
     * instance.
     */
    public static final float scale = NazcaLAFTool.getScaleFact();
    
    /**
     * The appointment currently shown. After a confirmed action it is replaced by a clone or by
     * the dialog's result, so it can differ from the object passed to a setter.
     */
    private AppointmentInfo appointment;
    /**
     * Formats the start time as month-day hour:minute. SimpleDateFormat is not thread-safe, so
     * each panel keeps its own instance.
     */
    private DateFormat df;
    /**
     * Receivers of edited appointments, held in a synchronized list; the add method keeps each
     * listener at most once.
     */
    private List<AppointmentInfoUpdateListener> updateListeners;
    /**
     * Receivers of selection clicks, stored and deduplicated the same way as updateListeners.
     */
    private List<SelectedWaitConfirmAppoingmentListener> selectedWaitConfirmAppointmentListeners;

    /**
     * Icons for the normal style. Each glyph comes from the ION_ICONS icon font, and their tint
     * 184,192,208 is the same colour as linkNormalColor, #b8c0d0.
     */
    private static final Icon passIcon;
    private static final Icon unpassIcon;
    private static final Icon updateIcon;
    private static final Icon locationIcon;

    /**
     * The same glyphs tinted 62,145,213, which equals linkSelectedColor #3E91D5; setSelected swaps
     * these in.
     */
    private static final Icon passSelectedIcon;
    private static final Icon unpassSelectedIcon;
    private static final Icon updateSelectedIcon;
    private static final Icon locationSelectedIcon;

    /**
     * Name colour for the normal style; selectedNameColor below is the darker one used when the
     * card is selected.
     */
    private static final Color normalNameColor;
    private static final Color selectedNameColor;
    /**
     * Link text colours that match the icon tints above, so the text and icon of each link always
     * change together.
     */
    private static final Color linkNormalColor;
    private static final Color linkSelectedColor;
    /**
     * Red used for the time and weekday text when the appointment reports a conflict.
     */
    private static final Color conflictLbColor;

    static {
        passIcon = new NFontIcon("ION_ICONS", '\uf121', new Color(184, 192, 208));
        unpassIcon = new NFontIcon("ION_ICONS", '\uf129', new Color(184, 192, 208));
        updateIcon = new NFontIcon("ION_ICONS", '\uf2bf', new Color(184, 192, 208));
        locationIcon = new NFontIcon("ION_ICONS", '\uf1ff', new Color(184, 192, 208));

        passSelectedIcon = new NFontIcon("ION_ICONS", '\uf121', new Color(62, 145, 213));
        unpassSelectedIcon = new NFontIcon("ION_ICONS", '\uf129', new Color(62, 145, 213));
        updateSelectedIcon = new NFontIcon("ION_ICONS", '\uf2bf', new Color(62, 145, 213));
        locationSelectedIcon = new NFontIcon("ION_ICONS", '\uf1ff', new Color(62, 145, 213));

        normalNameColor = Color.decode("#818182");
        selectedNameColor = Color.decode("#3F3F3F");
        linkNormalColor = Color.decode("#b8c0d0");
        linkSelectedColor = Color.decode("#3E91D5");

        conflictLbColor = Color.decode("#f55753");
    }

    /**
     * initComponents must run before initUI, because initUI configures the labels it creates. The
     * listener lists are ready before any event can fire.
     */
    public WaitConfirmAppointmentItemPanel() {
        // Example: a start of 11 April 2017 at 09:00 prints as 04-11 09:00, which replaces the
        // sample text set in initComponents.
        df = new SimpleDateFormat("MM-dd HH:mm");
        initComponents();
        updateListeners = Collections.synchronizedList(new ArrayList<AppointmentInfoUpdateListener>());
        selectedWaitConfirmAppointmentListeners =  Collections.synchronizedList(new ArrayList<SelectedWaitConfirmAppoingmentListener>());

        initUI();
    }

    /**
     * Turns the four links into icon-only buttons whose action names live in their tooltips, and
     * starts the card in the normal style.
     */
    private void initUI() {
        setNormal();

        conflictLb.setToolTipText("时间冲突");
        
        locationLkLb.setToolTipText("定位");
        // With empty text only the icon shows, and the tooltip still names the action on hover.
        locationLkLb.setText("");

        passLkLb.setToolTipText("接单");
        passLkLb.setText("");
        
        unPassLkLb.setToolTipText("取消预约");
        unPassLkLb.setText("");

        viewAndUpdateLkLb.setToolTipText("查看并修改");
        viewAndUpdateLkLb.setText("");

        locationLkLb.setIcon(Jk2cloudResourceUtil.readIcon("default-16.png"));
        passLkLb.setIcon(passIcon);
        unPassLkLb.setIcon(unpassIcon);
        viewAndUpdateLkLb.setIcon(updateIcon);
        locationLkLb.setIcon(locationIcon);
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        jPanel3 = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        paintCirclePanel1 = new com.altarex.shop.client.ui.PaintCirclePanel();
        customerNameLb = new javax.swing.JLabel();
        weekdayLb = new javax.swing.JLabel();
        timeLb = new javax.swing.JLabel();
    	//重绘文字时使用背景覆盖的方法
    	adjustTimeLb = new javax.swing.JLabel(){

			@Override
			public void paint(Graphics g) {
				// The rounded background is painted first and the label text on top of it;
				// swapping these two calls would hide the text under the fill.
				paintAdjustTimeLabel(g);
				super.paint(g);
			}
    		
    	};
    	//重绘文字时使用背景覆盖的方法
    	conflictLb = new javax.swing.JLabel(){

			@Override
			public void paint(Graphics g) {
				// Same order as the adjust badge: the red fill first, then the white text set
				// below.
				paintConflictLabel(g);
				super.paint(g);
			}
    		
    	};
        serverPane = new javax.swing.JPanel();
        locationLkLb = new com.mitavio.ui.JLinkLabel();
        jPanel2 = new javax.swing.JPanel();
        viewAndUpdateLkLb = new com.mitavio.ui.JLinkLabel();
        unPassLkLb = new com.mitavio.ui.JLinkLabel();
        passLkLb = new com.mitavio.ui.JLinkLabel();

        // The minimum and maximum sizes pin the width to 330, while the height can grow to fit any
        // number of service rows.
        setMaximumSize(new java.awt.Dimension(330, 2147483647));
        setMinimumSize(new java.awt.Dimension(330, 10));
        setOpaque(false);
        setLayout(new java.awt.BorderLayout());

        jPanel3.setMaximumSize(new java.awt.Dimension(330, 32767));
        jPanel3.setOpaque(false);

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.setMaximumSize(new java.awt.Dimension(330, 32767));
        // Clicks on the card's empty area end in fireOnSelected, as do clicks on the avatar, name,
        // time, weekday and service list below.
        jPanel1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jPanel1MouseClicked(evt);
            }
        });

        // The avatar area is fixed at 34 by 34, the same size that setCustomerAvatar draws its
        // image at.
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

        // The name is bold and one point larger than the label's default font. Its maximum width
        // is set in pixels, but the layout may stretch it into spare space.
        customerNameLb.setFont(customerNameLb.getFont().deriveFont(customerNameLb.getFont().getStyle() | java.awt.Font.BOLD, customerNameLb.getFont().getSize()+1));
        // Placeholder text shown until setAppointment or setCustomerAppointment writes the real
        // name.
        customerNameLb.setText("王女士");
        customerNameLb.setMaximumSize(new java.awt.Dimension(50, 19));
        customerNameLb.setMinimumSize(new java.awt.Dimension(10, 19));
        customerNameLb.setPreferredSize(new java.awt.Dimension(50, 19));
        customerNameLb.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                customerNameLbMouseClicked(evt);
            }
        });

        // This grey stays unless a conflicting appointment is set, which recolours the label red.
        weekdayLb.setForeground(new java.awt.Color(156, 156, 156));
        weekdayLb.setText("周一");
        weekdayLb.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                weekdayLbMouseClicked(evt);
            }
        });

        timeLb.setForeground(new java.awt.Color(156, 156, 156));
        timeLb.setText("2017-04-11 09:00");
        timeLb.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                timeLbMouseClicked(evt);
            }
        });

        // Badge text is two points smaller than the default label font.
        adjustTimeLb.setFont(adjustTimeLb.getFont().deriveFont(adjustTimeLb.getFont().getSize()-2f));
        // White text drawn over the blue rounded fill from paintAdjustTimeLabel.
        adjustTimeLb.setForeground(new java.awt.Color(255, 255, 255));
        adjustTimeLb.setText("不可协调");

        conflictLb.setFont(conflictLb.getFont().deriveFont(conflictLb.getFont().getSize()-2f));
        conflictLb.setForeground(new java.awt.Color(255, 255, 255));
        // The spaces around the text widen the label, so the rounded fill reaches past the letters
        // on both sides.
        conflictLb.setText(" 有冲突 ");

        serverPane.setOpaque(false);
        serverPane.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                serverPaneMouseClicked(evt);
            }
        });
        // A vertical BoxLayout stacks the service rows from top to bottom.
        serverPane.setLayout(new javax.swing.BoxLayout(serverPane, javax.swing.BoxLayout.Y_AXIS));

        locationLkLb.setText("定位");

        // The action row is held to a height of 18 pixels.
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
        // The pass, cancel and edit links are laid out left to right with gaps of 20 pixels,
        // aligned to the trailing edge of the row.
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
        // Horizontal layout with 20-pixel margins on both sides: serverPane's preferred width of
        // 290 plus 40 equals the panel's 330-pixel cap. The flexible gap after locationLkLb pushes
        // jPanel2 to the right edge.
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(20, 20, 20)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addGroup(jPanel1Layout.createSequentialGroup()
                                        .addComponent(paintCirclePanel1, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addGap(13, 13, 13)
                                        .addComponent(customerNameLb, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                                        .addComponent(timeLb)
                                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                        .addComponent(weekdayLb))
                                                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                                        .addComponent(conflictLb)
                                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                        .addComponent(adjustTimeLb))))
                                .addComponent(serverPane, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 290, Short.MAX_VALUE)
                                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                        .addComponent(locationLkLb, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, -1, Short.MAX_VALUE)
                                        .addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)))
                        .addGap(20, 20, 20))
        );
        // Vertical layout: the time and weekday row sits 2 pixels above the conflict and adjust
        // badges. The avatar and name start 5 pixels lower and are centred on each other, and
        // serverPane absorbs any extra height.
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup()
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
                                                .addComponent(customerNameLb, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))))
                        .addGap(11, 11, 11)
                        .addComponent(serverPane, javax.swing.GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                        .addGap(3, 3, 3)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addComponent(locationLkLb, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addContainerGap())
        );

        javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        // jPanel1 is placed with zero gaps, so the border set on jPanel3 is the only frame around
        // the card.
        jPanel3Layout.setHorizontalGroup(
                jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanel3Layout.createSequentialGroup()
                        .addGap(0, 0, 0)
                        .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, 0))
        );
        // Vertically, jPanel1 fills whatever height jPanel3 is given.
        jPanel3Layout.setVerticalGroup(
                jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanel3Layout.createSequentialGroup()
                        .addGap(0, 0, 0)
                        .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                        .addGap(0, 0, 0))
        );

        // jPanel3 fills the centre of this panel's BorderLayout, so its border lines the outer
        // edge of the whole item.
        add(jPanel3, java.awt.BorderLayout.CENTER);
    }//GEN-END:initComponents

    private void passLkLbActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_passLkLbActionPerformed
        // Selection fires before the null check, so listeners may receive this panel together with
        // a null appointment.
        fireOnSelected(this,appointment);//自己
        if(appointment != null) {
        	//passPanel内的appointment对象会被修改，通过clone副本进入panel，这样不影响本类的本次对象
        	AppointmentToPassPanel passPanel = new AppointmentToPassPanel();
        	AppointmentInfo cloneAppointmentInfo=appointment.clone();
        	passPanel.setAppointmentInfo(cloneAppointmentInfo);
        	AppointmentInfo info=passPanel.showMe(getRootPane(), true);
            // A null result leaves both the listeners and the held appointment untouched.
            // Otherwise the listeners get the returned object, and the panel keeps the clone that
            // the dialog edited.
            if(info != null) {
                fireOnAppointInfoUpdate(info);
                appointment=cloneAppointmentInfo;
            }
        }
    }//GEN-LAST:event_passLkLbActionPerformed

    /**
     * Same flow as the pass handler, except that the cancel dialog edits the clone.
     */
    private void unPassLkLbActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_unPassLkLbActionPerformed
        fireOnSelected(this,appointment);//自己
        if(appointment != null) {
            AppointmentToUnPassPanel unPassPanel = new AppointmentToUnPassPanel();
            AppointmentInfo cloneAppointmentInfo=appointment.clone();
            unPassPanel.setAppointmentInfo(cloneAppointmentInfo);
            
            AppointmentInfo info=unPassPanel.showMe(getRootPane(), true);
            if(info != null) {
                fireOnAppointInfoUpdate(info);
                // The edited clone is kept, so the object first given to setAppointment is no
                // longer the one this panel holds.
                appointment=cloneAppointmentInfo;
            }
        }
    }//GEN-LAST:event_unPassLkLbActionPerformed

    private void viewAndUpdateLkLbActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_viewAndUpdateLkLbActionPerformed
        fireOnSelected(this,appointment);//自己
        if(appointment != null) {
            // The update panel also receives a clone, but here the object it returns, not the
            // clone, becomes the held appointment.
            AddAppointmentInfoPanel viewAndUpdatePanel = new AddAppointmentInfoPanel(PanelOperationType.update,appointment.clone());
            
            AppointmentInfo appointToUpdate = viewAndUpdatePanel.showMe(getRootPane(), "修改预约单");
            if(appointToUpdate != null) {
                fireOnAppointInfoUpdate(appointToUpdate);
                // Only the stored object changes; the labels keep their old text until
                // setAppointment or setCustomerAppointment runs again.
                appointment=appointToUpdate;
            }
        }
    }//GEN-LAST:event_viewAndUpdateLkLbActionPerformed

    private void jPanel1MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jPanel1MouseClicked
        fireOnSelected(this,appointment);
    }//GEN-LAST:event_jPanel1MouseClicked

    private void paintCirclePanel1MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_paintCirclePanel1MouseClicked
        fireOnSelected(this,appointment);
    }//GEN-LAST:event_paintCirclePanel1MouseClicked

    private void customerNameLbMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_customerNameLbMouseClicked
        fireOnSelected(this,appointment);
    }//GEN-LAST:event_customerNameLbMouseClicked

    private void timeLbMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_timeLbMouseClicked
        fireOnSelected(this,appointment);
    }//GEN-LAST:event_timeLbMouseClicked

    private void weekdayLbMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_weekdayLbMouseClicked
        fireOnSelected(this,appointment);
    }//GEN-LAST:event_weekdayLbMouseClicked

    /**
     * A click on the gaps of the service list selects the card just as a click on the card body
     * does.
     */
    private void serverPaneMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_serverPaneMouseClicked
        fireOnSelected(this,appointment);
    }//GEN-LAST:event_serverPaneMouseClicked

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel adjustTimeLb;
    private javax.swing.JLabel conflictLb;
    private javax.swing.JLabel customerNameLb;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private com.mitavio.ui.JLinkLabel locationLkLb;
    private com.altarex.shop.client.ui.PaintCirclePanel paintCirclePanel1;
    private com.mitavio.ui.JLinkLabel passLkLb;
    private javax.swing.JPanel serverPane;
    private javax.swing.JLabel timeLb;
    private com.mitavio.ui.JLinkLabel unPassLkLb;
    private com.mitavio.ui.JLinkLabel viewAndUpdateLkLb;
    private javax.swing.JLabel weekdayLb;
    // End of variables declaration//GEN-END:variables

    public void setAppointment(AppointmentInfo appointment) {
        // Fills the card from an appointment. The appointment must not be null, because
        // getCustomer is called on it right away. Service rows are appended to serverPane, one per
        // entry in the service list.
        this.appointment = appointment;
        // A missing customer passes a null gender to setCustomerAvatar.
        if(appointment.getCustomer() == null) {
            setCustomerAvatar(null);
        } else {
            setCustomerAvatar(appointment.getCustomer().getGender());
        }
        
        // The same formatted start time goes into both the text and the tooltip, so a clipped
        // label can still be read in full.
        timeLb.setText(df.format(appointment.getEstimateStartTime()));
        timeLb.setToolTipText(df.format(appointment.getEstimateStartTime()));
        weekdayLb.setText(DateUtil.getWeekofDate(appointment.getEstimateStartTime()));
        weekdayLb.setToolTipText(DateUtil.getWeekofDate(appointment.getEstimateStartTime()));
        // A true isAdjustTime hides the badge; false shows it with the text below.
        if(appointment.isAdjustTime()) {
            adjustTimeLb.setVisible(false);
        } else {
            adjustTimeLb.setText(" 不希望修改 ");
            adjustTimeLb.setToolTipText("不希望修改");
            adjustTimeLb.setVisible(true);
        }
        // The name comes from the appointment itself, not from the customer object used for the
        // avatar.
        customerNameLb.setText(appointment.getCustomerName());
        customerNameLb.setToolTipText(appointment.getCustomerName());
        
        List<AppointmentServerInfo> appointmentServerInfoList = appointment.getAppointmentServerInfoList();
        // A null or empty list adds nothing and skips the refresh. Otherwise, revalidate and
        // repaint make the new rows lay out and appear.
        if(appointmentServerInfoList != null && !appointmentServerInfoList.isEmpty()) {
            for(AppointmentServerInfo appointmentServerInfo : appointmentServerInfoList) {
                ReserveServiceItemPanel itemPane = new ReserveServiceItemPanel();
                // Each row gets a reference back to this card, plus the whole appointment and its
                // own service entry.
                itemPane.setWaitConfirmPane(this);
                itemPane.setAppointmentServerInfo(appointment,appointmentServerInfo);
                serverPane.add(itemPane);
            }
            serverPane.revalidate();
            serverPane.repaint();
        }
        
        // Without a conflict, the time and weekday colours are not touched here, so a fresh card
        // keeps the grey set in initComponents.
        conflictLb.setVisible(appointment.isHasConflict());
        if(appointment.isHasConflict()) {
            timeLb.setForeground(conflictLbColor);
            weekdayLb.setForeground(conflictLbColor);
        }
    }

    /**
     * Draws a 34-by-34 default head image chosen by gender and hands it to the round avatar panel.
     * The gender is null when the appointment has no customer.
     */
    public void setCustomerAvatar(Integer gender) {
        int width = 34;
        paintCirclePanel1.setPreferredSize(new Dimension(width,width));
        paintCirclePanel1.setMaximumSize(new Dimension(width,width));
        BufferedImage img = Jk2cloudResourceUtil.getDefaultCustomerHeadPortrait4Size(width, width,  0, gender);
        paintCirclePanel1.setDefaultImage(img);
    }

    /**
     * Normal style: a plain shadow border, a white card, a grey name, and grey links with grey
     * icons. Each ReserveServiceItemPanel in serverPane is switched too, and any other component
     * there is skipped.
     */
    public void setNormal() {
        jPanel3.setBorder(new ShadowBorder(new Insets(10,10,5,5)));
        jPanel1.setBackground(Color.decode("#ffffff"));
        customerNameLb.setForeground(normalNameColor);

        Component[] comps = serverPane.getComponents();
        for(Component comp : comps) {
            if(comp instanceof ReserveServiceItemPanel) {
                ReserveServiceItemPanel itemPane = (ReserveServiceItemPanel) comp;
                // Rows are restyled along with the card, so the whole item changes style at once.
                itemPane.setNormal();
            }
        }
        
        passLkLb.setForeground(linkNormalColor);
        unPassLkLb.setForeground(linkNormalColor);
        viewAndUpdateLkLb.setForeground(linkNormalColor);
        locationLkLb.setForeground(linkNormalColor);
        
        passLkLb.setIcon(passIcon);
        unPassLkLb.setIcon(unpassIcon);
        viewAndUpdateLkLb.setIcon(updateIcon);
        locationLkLb.setIcon(locationIcon);
    }

    /**
     * Selected counterpart of setNormal: a different shadow border with the same insets, a light
     * blue card, a darker name, and blue links and icons.
     */
    public void setSelected() {
        jPanel3.setBorder(new ShadowBorderOfSelected(new Insets(10,10,5,5)));
        jPanel1.setBackground(Color.decode("#edf7ff"));
        customerNameLb.setForeground(selectedNameColor);

        Component[] comps = serverPane.getComponents();
        for(Component comp : comps) {
            if(comp instanceof ReserveServiceItemPanel) {
                ReserveServiceItemPanel itemPane = (ReserveServiceItemPanel) comp;
                itemPane.setSelected();
            }
        }

        passLkLb.setForeground(linkSelectedColor);
        unPassLkLb.setForeground(linkSelectedColor);
        viewAndUpdateLkLb.setForeground(linkSelectedColor);
        locationLkLb.setForeground(linkSelectedColor);

        passLkLb.setIcon(passSelectedIcon);
        unPassLkLb.setIcon(unpassSelectedIcon);
        viewAndUpdateLkLb.setIcon(updateSelectedIcon);
        locationLkLb.setIcon(locationSelectedIcon);
    }

    /**
     * contains compares with equals, so a listener equal to one already registered is ignored and
     * fires only once per event.
     */
    public void addAppointInfoUpdateListener(AppointmentInfoUpdateListener lis) {
        if(!updateListeners.contains(lis)) {
            updateListeners.add(lis);
        }
    }

    /**
     * Removing a listener that was never registered does nothing.
     */
    public void removeAppointInfoUpdateListener(AppointmentInfoUpdateListener lis) {
        if(updateListeners.contains(lis)) {
            updateListeners.remove(lis);
        }
    }

    /**
     * Each update listener is called in registration order, with null as the first argument and
     * the new appointment as the second.
     */
    private void fireOnAppointInfoUpdate(AppointmentInfo info) {
        for(AppointmentInfoUpdateListener lis: updateListeners) {
            lis.onAppointmentInfoUpdate(null, info);
        }
    }

    public void addSelectedWaitConfirmListener(SelectedWaitConfirmAppoingmentListener lis) {
        if(!selectedWaitConfirmAppointmentListeners.contains(lis)) {
            selectedWaitConfirmAppointmentListeners.add(lis);
        }
    }

    public void removeSelectedWaitConfirmListener(SelectedWaitConfirmAppoingmentListener lis) {
        if(selectedWaitConfirmAppointmentListeners.contains(lis)) {
            selectedWaitConfirmAppointmentListeners.remove(lis);
        }
    }

    /**
     * Public, so outside code can also announce a selection for this card. Listeners get the pane
     * and appointment exactly as passed, including a null appointment.
     */
    public void fireOnSelected(WaitConfirmAppointmentItemPanel pane, AppointmentInfo info) {
        // Listeners run in registration order on the calling thread, and an exception from one
        // stops the rest.
        for(SelectedWaitConfirmAppoingmentListener lis: selectedWaitConfirmAppointmentListeners) {
            lis.onSelected(pane, info);
        }
    }

    /**
     * Shows or hides the location link; setCustomerAppointment always hides it.
     */
    public void setLocationLkLbVisible(boolean b) {
        locationLkLb.setVisible(b);
    }

	/**
	 * Fills the card the same way as setAppointment, but for a display-only view. It hides the
	 * location link and the action row, which leaves only selection clicks active.
	 */
	public void setCustomerAppointment(AppointmentInfo appointment) {
		
		locationLkLb.setVisible(false);
		
		this.appointment = appointment;
        if(appointment.getCustomer() == null) {
            setCustomerAvatar(null);
        } else {
            setCustomerAvatar(appointment.getCustomer().getGender());
        }
        
        timeLb.setText(df.format(appointment.getEstimateStartTime()));
        timeLb.setToolTipText(df.format(appointment.getEstimateStartTime()));
        weekdayLb.setText(DateUtil.getWeekofDate(appointment.getEstimateStartTime()));
        weekdayLb.setToolTipText(DateUtil.getWeekofDate(appointment.getEstimateStartTime()));
        if(appointment.isAdjustTime()) {
            adjustTimeLb.setVisible(false);
        } else {
            adjustTimeLb.setText(" 不希望修改 ");
            adjustTimeLb.setToolTipText("不希望修改");
            adjustTimeLb.setVisible(true);
        }
        customerNameLb.setText(appointment.getCustomerName());
        customerNameLb.setToolTipText(appointment.getCustomerName());
        
        List<AppointmentServerInfo> appointmentServerInfoList = appointment.getAppointmentServerInfoList();
        if(appointmentServerInfoList != null && !appointmentServerInfoList.isEmpty()) {
            for(AppointmentServerInfo appointmentServerInfo : appointmentServerInfoList) {
                ReserveServiceItemPanel itemPane = new ReserveServiceItemPanel();
                itemPane.setWaitConfirmPane(this);
                itemPane.setAppointmentServerInfo(appointment,appointmentServerInfo);
                serverPane.add(itemPane);
            }
            serverPane.revalidate();
            serverPane.repaint();
        }
        
        conflictLb.setVisible(appointment.isHasConflict());
        if(appointment.isHasConflict()) {
            timeLb.setForeground(conflictLbColor);
            weekdayLb.setForeground(conflictLbColor);
        }
        
        jPanel2.setVisible(false);//将接单，拒绝，编辑按钮隐藏
		
	}
	
	/**
	 * Fill colour behind the conflict badge. It is an instance field, initialized before the
	 * constructor body runs, so it is ready for the first paint.
	 */
	private Color conflictBg=Color.decode("#F26F6C");
	/**
	 * Called from the badge's paint method before the text is drawn. Empty text skips the fill, so
	 * a blank label draws nothing.
	 */
	private void paintConflictLabel(Graphics g){
		if(conflictLb.getText().isEmpty()){
			return;
		}
		// Draws on a copy of the graphics, so the colour and quality hints set here do not carry
		// into super.paint; the copy is disposed at the end.
		Graphics2D g2d=(Graphics2D)g.create();
		GraphicsTool.setQuanlifiedGraphics(g2d);
		g2d.setColor(conflictBg);
		// Fills the label's full bounds, with corners rounded by 8-pixel arcs.
		g2d.fillRoundRect(0, 0, conflictLb.getSize().width, conflictLb.getSize().height, 8, 8);
		g2d.dispose();
	}

	/**
	 * Blue fill behind the adjust-time badge.
	 */
	private Color adjustTimeBg=Color.decode("#7fb0d5");
	/**
	 * Same drawing as paintConflictLabel, applied to adjustTimeLb.
	 */
	private void paintAdjustTimeLabel(Graphics g){
		if(adjustTimeLb.getText().isEmpty()){
			return;
		}
		Graphics2D g2d=(Graphics2D)g.create();
		GraphicsTool.setQuanlifiedGraphics(g2d);
		g2d.setColor(adjustTimeBg);
		g2d.fillRoundRect(0, 0, adjustTimeLb.getSize().width, adjustTimeLb.getSize().height, 8, 8);
		g2d.dispose();
	}

	
	/**
	 * Returns the held appointment. It is null before either setter runs, and after a confirmed
	 * action it may be a clone or a dialog result.
	 */
	public AppointmentInfo getAppointment() {
		return appointment;
	}
}
