/*
 * Asks the user to confirm taking an appointment, shown as an internal dialog whose String result
 * is returned from showMe. setAppointmentInfo must come first; showMe then builds the prompt,
 * using a conflict variant that names the first-ranked technician. Confirming sends a schedule
 * status through AppointmentAuditAgent, and its listener locks the buttons while the request runs
 * and closes the dialog with the agent's result on success. The view-and-update button opens an
 * editor and closes this dialog with "SUCCESS" when the editor returns an appointment.
 */
package com.altarex.shop.client.ui.cashier;

import com.altarex.common.enums.AppointmentStatusEnum;
import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.common.pojo.AppointmentServerInfo;
import com.altarex.common.pojo.Employee;
import com.altarex.shop.client.agent.cashier.AppointmentAuditAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.mitavio.ui.NActionPane;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NLabelMessageTool;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public class AppointmentToPassPanel extends javax.swing.JPanel {
    /**
     * Created once per panel in initAgentAndListener, so every confirm click reuses the same agent
     * and listener.
     */
    private AppointmentAuditAgent appointmentAuditAgent = null;
    private AppointmentInfo appointmentInfo;

    /** Creates new form AppointmentToPassPanel */
    public AppointmentToPassPanel() {
        // initComponents must run first, since initUI styles the buttons it creates.
        // auditAgentListener is a field initializer, so it already exists when
        // initAgentAndListener registers it.
        initComponents();
        initUI();
        initAgentAndListener();
    }
    private void initUI(){
        NComponentStyleTool.goodNewsStyle(viewAndUpdateBtn);
        NComponentStyleTool.goodNewsStyle(orderBtn);
        NComponentStyleTool.infoStyle(closeBtn);
    }
    private void initAgentAndListener(){
        appointmentAuditAgent = new AppointmentAuditAgent();
        appointmentAuditAgent.addListener(auditAgentListener);
    }
    /**
     * 设置预约单
     * @param appointmentInfo 
     */
    public void setAppointmentInfo(AppointmentInfo appointmentInfo) {
        this.appointmentInfo = appointmentInfo;
    }

    public void setPromptMessage(String msg){
        promptLbl.setText(msg);
    }
    /**
     * canViewAndUpdateModel only toggles the edit button. With no appointment set the prompt is
     * empty, but the dialog still opens.
     */
    public String showMe(JComponent parent,boolean canViewAndUpdateModel) {
        viewAndUpdateBtn.setVisible(canViewAndUpdateModel);
        String title = "预约接单";
        String promptMessage = "";
        if(appointmentInfo != null){
            promptMessage = "<html>确认要接收对“"+appointmentInfo.getCustomerName()+"”的预约单吗？<br /><font color=\"#c47f2d\">提示：接单后预约单状态将变更为已接单。</font></html>";
             // For a conflicting appointment the plain question is replaced by one naming the
             // technician whose sortOrder is 1. If several entries have that order the last one
             // wins, and a missing employee leaves the name out.
             if(appointmentInfo.isHasConflict()){
                List<AppointmentServerInfo> appointmentServerInfoList =  appointmentInfo.getAppointmentServerInfoList();
                if(appointmentServerInfoList != null && !appointmentServerInfoList.isEmpty()){
                    for(AppointmentServerInfo appointmentServerInfo : appointmentServerInfoList){
                        if(appointmentServerInfo.getSortOrder() == 1){
                            Employee emp = appointmentServerInfo.getEmployee();
                            String str = "";
                            if(emp != null){
                                 str = "“"+emp.getName()+"”";
                            }
                            promptMessage = "<html>“"+appointmentInfo.getCustomerName()+"”的预约技师"+str+"在该时段已被预约，是否接单？<br /><font color=\"#c47f2d\">提示：接单后预约单状态将变更为已接单。</font></html>";
                        }
                    }
                }
            }
        }
        setPromptMessage(promptMessage);
        // The dialog wraps this panel, and its return value is whatever one of the handlers below
        // passes to hideDiag.
        NInternalDiag<String, JComponent> dialog = new NInternalDiag(title, null,this);
        dialog.setResizable(true);
        dialog.setCloseButtonVisible(true);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        return dialog.showInternalDiag(parent, 10); 
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        nActionPane1 = new NActionPane();
        closeBtn = new JButton();
        orderBtn = new JButton();
        viewAndUpdateBtn = new JButton();
        jPanel1 = new JPanel();
        promptLbl = new JLabel();

        setLayout(new BorderLayout());

        closeBtn.setText("取消");
        closeBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                closeBtnActionPerformed(evt);
            }
        });
        nActionPane1.add(closeBtn);

        orderBtn.setText("接单");
        orderBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                orderBtnActionPerformed(evt);
            }
        });
        nActionPane1.add(orderBtn);

        viewAndUpdateBtn.setText("查看并修改");
        viewAndUpdateBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                viewAndUpdateBtnActionPerformed(evt);
            }
        });
        nActionPane1.add(viewAndUpdateBtn);

        add(nActionPane1, BorderLayout.PAGE_END);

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
                .addGap(30, 30, 30)
                .addComponent(promptLbl, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(30, 30, 30))
        );

        add(jPanel1, BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    // <editor-fold defaultstate="collapsed" desc="orderBtnActionPerformed">
    private void orderBtnActionPerformed(ActionEvent evt) {
        if(appointmentInfo != null){
            // Asks the agent to move this appointment to the schedule status, with the third
            // argument passed as null. The outcome arrives through auditAgentListener rather than
            // from this call.
            appointmentAuditAgent.setArgument(appointmentInfo.getId(), AppointmentStatusEnum.schedule,null);
            appointmentAuditAgent.start();
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="closeBtnActionPerformed">
    private void closeBtnActionPerformed(ActionEvent evt) {
        NInternalDiag<String, JComponent> diag = NInternalDiag.findNInternalDiag(this);
        // Hidden without a result value, unlike the success paths, which pass one.
        diag.hideDiag();
    }// </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="viewAndUpdateBtnActionPerformed">
    private void viewAndUpdateBtnActionPerformed(ActionEvent evt) {
        if(appointmentInfo != null){
            ViewAndUpdateAppointmentPanel viewAndUpdatePanel = new ViewAndUpdateAppointmentPanel();
            viewAndUpdatePanel.setAppointmentInfo(appointmentInfo);
            // This local shadows the field; a non-null return from the editor is taken as a saved
            // change.
            AppointmentInfo appointmentInfo = viewAndUpdatePanel.showMe(getRootPane(), true, "修改预约单");
            if(appointmentInfo != null){
                NInternalDiag<String, JComponent> diag = NInternalDiag.findNInternalDiag(this);
                // "SUCCESS" tells showMe's caller that the appointment was changed through the
                // editor rather than confirmed here.
                diag.hideDiag("SUCCESS");
            }
        }
    }// </editor-fold>

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton closeBtn;
    private JPanel jPanel1;
    private NActionPane nActionPane1;
    private JButton orderBtn;
    private JLabel promptLbl;
    private JButton viewAndUpdateBtn;
    // End of variables declaration//GEN-END:variables

    
    private AgentListener<String> auditAgentListener = new AgentListener<String>() {

        @Override
        public void onStarted(long seq) {
            //禁用 操作按钮
            setBtnEnable(false);
            // All three buttons are disabled first, so the request cannot be sent twice and the
            // dialog cannot be closed mid-request, while the action pane shows an indeterminate
            // progress bar.
            nActionPane1.getWaitingProcess().setIndeterminate(true);
            nActionPane1.getWaitingProcess().setVisible(true);
            nActionPane1.getMsgLabel().setVisible(true);
            nActionPane1.switch2WaitingMode("正在接单...");
        }

        @Override
        public void onSucceeded(String result, long seq) {
            // Buttons come back whatever the outcome; a null result is treated as a failure even
            // though the callback reports success.
            setBtnEnable(true);
            if(result != null){
                nActionPane1.switch2PlainMode();
                NLabelMessageTool.goodNewsMessage(nActionPane1.getMsgLabel(),"接单成功");
                nActionPane1.getWaitingProcess().setIndeterminate(false);
                nActionPane1.getWaitingProcess().setVisible(false);
                nActionPane1.getMsgLabel().setVisible(true);
                // The dialog is closed with the agent's result, which becomes showMe's return
                // value.
                NInternalDiag<String, JComponent> diag = NInternalDiag.findNInternalDiag(AppointmentToPassPanel.this);
                diag.hideDiag(result);
            } else {
                nActionPane1.switch2ErrorMode("接单失败");
            }
        }
        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            setBtnEnable(true);
            // The agent's error message and code are shown in the action pane, and the dialog
            // stays open for another try.
            nActionPane1.switch2ErrorMode(errMsg,errCode);
        }
    };

    /**
     * Used by the start and finish callbacks, so all three buttons are locked and unlocked
     * together.
     */
    private void setBtnEnable(boolean flag) {
        orderBtn.setEnabled(flag);
        viewAndUpdateBtn.setEnabled(flag);
        closeBtn.setEnabled(flag);
    }
}
