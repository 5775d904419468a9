/*
 * Asks the user to confirm accepting an appointment and carries out that acceptance. The caller
 * sets the appointment, then showMe builds a prompt (naming the booked technician when there is a
 * conflict) and shows this panel inside an NInternalDiag, returning that dialog's result. The
 * accept button checks that every service line has a job number and a service number. If a line
 * lacks one, it asks first and may open an edit form instead. Acceptance goes through
 * AppointmentAuditAgent, whose callbacks in auditAgentListener drive the busy, success and error
 * display and close the dialog with the updated appointment.
 */
package com.altarex.shop.client.ui.appointment;

import com.altarex.common.enums.AppointmentStatusEnum;
import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.common.pojo.AppointmentServerInfo;
import com.altarex.common.pojo.Employee;
import com.altarex.shop.client.agent.appointment.AppointmentAuditAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.util.PanelOperationType;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NLabelMessageTool;
import com.mitavio.util.StringUtil;

import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class AppointmentToPassPanel extends JPanel {
    
    /**
     * Created and given auditAgentListener in the constructor.
     */
    private AppointmentAuditAgent appointmentAuditAgent = null;
    /**
     * Must be set through setAppointmentInfo before showMe; while it is null the prompt stays
     * empty and both the accept and edit buttons do nothing.
     */
    private AppointmentInfo appointmentInfo;
    
    /**
     * Creates new form AppointmentToPassPanel
     */
    public AppointmentToPassPanel() {
        initComponents();
        initUI();
        initAgentAndListener();
    }
    
    private void initUI() {
        NComponentStyleTool.goodNewsStyle(viewAndUpdateBtn);
        NComponentStyleTool.goodNewsStyle(orderBtn);
        NComponentStyleTool.infoStyle(closeBtn);
    }
    
    private void initAgentAndListener() {
        appointmentAuditAgent = new AppointmentAuditAgent();
        appointmentAuditAgent.addListener(auditAgentListener);
    }
    
    public void setAppointmentInfo(AppointmentInfo appointmentInfo) {
        this.appointmentInfo = appointmentInfo;
    }
    
    public void setPromptMessage(String msg) {
        promptLbl.setText(msg);
    }
    
    /**
     * canViewAndUpdateModel only controls whether the edit button is visible. The prompt is
     * rebuilt on every call from the current appointmentInfo.
     */
    public AppointmentInfo showMe(JComponent parent, boolean canViewAndUpdateModel) {
        viewAndUpdateBtn.setVisible(canViewAndUpdateModel);
        orderBtn.setText("接单");
        String title = "预约接单";
        String promptMessage = "";
        if (appointmentInfo != null) {
            promptMessage = "<html>确认要接收对“" + appointmentInfo.getCustomerName() + "”的预约单吗？" +
                    "<br /><font color=\"#c47f2d\">提示：接单后预约单状态将变更为已接单。</font></html>";
            // With a conflict, the message is replaced for each service line whose sort order is
            // 1, so if several match the last one wins. If none match, the plain confirmation
            // remains.
            if (appointmentInfo.isHasConflict()) {
                List<AppointmentServerInfo> appointmentServerInfoList = appointmentInfo.getAppointmentServerInfoList();
                if (appointmentServerInfoList != null && !appointmentServerInfoList.isEmpty()) {
                    for (AppointmentServerInfo appointmentServerInfo : appointmentServerInfoList) {
                        if (appointmentServerInfo.getSortOrder() == 1) {
                            Employee emp = appointmentServerInfo.getEmployee();
                            String empName = "";
                            // A line without an employee gives a message that names no technician,
                            // rather than failing.
                            if (emp != null) {
                                empName = "“" + emp.getName() + "”";
                            }
                            promptMessage = "<html>“" + appointmentInfo.getCustomerName() + "”的预约技师" + empName 
                                    + "在该时段已被预约，是否接单？" +
                                    "<br /><font color=\"#c47f2d\">提示：接单后预约单状态将变更为已接单。</font></html>";
                        }
                    }
                }
            }
        }
        setPromptMessage(promptMessage);
        // NInternalDiag is constructed raw, so the assignment to the typed variable is an
        // unchecked conversion.
        @SuppressWarnings( "unchecked" )
        NInternalDiag<AppointmentInfo, JComponent> dialog = new NInternalDiag(title, null, this);
        dialog.setResizable(true);
        dialog.setCloseButtonVisible(true);
        dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        return dialog.showInternalDiag(parent, NInternalDiag.INIT_SIZE_MODE_PREFERED);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        nActionPane1 = new com.mitavio.ui.NActionPane();
        closeBtn = new javax.swing.JButton();
        orderBtn = new javax.swing.JButton();
        viewAndUpdateBtn = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();
        promptLbl = new javax.swing.JLabel();

        setLayout(new java.awt.BorderLayout());

        closeBtn.setText("取消");
        closeBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closeBtnActionPerformed(evt);
            }
        });
        nActionPane1.add(closeBtn);

        orderBtn.setText("接单");
        orderBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                orderBtnActionPerformed(evt);
            }
        });
        nActionPane1.add(orderBtn);

        viewAndUpdateBtn.setText("查看并修改");
        viewAndUpdateBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                viewAndUpdateBtnActionPerformed(evt);
            }
        });
        nActionPane1.add(viewAndUpdateBtn);

        add(nActionPane1, java.awt.BorderLayout.PAGE_END);

        promptLbl.setText("<html>确认要接收对“张三”的预约单吗？<br /><font color=\"#c47f2d\">提示：接单后预约单状态将变更为已接单。</font></html>");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addComponent(promptLbl, GroupLayout.DEFAULT_SIZE, 474, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap(51, Short.MAX_VALUE)
                .addComponent(promptLbl, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(52, Short.MAX_VALUE))
        );

        add(jPanel1, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Does nothing when no appointment is set. Otherwise it either starts the agent straight away
     * or first asks about incomplete service lines.
     */
    private void orderBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_orderBtnActionPerformed
        if (appointmentInfo != null) {
            List<AppointmentServerInfo> appointmentServerInfoList = appointmentInfo.getAppointmentServerInfoList();
            // Starts true, so a null or empty service list counts as complete and the agent starts
            // without a prompt.
            boolean hasEmployee = true;
            // 服务明细是否都指定了具体服务和技师
            if (appointmentServerInfoList != null && !appointmentServerInfoList.isEmpty()) {
                for (AppointmentServerInfo appointmentServerInfo : appointmentServerInfoList) {
                    // The first line missing either its job number or its service number stops the
                    // scan.
                    if (StringUtil.isEmpty(appointmentServerInfo.getJobNumber()) || StringUtil.isEmpty(appointmentServerInfo.getServerNum())) {
                        hasEmployee = false;
                        break;
                    }
                }
            }
            // 有服务项目但技师却没有指定，进行提示
            if (!hasEmployee) {
                EmptyServerEmpPromptPanel empPromptPanel = new EmptyServerEmpPromptPanel();
                String promptMessage = "<html>该预约单中有服务项目未指定具体服务或技师，继续操作该预约将可能无法直接预约开单或显示在员工的预约列表中，" 
                    + "建议您添加服务项目并指定技师后再进行确定操作，是否继续？<br /><font color=\"#c47f2d\">"
                    + "提示：确定后您需在全部预约列表修改预约单并指定技师后才能进行开单。</font></html>";
                empPromptPanel.setPromptMessage(promptMessage);
                // A null answer means the prompt was dismissed; then nothing happens and this
                // dialog stays open.
                Boolean confirmed = empPromptPanel.showMe(this, "提示");
                if (confirmed != null) {
                    if (confirmed) {
                        // A true answer proceeds with acceptance anyway, setting the status to
                        // schedule with the same agent call as the complete case.
                        appointmentAuditAgent.setArgument(appointmentInfo.getId(), AppointmentStatusEnum.schedule, null);
                        appointmentAuditAgent.start();
                    }
                    else {
                        // A false answer opens the edit form instead. Only if the form returns an
                        // edited appointment is this dialog closed with it. The status is not
                        // changed on this path.
                        AddAppointmentInfoPanel viewAndUpdatePanel = new AddAppointmentInfoPanel(PanelOperationType.update, appointmentInfo);
                        AppointmentInfo info = viewAndUpdatePanel.showMe(getRootPane(), "修改预约单");
                        if (info != null) {
                            NInternalDiag<AppointmentInfo, JComponent> diag = NInternalDiag.findNInternalDiag(this);
                            diag.hideDiag(info);
                        }
                    }
                }
            }
            else {
                appointmentAuditAgent.setArgument(appointmentInfo.getId(), AppointmentStatusEnum.schedule, null);
                appointmentAuditAgent.start();
            }
        }
    }//GEN-LAST:event_orderBtnActionPerformed

    /**
     * Closes the dialog without passing a value; the button is disabled while the agent is
     * working.
     */
    private void closeBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_closeBtnActionPerformed
        @SuppressWarnings("unchecked")
        NInternalDiag<String, JComponent> diag = NInternalDiag.findNInternalDiag(this);
        diag.hideDiag();
    }//GEN-LAST:event_closeBtnActionPerformed

    /**
     * Closes this dialog with the edited appointment only when the edit form returns one; if it
     * returns null, this dialog stays open.
     */
    private void viewAndUpdateBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_viewAndUpdateBtnActionPerformed
        if (this.appointmentInfo != null) {
            AddAppointmentInfoPanel viewAndUpdatePanel = new AddAppointmentInfoPanel(PanelOperationType.update, this.appointmentInfo);
            AppointmentInfo appointmentInfo = viewAndUpdatePanel.showMe(getRootPane(), "修改预约单");
            if (appointmentInfo != null) {
                @SuppressWarnings("unchecked")
                NInternalDiag<AppointmentInfo, JComponent> diag = NInternalDiag.findNInternalDiag(this);
                diag.hideDiag(appointmentInfo);
            }
        }
    }//GEN-LAST:event_viewAndUpdateBtnActionPerformed

    /**
     * The field initializer runs before the constructor body, so the listener is already non-null
     * when initAgentAndListener registers it.
     */
    private AgentListener<AppointmentInfo> auditAgentListener = new AgentListener<AppointmentInfo>() {

        @Override
        public void onStarted(long seq) {
            // All buttons are locked while the request runs, so it cannot be sent twice or the
            // dialog closed mid-request.
            setBtnEnable(false);
            nActionPane1.getWaitingProcess().setIndeterminate(true);
            nActionPane1.getWaitingProcess().setVisible(true);
            nActionPane1.getMsgLabel().setVisible(true);
            nActionPane1.switch2WaitingMode("正在接单...");
        }

        @Override
        public void onSucceeded(AppointmentInfo result, long seq) {
            setBtnEnable(true);
            // A null result counts as failure: an error is shown and the dialog stays open.
            if (result != null) {
                nActionPane1.switch2PlainMode();
                NLabelMessageTool.goodNewsMessage(nActionPane1.getMsgLabel(), "接单成功");
                nActionPane1.getWaitingProcess().setIndeterminate(false);
                nActionPane1.getWaitingProcess().setVisible(false);
                nActionPane1.getMsgLabel().setVisible(true);
                @SuppressWarnings("unchecked")
                NInternalDiag<AppointmentInfo, JComponent> diag = NInternalDiag.findNInternalDiag(AppointmentToPassPanel.this);
                // On success the dialog is closed with the appointment the agent returned.
                diag.hideDiag(result);
            }
            else {
                nActionPane1.switch2ErrorMode("接单失败");
            }
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            setBtnEnable(true);
            nActionPane1.switch2ErrorMode(errMsg, errCode);
        }
    };
    
    /**
     * Covers all three buttons, including cancel.
     */
    private void setBtnEnable(boolean flag) {
        orderBtn.setEnabled(flag);
        viewAndUpdateBtn.setEnabled(flag);
        closeBtn.setEnabled(flag);
    }
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton closeBtn;
    private javax.swing.JPanel jPanel1;
    private com.mitavio.ui.NActionPane nActionPane1;
    private javax.swing.JButton orderBtn;
    private javax.swing.JLabel promptLbl;
    private javax.swing.JButton viewAndUpdateBtn;
    // End of variables declaration//GEN-END:variables
}
