/*
 * Shows a progress bar inside an internal dialog while a background agent uploads an employee or
 * service detail, or removes images when an edit is cancelled. Each entry point builds a dialog
 * around this panel, passes its arguments to one of three agents created in the constructor,
 * starts that agent and returns what the dialog returns. The agents report back through three
 * listeners that share the single progress bar. onStarted sets the bar's range and onProcessed
 * advances it. onSucceeded fills the bar and closes the enclosing dialog with the result object,
 * and onFailed closes it with the error message.
 */
package com.altarex.shop.client.ui.wechat.editdetail;

import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.ServerInfo;
import com.altarex.shop.client.agent.wechat.editditail.CancelEditDetailAgent;
import com.altarex.shop.client.agent.wechat.editditail.EmployeeDetailUploadAgent;
import com.altarex.shop.client.agent.wechat.editditail.ServerInfoDetailUploadAgent;
import com.altarex.shop.client.listener.wechat.editditail.DetailUploadProgressListener;
import com.altarex.shop.common.model.editdetail.EditDetailModelWrap;
import com.mitavio.ui.NInternalDiag;

import java.io.File;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JDialog;

/**
 * 详情上传进度面板类
 */
public class DetailUploadProgressPanel extends javax.swing.JPanel {

    /**
     * One agent per operation, each created once with its listener attached; a panel instance
     * reuses the same agent on every call.
     */
    private EmployeeDetailUploadAgent employeeDetailUploadAgent = null;
    private ServerInfoDetailUploadAgent serverInfoDetailUploadAgent = null;
    private CancelEditDetailAgent cancelEditDetailAgent = null;
    /**
     * initComponents must run first because initUI and the listeners use the progress bar it
     * creates.
     */
    public DetailUploadProgressPanel() {
        initComponents();
        initUI();
        initAgentAndLis();
    }
    private void initUI() {
        jProgressBar.setStringPainted(true);
    }
    /**
     * Listeners are registered here rather than per call, so repeated uploads on the same panel do
     * not add duplicate listeners.
     */
    private void initAgentAndLis() {
        employeeDetailUploadAgent = new EmployeeDetailUploadAgent();
        employeeDetailUploadAgent.addListener(employeeDetailUploadAgentLis);

        serverInfoDetailUploadAgent = new ServerInfoDetailUploadAgent();
        serverInfoDetailUploadAgent.addListener(serverInfoDetailUploadAgentLis);
        cancelEditDetailAgent = new CancelEditDetailAgent();
        cancelEditDetailAgent.addListener(cancelEditDetailAgentLis);
    }
    /**
     * 上传员工详情函数
     *
     * @param employee 当前员工对象
     * @return 成功时为上传后的Employee对象，失败时为错误信息
     */
    public Object uploadEmployeeDetail(JComponent parent, String paneTitle, String detailHtml, String selectedId,
                                       List<EditDetailModelWrap> editDetailModelWraps, File headPortraitImgFile, Employee employee) {

        // The dialog wraps this panel so that the listeners can later find it through
        // findNInternalDiag(this); closing it disposes it.
        NInternalDiag<Employee, JComponent> d = new NInternalDiag(paneTitle, this);
        d.setCloseButtonVisible(true);
        d.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // Arguments are set before start() so the started agent works on this call's detail HTML,
        // images and employee.
        employeeDetailUploadAgent.setArguments(detailHtml, selectedId, editDetailModelWraps, headPortraitImgFile, employee);

        employeeDetailUploadAgent.start();
        // The agent is started before the dialog is shown; its listener later calls hideDiag with
        // the uploaded Employee or the error text, which matches this method's documented return
        // value.
        return d.showInternalDiag(parent, NInternalDiag.INIT_SIZE_MODE_PREFERED);
    }
    /**
     * 上传服务详情函数
     *
     * @param serverInfo 当前服务的对象
     * @return 成功时为上传后的ServerInfo对象，失败时为错误信息
     */
    public Object uploadServerInfoDetail(JComponent parent, String paneTitle, String detailHtml, String selectedId,
                                         List<EditDetailModelWrap> editDetailModelWraps, File headPortraitImgFile, ServerInfo serverInfo) {

        NInternalDiag<Employee, JComponent> d = new NInternalDiag(paneTitle, this);
        d.setCloseButtonVisible(true);
        d.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // Same sequence as the employee upload, but with the ServerInfo agent, whose listener
        // hands back a ServerInfo on success.
        serverInfoDetailUploadAgent.setArguments(detailHtml, selectedId, editDetailModelWraps, headPortraitImgFile, serverInfo);

        serverInfoDetailUploadAgent.start();
        return d.showInternalDiag(parent, NInternalDiag.INIT_SIZE_MODE_PREFERED);
    }

    /**
     * 取消编辑
     */
    public Object cancelEditDetail(JComponent parent, String paneTitle, List<String> waitRemoveImages) {

        NInternalDiag<Employee, JComponent> d = new NInternalDiag(paneTitle, this);
        d.setCloseButtonVisible(true);
        d.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // The image list goes to the cancel agent; on success its listener closes the dialog with
        // the agent's String result.
        cancelEditDetailAgent.setArguments(waitRemoveImages);

        cancelEditDetailAgent.start();
        return d.showInternalDiag(parent, NInternalDiag.INIT_SIZE_MODE_PREFERED);
    }

    /**
     * Shows the dialog without starting any agent, so nothing here fills the bar or closes the
     * dialog; the only closing path here is the close button.
     */
    public Object showMe(JComponent parent, String paneTitle) {
        NInternalDiag<Employee, JComponent> d = new NInternalDiag(paneTitle, this);
        d.setCloseButtonVisible(true);
        d.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        return d.showInternalDiag(parent, NInternalDiag.INIT_SIZE_MODE_PREFERED);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // The bar stretches horizontally from a preferred width of 380 and keeps its preferred
        // height.
        jProgressBar = new javax.swing.JProgressBar();

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jProgressBar, javax.swing.GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)
                                .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jProgressBar, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    // 变量声明 - 不进行修改//GEN-BEGIN:variables
    private javax.swing.JProgressBar jProgressBar;
    // 变量声明结束//GEN-END:variables


    private DetailUploadProgressListener<Employee> employeeDetailUploadAgentLis = new DetailUploadProgressListener<Employee>() {
        // Listener for the employee agent; the range runs from 0 to totalCount, so each processed
        // unit moves the bar one step.
        @Override
        public void onStarted(int totalCount) {
            jProgressBar.setMinimum(0);
            jProgressBar.setMaximum(totalCount);
        }

        @Override
        public void onSucceeded(Employee result, int totalCount) {
            // Jumps straight to the maximum, so the bar shows full even if the onProcessed
            // increments summed to less than totalCount.
            jProgressBar.setValue(totalCount);
            // The dialog is looked up from this panel; when none is found, the result is dropped
            // and nothing is closed.
            NInternalDiag diag = NInternalDiag.findNInternalDiag(DetailUploadProgressPanel.this);
            if (diag != null) {
                diag.hideDiag(result);
            }
        }

        @Override
        public void onFailed(String errMsg,int errCode) {
            NInternalDiag diag = NInternalDiag.findNInternalDiag(DetailUploadProgressPanel.this);
            if (diag != null) {
                // Only the message is passed to hideDiag, so callers receive a String on failure
                // and errCode is not forwarded.
                diag.hideDiag(errMsg);
            }
        }

        @Override
        public void onProcessed(int result) {
            // Increments add to the current value: with totalCount 5, reports of 2 and 1 leave the
            // bar at 3 of 5; the bar's model clamps values past the maximum.
            jProgressBar.setValue(jProgressBar.getValue() + result);
        }
    };
    /**
     * Same handling as the employee listener, typed for ServerInfo results.
     */
    private DetailUploadProgressListener<ServerInfo> serverInfoDetailUploadAgentLis = new DetailUploadProgressListener<ServerInfo>() {
        @Override
        public void onStarted(int totalCount) {
            jProgressBar.setMinimum(0);
            jProgressBar.setMaximum(totalCount);
        }

        @Override
        public void onSucceeded(ServerInfo result, int totalCount) {
            jProgressBar.setValue(totalCount);
            NInternalDiag diag = NInternalDiag.findNInternalDiag(DetailUploadProgressPanel.this);
            if (diag != null) {
                diag.hideDiag(result);
            }
        }

        @Override
        public void onFailed(String errMsg,int errCode) {
            NInternalDiag diag = NInternalDiag.findNInternalDiag(DetailUploadProgressPanel.this);
            if (diag != null) {
                diag.hideDiag(errMsg);
            }
        }

        @Override
        public void onProcessed(int result) {
            jProgressBar.setValue(jProgressBar.getValue() + result);
        }
    };

    /**
     * Cancel listener: success closes the dialog with the agent's String result and failure with
     * its error message, so both outcomes arrive as String values.
     */
    private DetailUploadProgressListener<String> cancelEditDetailAgentLis = new DetailUploadProgressListener<String>() {
        @Override
        public void onStarted(int totalCount) {
            jProgressBar.setMinimum(0);
            jProgressBar.setMaximum(totalCount);
        }

        @Override
        public void onSucceeded(String result, int totalCount) {
            jProgressBar.setValue(totalCount);
            NInternalDiag diag = NInternalDiag.findNInternalDiag(DetailUploadProgressPanel.this);
            if (diag != null) {
                diag.hideDiag(result);
            }
        }

        @Override
        public void onFailed(String errMsg,int errCode) {
            NInternalDiag diag = NInternalDiag.findNInternalDiag(DetailUploadProgressPanel.this);
            if (diag != null) {
                diag.hideDiag(errMsg);
            }
        }

        @Override
        public void onProcessed(int result) {
            jProgressBar.setValue(jProgressBar.getValue() + result);
        }
    };

}
