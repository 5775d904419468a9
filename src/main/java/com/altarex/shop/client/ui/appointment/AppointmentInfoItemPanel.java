/*
 * Renders one appointment service entry as a rounded card with a service link, a technician link,
 * a close button and a line for estimated duration and sell price. setAppointmentServerInfo fills
 * the labels and falls back to placeholder text when no service number, job number or employee is
 * present. Clicks on the links and the close button become events for registered
 * AppointmentInfoItemChangedListener instances. These events carry either the shown
 * AppointmentServerInfo or screen coordinates just below the clicked link. setCompEnable switches
 * the card into a view-only mode in which none of these events fire.
 */
package com.altarex.shop.client.ui.appointment;

import com.altarex.common.pojo.AppointmentServerInfo;
import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.ServerInfo;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AppointmentInfoItemChangedListener;
import com.altarex.shop.client.ui.laf.RoundedCornerPanelUI;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.laf.CloseButtonUI;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.util.StringUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingConstants;

public class AppointmentInfoItemPanel extends javax.swing.JPanel
{

    /**
     * Fixed width for the service link: 150 scaled by the look-and-feel factor, then rounded up.
     * Example: a factor of 1.25 gives ceil(187.5) = 188. Because the field is static final, this
     * runs once, when the class is first loaded.
     */
    public final static int serverItemPerWidth = (int) Math.ceil(150 * NazcaLAFTool.getScaleFact());
    private AppointmentServerInfo appointmentServerInfo = null;
    /**
     * Filled through addAppointmentInfoItemDelListener, which drops duplicates; every listener
     * receives all three event kinds.
     */
    private List<AppointmentInfoItemChangedListener> appointmentInfoitemChangedListeners
            = new ArrayList<AppointmentInfoItemChangedListener>();
    /**
     * Set to true by setCompEnable(false); each click handler checks it before firing any event.
     */
    private boolean onlyView = false;

    /**
     * One icon shared by every instance, set on both links in initUI.
     */
    private static NFontIcon normalTakeoutIcon = new NFontIcon("ION_ICONS", (char) 0xf2bf, Color.decode("#333333"));

    /**
     * Placeholder texts shown when no specific service or technician is chosen.
     */
    private final static String anyServer = "任意服务";
    private final static String anyServerEmp = "任意技师";

    /**
     * Creates new form AppointmentInfoItemPanel
     */
    public AppointmentInfoItemPanel()
    {
        initComponents();
        initUI();
    }

    private void initUI()
    {
        // The close button is drawn as a plain cross, with no background painting.
        CloseButtonUI cui = new CloseButtonUI();
        cui.setPaintBG(false);
        cui.setDefaultCrossBG(Color.decode("#696969"));
        cui.setRolloverCrossBG(Color.decode("#696969"));
        cui.setShadowBG(Color.white);
        closeBtn.setUI(cui);
        closeBtn.setText("");

        this.setUI(new RoundedCornerPanelUI(new Insets(0, 0, 10, 0)));
        // Minimum and preferred width are fixed to serverItemPerWidth, while the height stays at
        // the label's own preferred height.
        jLinkLabel1.setMinimumSize(new Dimension(serverItemPerWidth, jLinkLabel1.getPreferredSize().height));
        jLinkLabel1.setPreferredSize(new Dimension(serverItemPerWidth, jLinkLabel1.getPreferredSize().height));
        msgLbl.setForeground(Jk2cloudShopTheme.tipsMsgColor);
        //技师和服务名称的样式
        jLinkLabel2.setHorizontalTextPosition(SwingConstants.LEADING);
        // Combined with the LEADING text position, the icon appears after the text on each link.
        jLinkLabel2.setIcon(normalTakeoutIcon);
        jLinkLabel1.setHorizontalTextPosition(SwingConstants.LEADING);
        jLinkLabel1.setIcon(normalTakeoutIcon);
    }

    /**
     * A null argument is stored, but every label keeps showing its previous text.
     */
    public void setAppointmentServerInfo(AppointmentServerInfo appointmentServerInfo)
    {
        this.appointmentServerInfo = appointmentServerInfo;
        if (appointmentServerInfo != null)
        {
            // A null service number means no specific service; the tooltip is cleared so none is
            // left over from an earlier entry.
            if (appointmentServerInfo.getServerNum() == null)
            {
                jLinkLabel1.setText(anyServer);
                jLinkLabel1.setToolTipText(null);
            }
            else
            {
                jLinkLabel1.setText(appointmentServerInfo.getServerName());
                jLinkLabel1.setToolTipText(appointmentServerInfo.getServerName());
            }

            // The technician label falls back to the placeholder both when the job number is null
            // and when it is set but no Employee object is attached.
            if (appointmentServerInfo.getJobNumber() == null)
            {
                jLinkLabel2.setText(anyServerEmp);
                jLinkLabel2.setToolTipText(null);
            }
            else
            {
                Employee emp = appointmentServerInfo.getEmployee();
                if (emp == null)
                {
                    jLinkLabel2.setText(anyServerEmp);
                    jLinkLabel2.setToolTipText(null);
                }
                else
                {
                    jLinkLabel2.setText(emp.getName());
                    jLinkLabel2.setToolTipText(emp.getName());
                }
            }

            // Builds the detail line from whichever of estimate time and sell price are present.
            // Example: 150 and 80 give the duration part, a full-width comma, then the price part;
            // with only the time set, the text ends at the comma.
            ServerInfo serverInfo = appointmentServerInfo.getServerInfo();
            if (serverInfo != null)
            {

                String msg = "";
                if (serverInfo.getEstimateTime() != null)
                {
                    msg += "预计时长" + serverInfo.getEstimateTime() + "分钟，";
                }
                if (serverInfo.getSellPrice() != null)
                {
                    msg += "售价" + serverInfo.getSellPrice() + "元";
                }

                // The html wrapper lets the label wrap long text; with neither value present, msg
                // stays empty and the label is hidden.
                if (!StringUtil.isEmpty(msg))
                {
                    msg = "<html>" + msg + "</html>";
                    msgLbl.setText(msg);
                    msgLbl.setVisible(true);
                }
                else
                {
                    msgLbl.setVisible(false);
                }
            }
            else
            {
                // Also hidden when there is no ServerInfo, so details from an earlier entry do not
                // remain.
                msgLbl.setVisible(false);
            }
        }
    }

    public AppointmentServerInfo getAppointmentServerInfo()
    {
        return appointmentServerInfo;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {

        jPopupMenu1 = new javax.swing.JPopupMenu();
        jPanel7 = new javax.swing.JPanel();
        closeBtn = new javax.swing.JButton();
        jLinkLabel1 = new com.mitavio.ui.JLinkLabel();
        jLinkLabel2 = new com.mitavio.ui.JLinkLabel();
        msgLbl = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();

        // Zero preferred size, so the size comes from the enclosing layout and the group layout
        // below.
        setPreferredSize(new java.awt.Dimension(0, 0));

        jPanel7.setMaximumSize(new java.awt.Dimension(32767, 20));
        jPanel7.setMinimumSize(new java.awt.Dimension(100, 20));
        jPanel7.setOpaque(false);
        jPanel7.setPreferredSize(new java.awt.Dimension(0, 20));

        closeBtn.setMargin(new java.awt.Insets(2, 2, 2, 2));
        closeBtn.setMaximumSize(new java.awt.Dimension(12, 12));
        closeBtn.setMinimumSize(new java.awt.Dimension(12, 12));
        closeBtn.setPreferredSize(new java.awt.Dimension(12, 12));
        closeBtn.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                closeBtnActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel7Layout = new javax.swing.GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        jPanel7Layout.setHorizontalGroup(
            jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel7Layout.createSequentialGroup()
            .addGap(0, 0, Short.MAX_VALUE)
            .addComponent(closeBtn, javax.swing.GroupLayout.PREFERRED_SIZE, 12, javax.swing.GroupLayout.PREFERRED_SIZE))
        );
        jPanel7Layout.setVerticalGroup(
            jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel7Layout.createSequentialGroup()
            .addGap(8, 8, 8)
            .addComponent(closeBtn, javax.swing.GroupLayout.PREFERRED_SIZE, 12, javax.swing.GroupLayout.PREFERRED_SIZE))
        );

        jLinkLabel1.setText("潮流梨卷烫");
        jLinkLabel1.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jLinkLabel1ActionPerformed(evt);
            }
        });

        jLinkLabel2.setText("张三");
        jLinkLabel2.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jLinkLabel2ActionPerformed(evt);
            }
        });

        msgLbl.setText("预计时长150分钟，售价80");

        jLabel1.setText("服务：");

        jLabel2.setText("技师：");

        // Three rows from top to bottom: the close button strip, the service and technician labels
        // with their links, then the detail line.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanel7, javax.swing.GroupLayout.DEFAULT_SIZE, 263, Short.MAX_VALUE)
                .addContainerGap())
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addGap(1, 1, 1)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLinkLabel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel2)
                        .addGap(1, 1, 1)
                        .addComponent(jLinkLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(msgLbl, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(30, 30, 30))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanel7, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(1, 1, 1)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLinkLabel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLinkLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(msgLbl)
                .addGap(15, 15, 15))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The delete event carries the current AppointmentServerInfo, which is null if none was set.
     */
    private void closeBtnActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_closeBtnActionPerformed
    {//GEN-HEADEREND:event_closeBtnActionPerformed
        if (!onlyView)
        {
            fireOnAppointmentInfoItemDel(appointmentServerInfo);
        }
    }//GEN-LAST:event_closeBtnActionPerformed

    private void jLinkLabel2ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jLinkLabel2ActionPerformed
    {//GEN-HEADEREND:event_jLinkLabel2ActionPerformed
        if (onlyView)
        {
            return;
        }
        // Passes the screen point just under the link's lower-left corner: its screen x, and its
        // screen y plus its height.
        fireOnShowChooseEmployeeInfo(jLinkLabel2.getLocationOnScreen().x,
                jLinkLabel2.getLocationOnScreen().y + jLinkLabel2.getHeight());
    }//GEN-LAST:event_jLinkLabel2ActionPerformed

    private void jLinkLabel1ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jLinkLabel1ActionPerformed
    {//GEN-HEADEREND:event_jLinkLabel1ActionPerformed
        if (!onlyView)
        {
            // Uses the same position rule as the technician link.
            fireOnShowChooseServerInfo(jLinkLabel1.getLocationOnScreen().x,
                    jLinkLabel1.getLocationOnScreen().y + jLinkLabel1.getHeight());
        }
    }//GEN-LAST:event_jLinkLabel1ActionPerformed

    /**
     * Despite its name, this is the single registration point for the delete event and both
     * chooser events; duplicates, judged by equals, are dropped.
     */
    public void addAppointmentInfoItemDelListener(AppointmentInfoItemChangedListener lis)
    {
        if (!appointmentInfoitemChangedListeners.contains(lis))
        {
            appointmentInfoitemChangedListeners.add(lis);
        }
    }

    /**
     * Each fire method notifies the listeners in registration order on the calling thread.
     */
    private void fireOnAppointmentInfoItemDel(AppointmentServerInfo appointmentServerInfo)
    {
        for (AppointmentInfoItemChangedListener lis : appointmentInfoitemChangedListeners)
        {
            lis.onAppointmentInfoItemDel(appointmentServerInfo);
        }
    }

    private void fireOnShowChooseServerInfo(int x, int y)
    {
        for (AppointmentInfoItemChangedListener lis : appointmentInfoitemChangedListeners)
        {
            lis.onShowChooseServerInfo(x, y);
        }
    }

    private void fireOnShowChooseEmployeeInfo(int x, int y)
    {
        for (AppointmentInfoItemChangedListener lis : appointmentInfoitemChangedListeners)
        {
            lis.onShowChooseEmployeeInfo(x, y);
        }
    }

    /**
     * Disabling sets onlyView, which the click handlers check, and greys out both links and the
     * close button.
     */
    public void setCompEnable(boolean flag)
    {
        onlyView = !flag;
        jLinkLabel1.setEnabled(flag);
        jLinkLabel2.setEnabled(flag);
        closeBtn.setEnabled(flag);
    }

    /**
     * Changes visibility only; onlyView and the enabled state are left untouched.
     */
    public void setCloseBtnVisiable(boolean flag)
    {
        closeBtn.setVisible(flag);
    }


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton closeBtn;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    /**
     * Service link; its width is fixed in initUI.
     */
    private com.mitavio.ui.JLinkLabel jLinkLabel1;
    /**
     * Technician link.
     */
    private com.mitavio.ui.JLinkLabel jLinkLabel2;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPopupMenu jPopupMenu1;
    /**
     * Detail line for duration and price, hidden when there is nothing to show.
     */
    private javax.swing.JLabel msgLbl;
    // End of variables declaration//GEN-END:variables
}
