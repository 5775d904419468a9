/*
 * Shows a modal dialog that confirms cancelling one appointment and collects a cancellation
 * reason, then sends that cancellation through an audit agent. A caller first supplies the
 * appointment with setAppointmentInfo, then calls showMe, which blocks and returns whatever string
 * the dialog is hidden with. The cancel button validates the reason, marks the held appointment as
 * canceled and starts the agent. The agent's listener callbacks drive the busy, success and error
 * states of the action pane and close the dialog on a non-null result. A second button can instead
 * open the view-and-update panel for the same appointment.
 */
package com.altarex.shop.client.ui.cashier;

import com.altarex.common.enums.AppointmentStatusEnum;
import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.shop.client.agent.cashier.AppointmentAuditAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NLabelMessageTool;

import javax.swing.JComponent;

/**
 * Panel hosted inside an NInternalDiag created by showMe; the handlers locate that dialog again
 * through findNInternalDiag(this) to close it.
 */
public class AppointmentToUnPassPanel extends javax.swing.JPanel {

    /**
     * Created once per panel and reused for every cancel click; its listener is registered in
     * initAgentAndListener.
     */
    private AppointmentAuditAgent appointmentAuditAgent = null;    
    /**
     * Must be set before showMe, which reads the customer name from it without a null check.
     */
    private AppointmentInfo appointmentInfo;
    /**
     * Remembered from showMe so the view-and-update handler can pick the nested panel's mode and
     * title.
     */
    private boolean canViewAndUpdateModel = false;
    
    /** Creates new form AppointmentToUnPassPanel */
    public AppointmentToUnPassPanel() {
        // Components must exist before initUI styles them and before the agent listener can touch
        // nActionPane1. auditAgentListener is already non-null here because field initializers run
        // before the constructor body.
        initComponents();
        initUI();
        initAgentAndListener();
    }

    private void initUI(){
        // The reason text area starts read-only because the first radio button is selected by
        // default; only the third radio button unlocks it.
        jTextArea1.setEditable(false);
        NComponentStyleTool.goodNewsStyle(viewAndUpdateBtn);
        NComponentStyleTool.goodNewsStyle(cancelOrderBtn);
        NComponentStyleTool.infoStyle(closeBtn);
    }
    
    private void initAgentAndListener(){
        appointmentAuditAgent = new AppointmentAuditAgent();
        appointmentAuditAgent.addListener(auditAgentListener);
    }
    
    public void setAppointmentInfo(AppointmentInfo appointmentInfo) {
        this.appointmentInfo = appointmentInfo;
    }   
    
    public void setPromptMessage(String msg){
        promptLbl.setText(msg);
    }
    
    /**
     * Hides the view-and-update button unless the caller allows editing, rewrites the prompt with
     * the customer name, and then blocks in showInternalDiag. The returned string is the agent
     * result on a successful cancel, "SUCCESS" after a confirmed edit, or whatever the plain
     * hideDiag call yields when the close button is used.
     */
    public String showMe(JComponent parent, boolean canViewAndUpdateModel){
        this.canViewAndUpdateModel = canViewAndUpdateModel;
        viewAndUpdateBtn.setVisible(canViewAndUpdateModel);
        setPromptMessage("<html>确认要取消“" + appointmentInfo.getCustomerName() + "”的预约单吗？" +
                "<br /><font color=\"#c47f2d\">提示：取消后预约单状态将变更为店铺已取消。</font></html>");
        NInternalDiag<String, JComponent> dialog = new NInternalDiag("取消预约单", null, this);
        dialog.setResizable(true);
        dialog.setCloseButtonVisible(true);
        dialog.setDefaultCloseOperation(2);
        return dialog.showInternalDiag(parent, 10);
    }    
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        nActionPane1 = new com.mitavio.ui.NActionPane();
        closeBtn = new javax.swing.JButton();
        cancelOrderBtn = new javax.swing.JButton();
        viewAndUpdateBtn = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();
        promptLbl = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        jRadioButton1 = new javax.swing.JRadioButton();
        jRadioButton2 = new javax.swing.JRadioButton();
        jRadioButton3 = new javax.swing.JRadioButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTextArea1 = new javax.swing.JTextArea();

        setLayout(new java.awt.BorderLayout());

        closeBtn.setText("取消");
        closeBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closeBtnActionPerformed(evt);
            }
        });
        nActionPane1.add(closeBtn);

        cancelOrderBtn.setText("取消预约");
        cancelOrderBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelOrderBtnActionPerformed(evt);
            }
        });
        nActionPane1.add(cancelOrderBtn);

        viewAndUpdateBtn.setText("查看并修改");
        viewAndUpdateBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                viewAndUpdateBtnActionPerformed(evt);
            }
        });
        nActionPane1.add(viewAndUpdateBtn);

        add(nActionPane1, java.awt.BorderLayout.PAGE_END);

        promptLbl.setText("<html>确认要取消“张三”的预约单吗？<br /><font color=\"#c47f2d\">提示：取消后预约单状态将变更为店铺已取消。</font></html>");

        jLabel1.setText("取消理由：");

        buttonGroup1.add(jRadioButton1);
        jRadioButton1.setSelected(true);
        jRadioButton1.setText("技师不在");
        jRadioButton1.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jRadioButton1ItemStateChanged(evt);
            }
        });

        buttonGroup1.add(jRadioButton2);
        jRadioButton2.setText("暂不接收");
        jRadioButton2.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jRadioButton2ItemStateChanged(evt);
            }
        });

        buttonGroup1.add(jRadioButton3);
        jRadioButton3.setText("其它");
        jRadioButton3.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jRadioButton3ItemStateChanged(evt);
            }
        });

        jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        jTextArea1.setColumns(20);
        jTextArea1.setLineWrap(true);
        jTextArea1.setRows(5);
        jScrollPane1.setViewportView(jTextArea1);

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(promptLbl)
                    .addComponent(jScrollPane1)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addGap(1, 1, 1)
                        .addComponent(jRadioButton1)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jRadioButton2)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jRadioButton3)
                        .addGap(0, 225, Short.MAX_VALUE)))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addComponent(promptLbl, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(20, 20, 20)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel1)
                    .addComponent(jRadioButton1)
                    .addComponent(jRadioButton2)
                    .addComponent(jRadioButton3))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane1)
                .addContainerGap())
        );

        add(jPanel1, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Does nothing if no appointment is held or validation fails. The reason comes from the
     * selected radio button's label for the first two choices, and from the untrimmed text area
     * for the third. The status and reason on the held appointment object are set before the agent
     * starts, and the agent receives only the id, the canceled status and the reason.
     */
    private void cancelOrderBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelOrderBtnActionPerformed
        // Validation checks the text area even when a fixed reason is chosen. Selecting either of
        // the first two buttons empties the area, so that check only matters for the third choice.
        if (appointmentInfo != null && infoValidata()){
            String cancelReson = null;
            if (jRadioButton1.isSelected()){
                cancelReson = jRadioButton1.getText();
            } else if (jRadioButton2.isSelected()){
                cancelReson = jRadioButton2.getText();
            } else if(jRadioButton3.isSelected()){
                cancelReson = jTextArea1.getText();
            }       
            appointmentInfo.setStatus(AppointmentStatusEnum.canceled);            
            appointmentInfo.setCanceledReason(cancelReson);
            
        
            appointmentAuditAgent.setArgument(appointmentInfo.getId(), AppointmentStatusEnum.canceled, cancelReson);
            appointmentAuditAgent.start();
        }
    }//GEN-LAST:event_cancelOrderBtnActionPerformed

    /**
     * Item events fire for both deselection and selection, so the isSelected guard makes only the
     * newly selected button act; each choice clears any typed text.
     */
    private void jRadioButton1ItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jRadioButton1ItemStateChanged
        if (jRadioButton1.isSelected()){
            jTextArea1.setEditable(false);
            jTextArea1.setText("");
        }
    }//GEN-LAST:event_jRadioButton1ItemStateChanged

    private void jRadioButton2ItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jRadioButton2ItemStateChanged
        if (jRadioButton2.isSelected()){
            jTextArea1.setEditable(false);
            jTextArea1.setText("");
        }
    }//GEN-LAST:event_jRadioButton2ItemStateChanged

    /**
     * Only this choice makes the text area editable, so free text is accepted just for the third
     * reason.
     */
    private void jRadioButton3ItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jRadioButton3ItemStateChanged
        if (jRadioButton3.isSelected()){
            jTextArea1.setEditable(true);
            jTextArea1.setText("");
        }
    }//GEN-LAST:event_jRadioButton3ItemStateChanged

    /**
     * Passes the same appointment reference to the nested panel. A non-null return from that panel
     * closes this dialog with "SUCCESS", so the caller can tell an edit apart from a cancel, whose
     * result is the agent's string.
     */
    private void viewAndUpdateBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_viewAndUpdateBtnActionPerformed
        if (this.appointmentInfo != null){
            ViewAndUpdateAppointmentPanel viewAndUpdatePanel = new ViewAndUpdateAppointmentPanel();
            viewAndUpdatePanel.setAppointmentInfo(this.appointmentInfo);
            String title = canViewAndUpdateModel ? "修改预约单" : "查看预约单";
            // The local variable shadows the field; it is only the nested panel's result and is
            // used just for the null check.
            AppointmentInfo appointmentInfo = viewAndUpdatePanel.showMe(this.getRootPane(), canViewAndUpdateModel, title);
            if (appointmentInfo != null) {
                NInternalDiag<String, JComponent> diag = NInternalDiag.findNInternalDiag(this);
                diag.hideDiag("SUCCESS");
            }
        }
    }//GEN-LAST:event_viewAndUpdateBtnActionPerformed

    /**
     * Closes without a result argument, unlike the success paths, which pass a string back to
     * showMe.
     */
    private void closeBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_closeBtnActionPerformed
        NInternalDiag diag = NInternalDiag.findNInternalDiag(this);    
        diag.hideDiag();
    }//GEN-LAST:event_closeBtnActionPerformed
    
    /**
     * Callbacks for the audit agent started by the cancel button. Every path re-enables the
     * controls that onStarted disabled, so the panel never stays locked after a response.
     */
    private AgentListener<String> auditAgentListener = new AgentListener<String>() {
        @Override
        public void onStarted(long seq) {
            // Disabling all inputs while the request runs stops a second cancel or a dialog close
            // from starting mid-request.
            setCompEnable(false);
            
            nActionPane1.getWaitingProcess().setIndeterminate(true);
            nActionPane1.getWaitingProcess().setVisible(true);
            nActionPane1.getMsgLabel().setVisible(true);
            nActionPane1.switch2WaitingMode("正在取消订单...");
        }

        @Override
        public void onSucceeded(String result, long seq) {
            setCompEnable(true);
            
            // A null result counts as failure even though onSucceeded fired. The dialog stays open
            // in error mode so the user can retry.
            if(result != null) {
                nActionPane1.switch2PlainMode();
                NLabelMessageTool.goodNewsMessage(nActionPane1.getMsgLabel(), "取消订单成功");
                nActionPane1.getWaitingProcess().setIndeterminate(false);
                nActionPane1.getWaitingProcess().setVisible(false);
                nActionPane1.getMsgLabel().setVisible(true);
                
                NInternalDiag<String, JComponent> diag = NInternalDiag.findNInternalDiag(AppointmentToUnPassPanel.this);
                // The agent's result string becomes the return value of showMe.
                diag.hideDiag(result); 
            }
            else {
                nActionPane1.switch2ErrorMode("取消订单失败");
            }
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            setCompEnable(true);
            // Shows the agent's message and error code in the action pane while leaving the dialog
            // open.
            nActionPane1.switch2ErrorMode(errMsg, errCode);
        }
        
    };
    
    /**
     * Toggles every button and reason input together. The text area is disabled as a whole,
     * separately from its editable flag, which the radio buttons control.
     */
    private void setCompEnable(boolean flag){
        cancelOrderBtn.setEnabled(flag);
        viewAndUpdateBtn.setEnabled(flag);
        closeBtn.setEnabled(flag);
        
        jRadioButton1.setEnabled(flag);
        jRadioButton2.setEnabled(flag);
        jRadioButton3.setEnabled(flag);
        jTextArea1.setEnabled(flag);
    }
    
    /**
     * Trims before measuring, so surrounding whitespace does not count toward the limit: 513
     * non-blank characters fail, and 512 characters plus padding pass. A passing check restores
     * the normal style, clearing the error style from an earlier failed attempt.
     */
    private boolean infoValidata() {
        String reson = jTextArea1.getText().trim();
        if (reson.length() > 512) {
            nActionPane1.switch2ErrorMode("取消理由不能超过512个字符");
            NComponentStyleTool.errorStyle(jTextArea1);
            return false;
        }
        
        NComponentStyleTool.normalStyle(jTextArea1);
        return true;
    }
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JButton cancelOrderBtn;
    private javax.swing.JButton closeBtn;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JRadioButton jRadioButton1;
    private javax.swing.JRadioButton jRadioButton2;
    private javax.swing.JRadioButton jRadioButton3;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTextArea jTextArea1;
    private com.mitavio.ui.NActionPane nActionPane1;
    private javax.swing.JLabel promptLbl;
    private javax.swing.JButton viewAndUpdateBtn;
    // End of variables declaration//GEN-END:variables


}
