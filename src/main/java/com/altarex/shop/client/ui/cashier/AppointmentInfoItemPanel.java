/*
 * Shows one service entry of an appointment as a rounded card: a service-name link, an
 * employee-name link, an optional line with estimated duration and price, and a small close
 * button. A caller fills it through setAppointmentServerInfo and registers
 * AppointmentInfoItemChangedListener objects. Clicks on the two links or the close button become
 * callbacks to every registered listener. Link clicks carry the screen point just below the
 * clicked link, and the close click carries the current data object. The onlyView flag, switched
 * by setCompEnable, blocks all three callbacks, so the panel can be reused read-only.
 */
package com.altarex.shop.client.ui.cashier;

import com.altarex.common.pojo.AppointmentServerInfo;
import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.ServerInfo;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AppointmentInfoItemChangedListener;
import com.altarex.shop.client.ui.laf.RoundedCornerPanelUI;
import com.mitavio.ui.JLinkLabel;
import com.mitavio.ui.laf.CloseButtonUI;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.util.StringUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.LayoutStyle;

public class AppointmentInfoItemPanel extends javax.swing.JPanel  {
    
    /**服务项目占据的宽度**/
    public static final int serverItemPerWidth = (int) Math.ceil(150f * NazcaLAFTool.getScaleFact());

    /**
     * Holds whatever was last passed to setAppointmentServerInfo, null included, and is handed
     * unchanged to listeners when the close button fires.
     */
    private AppointmentServerInfo appointmentServerInfo = null;
    
    /**事件处理**/
    private List<AppointmentInfoItemChangedListener> appointmentInfoitemChangedListeners = new ArrayList<AppointmentInfoItemChangedListener>();
    
    /**只用来展示，不能编辑**/
    private boolean onlyView = false;
    
    public AppointmentInfoItemPanel() {
        // initUI must run second because it styles closeBtn, jLinkLabel1 and msgLbl, which are
        // still null until initComponents creates them.
        initComponents();
        initUI();
    }
    
    private void initUI() {
        //closeBtn
        CloseButtonUI cui=new CloseButtonUI();
        cui.setPaintBG(false);
        cui.setDefaultCrossBG(Color.decode("#696969"));
        cui.setRolloverCrossBG(Color.decode("#696969"));
        cui.setShadowBG(Color.white);
        closeBtn.setUI(cui);
        // Text is cleared so the button shows only what the custom UI paints, not the default
        // label.
        closeBtn.setText("");
        //UI
        setUI(new RoundedCornerPanelUI(new Insets(0, 20, 10, 20)));
        
        //设定服务项目的宽度
        jLinkLabel1.setMinimumSize(new Dimension(serverItemPerWidth, jLinkLabel1.getPreferredSize().height));
        jLinkLabel1.setPreferredSize(new Dimension(serverItemPerWidth, jLinkLabel1.getPreferredSize().height));
        msgLbl.setForeground(Jk2cloudShopTheme.tipsMsgColor);
    }

    /**
     * A null argument is stored, but it leaves every label as it was rather than clearing them.
     */
    public void setAppointmentServerInfo(AppointmentServerInfo appointmentServerInfo) {
        this.appointmentServerInfo = appointmentServerInfo;
        if(appointmentServerInfo != null) {
            // The name is shown only when a server number exists; a null number falls back to "--"
            // and removes the tooltip, even if a name is present.
            if(appointmentServerInfo.getServerNum() == null) {
                jLinkLabel1.setText("--");
                jLinkLabel1.setToolTipText(null);
            } else {
                jLinkLabel1.setText(appointmentServerInfo.getServerName());
                jLinkLabel1.setToolTipText(appointmentServerInfo.getServerName());
            }
            // An employee name appears only when both the job number and the attached Employee are
            // non-null; either missing gives "--".
            if(appointmentServerInfo.getJobNumber() == null) {
                jLinkLabel2.setText("--");
                jLinkLabel2.setToolTipText(null);
            } else {
                //查询对应的员工姓名
                Employee emp = appointmentServerInfo.getEmployee();
                if(emp == null) {
                    jLinkLabel2.setText("--");
                    jLinkLabel2.setToolTipText(null);
                } else {
                    jLinkLabel2.setText(emp.getName());
                    jLinkLabel2.setToolTipText(emp.getName());
                }
            }
            //显示服务时长和服务价格
            ServerInfo serverInfo = appointmentServerInfo.getServerInfo();
            if(serverInfo != null) {
                // The text is built from up to two parts: with only a duration it ends after the
                // full-width comma, with only a price it holds just the price part, and with
                // neither it stays empty and the label is hidden.
                String msg = "";
                if(serverInfo.getEstimateTime() != null) {
                    msg += "预计时长" + serverInfo.getEstimateTime() + "分钟，";
                }
                if(serverInfo.getSellPrice() != null) {
                    msg += "售价" + serverInfo.getSellPrice() + "元";
                }
                if(!StringUtil.isEmpty(msg)) {
                    // The html wrapper makes the JLabel render its text as HTML, which lets a long
                    // message wrap.
                    msg = "<html>" + msg + "</html>";
                    msgLbl.setText(msg);
                    msgLbl.setVisible(true);
                } else {
                    msgLbl.setVisible(false);
                }
            } else {
                msgLbl.setVisible(false);
            }
        }
    }

    public AppointmentServerInfo getAppointmentServerInfo() {
        return appointmentServerInfo;
    }
    
    private void initComponents() {
        jPopupMenu1 = new JPopupMenu();
        jPanel7 = new JPanel();
        closeBtn = new JButton();
        jLinkLabel1 = new JLinkLabel();
        jLinkLabel2 = new JLinkLabel();
        msgLbl = new JLabel();

        // A strip fixed at 20 pixels high whose layout pushes the close button to the right edge;
        // the 8-pixel top gap plus the 12-pixel button fills the height.
        jPanel7.setMaximumSize(new Dimension(32767, 20));
        jPanel7.setMinimumSize(new Dimension(100, 20));
        jPanel7.setOpaque(false);
        jPanel7.setPreferredSize(new Dimension(0, 20));

        closeBtn.setMargin(new Insets(2, 2, 2, 2));
        closeBtn.setMaximumSize(new Dimension(12, 12));
        closeBtn.setMinimumSize(new Dimension(12, 12));
        closeBtn.setPreferredSize(new Dimension(12, 12));
        closeBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                closeBtnActionPerformed(evt);
            }
        });

        GroupLayout jPanel7Layout = new GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        jPanel7Layout.setHorizontalGroup(
            jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel7Layout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addComponent(closeBtn, GroupLayout.PREFERRED_SIZE, 12, GroupLayout.PREFERRED_SIZE))
        );
        jPanel7Layout.setVerticalGroup(
            jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel7Layout.createSequentialGroup()
                .addGap(8, 8, 8)
                .addComponent(closeBtn, GroupLayout.PREFERRED_SIZE, 12, GroupLayout.PREFERRED_SIZE))
        );

        // Sample text only; setAppointmentServerInfo replaces it once data is supplied.
        jLinkLabel1.setText("潮流梨卷烫");
        jLinkLabel1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jLinkLabel1ActionPerformed(evt);
            }
        });

        jLinkLabel2.setText("张三");
        jLinkLabel2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jLinkLabel2ActionPerformed(evt);
            }
        });

        msgLbl.setText("预计时长150分钟，售价80");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Top row: the close strip spans the width. Second row: a 30-pixel indent, then a column
        // holding msgLbl and the stretchable service link, an 18-pixel gap, the employee link at
        // preferred size, and a 40-pixel right margin.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanel7, GroupLayout.DEFAULT_SIZE, 240, Short.MAX_VALUE)
                .addContainerGap())
            .addGroup(layout.createSequentialGroup()
                .addGap(30, 30, 30)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(msgLbl)
                    .addComponent(jLinkLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(18, 18, 18)
                .addComponent(jLinkLabel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(40, 40, 40))
        );
        // Vertically, the close strip sits on top, the two links share a baseline one pixel below
        // it, and msgLbl follows after an unrelated-component gap, with 15 pixels below.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanel7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(1, 1, 1)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLinkLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLinkLabel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(msgLbl)
                .addGap(15, 15, 15))
        );

    }

    private void closeBtnActionPerformed(ActionEvent evt) {
        if(!onlyView ) {
            // Sends the stored data object, which may be null if no data was ever set.
            fireOnAppointmentInfoItemDel(appointmentServerInfo);
        }
    }

    private void jLinkLabel2ActionPerformed(ActionEvent evt) {
        if(onlyView ) {
            return;
        }
        // The point is the link's left edge and bottom edge in screen coordinates, so a listener
        // can open its chooser right under the link; getLocationOnScreen needs the link to be
        // showing on screen.
        fireOnShowChooseEmployeeInfo(jLinkLabel2.getLocationOnScreen().x, jLinkLabel2.getLocationOnScreen().y + jLinkLabel2.getHeight());
    }

    private void jLinkLabel1ActionPerformed(ActionEvent evt) {
        if(!onlyView ) {
            fireOnShowChooseServerInfo(jLinkLabel1.getLocationOnScreen().x, jLinkLabel1.getLocationOnScreen().y + jLinkLabel1.getHeight());
        }
    }
    
    /**
     * Despite the name, a registered listener receives all three callbacks: delete, choose service
     * and choose employee.
     */
    public void addAppointmentInfoItemDelListener(AppointmentInfoItemChangedListener lis) {
        if(!appointmentInfoitemChangedListeners.contains(lis)) {
            appointmentInfoitemChangedListeners.add(lis);
        }
    }
    
    private void fireOnAppointmentInfoItemDel(AppointmentServerInfo appointmentServerInfo) {
        for(AppointmentInfoItemChangedListener lis : appointmentInfoitemChangedListeners) {
            lis.onAppointmentInfoItemDel(appointmentServerInfo);
        }
    }

    private void fireOnShowChooseServerInfo(int x, int y) {
        for(AppointmentInfoItemChangedListener lis : appointmentInfoitemChangedListeners) {
            lis.onShowChooseServerInfo(x, y);
        }
    }

    private void fireOnShowChooseEmployeeInfo(int x, int y) {
        for(AppointmentInfoItemChangedListener lis : appointmentInfoitemChangedListeners) {
            lis.onShowChooseEmployeeInfo(x, y);
        }
    }
    
    /**
     * Read-only mode is applied twice: the flag stops the callbacks and the disabled components
     * give visual feedback.
     */
    public void setCompEnable(boolean flag) {
        onlyView = !flag;
        jLinkLabel1.setEnabled(flag);
        jLinkLabel2.setEnabled(flag);
        closeBtn.setEnabled(flag);
    }

    /**
     * Changes only visibility; the onlyView flag and the enabled state are left untouched.
     */
    public void setCloseBtnVisiable(boolean flag) {
        closeBtn.setVisible(flag);
    }

    // Variables declaration - do not modify
    private JButton closeBtn;
    private JLinkLabel jLinkLabel1;
    private JLinkLabel jLinkLabel2;
    private JPanel jPanel7;
    private JPopupMenu jPopupMenu1;
    private JLabel msgLbl;
    // End of variables declaration

}
