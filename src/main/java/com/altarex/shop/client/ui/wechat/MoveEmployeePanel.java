/*
 * Lets the user reorder a list of employees by swapping neighbouring table rows, then saves the
 * result through a background agent. showMe wraps each employee with its current sort order, loads
 * the wraps into the table model and opens the panel in a dialog. The move buttons swap both the
 * sort orders and the positions of the selected row and its neighbour, and the selection listener
 * keeps the buttons enabled only where a move is possible. OK hands the model's list to the agent,
 * whose listener locks the panel while saving, hides the dialog on success and unlocks it on
 * failure. Cancel closes the dialog only after a confirmation prompt.
 */
package com.altarex.shop.client.ui.wechat;

import com.altarex.common.pojo.Employee;
import com.altarex.shop.client.agent.wechat.MoveEmployeeAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.model.wechat.MoveEmployeeTableModel;
import com.altarex.shop.client.ui.common.OKCancelPanel;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.client.ui.common.SimpleOperationPanel;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.common.model.EmployeeMoveWrap;
import com.mitavio.ui.NInternalDiag;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class MoveEmployeePanel extends javax.swing.JPanel {

    /**
     * Holds the EmployeeMoveWrap rows shown in empTable; its list is exactly what the agent
     * receives on OK, so row order and each employee's sort order at that moment are what is
     * handed over.
     */
    private MoveEmployeeTableModel moveEmployeeTableModel = null;
    private MoveEmployeeAgent moveEmployeeAgent = null;

    /**
     * Creates new form MoveEmployeePanel
     */
    public MoveEmployeePanel() {
        // The order matters: initComponents creates every widget the later steps touch, initUI and
        // initModel then replace the generated icons and placeholder model, and listeners are
        // attached last.
        initComponents();
        initUI();
        initModel();
        initAgentAndListener();
    }

    private void initUI() {
        // Replaces the PNG icons assigned in initComponents.
        moveUpBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("move-up.svg"));
        moveDownBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("move-down.svg"));
    }

    private void initModel() {
        // Column dragging is turned off so columns stay in model order.
        empTable.getTableHeader().setReorderingAllowed(false);
        moveEmployeeTableModel = new MoveEmployeeTableModel();
        // Replaces the placeholder DefaultTableModel built in initComponents.
        empTable.setModel(moveEmployeeTableModel);
    }

    private void initAgentAndListener() {
        moveEmployeeAgent = new MoveEmployeeAgent();
        // moveEmployeeAgentLis is a field initializer, so it is already set when the constructor
        // body reaches this call.
        moveEmployeeAgent.addListener(moveEmployeeAgentLis);
        empTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Intermediate events fired while a selection is being dragged are skipped; only
                // the settled selection updates the buttons.
                if (!e.getValueIsAdjusting()) {
                    int[] idxs = empTable.getSelectedRows();
                    // Both buttons are enabled only for a single selected row: up needs a row
                    // above and down needs a row below. With 4 rows, row 0 enables only down, row
                    // 3 only up, rows 1 and 2 both, and no selection or several rows disables
                    // both.
                    if (empTable.getSelectedRowCount() == 1) {
                        int idx = empTable.getSelectedRow();
                        if (idx > 0) {
                            moveUpBtn.setEnabled(true);
                        } else {
                            moveUpBtn.setEnabled(false);
                        }
                        if (idx == moveEmployeeTableModel.getDatas().size() - 1) {
                            moveDownBtn.setEnabled(false);
                        } else {
                            moveDownBtn.setEnabled(true);
                        }
                    } else {
                        moveUpBtn.setEnabled(false);
                        moveDownBtn.setEnabled(false);
                    }
                }
            }
        });
        oKCancelPane.addOKCancelListener(new OKCancelPanelListener() {
            @Override
            public void onOKClicked() {
                // Passes the model's list as it stands, so the agent gets the displayed row order
                // together with the swapped sort orders; progress comes back through
                // moveEmployeeAgentLis.
                moveEmployeeAgent.setArguments(moveEmployeeTableModel.getDatas());
                moveEmployeeAgent.start();
            }

            @Override
            public void onCancelClicked() {
                SimpleOperationPanel opPane = new SimpleOperationPanel();
                String msg = "<html><font color=#000000\">确定要关闭当前面板吗？</font><br/>"
                        + "<font color=#c47f2d\">提示：面板关闭后本次调整内容将不会生效。</font></html>";
                opPane.configDeteleMsg(msg);
                opPane.getOKCancelPanel().setOKText("确定");
                // The dialog is hidden only when the confirmation returns Boolean true; any other
                // result, including null, leaves the panel open with its edits intact.
                Object result = opPane.showMe(MoveEmployeePanel.this, null, "提示信息");
                if (result != null && (boolean) result) {
                    NInternalDiag diag = NInternalDiag.findNInternalDiag(MoveEmployeePanel.this);
                    if (diag != null) {
                        diag.hideDiag();
                    }
                }
            }
        });
    }

    public Object showMe(JComponent parent, List<Employee> employees) {
        // A null or empty list leaves the model unchanged and makes no selection.
        if (employees != null && employees.size() > 0) {
            List<EmployeeMoveWrap> employeeMoveWraps = new ArrayList<EmployeeMoveWrap>();
            for (Employee employee : employees) {
                // The current sort order is stored as the old order, so every wrap starts with old
                // and current equal.
                EmployeeMoveWrap wrap = new EmployeeMoveWrap(employee, employee.getWechatSortOrder());
                employeeMoveWraps.add(wrap);
            }
            moveEmployeeTableModel.setDatas(employeeMoveWraps);
            // Selecting the first row fires the selection listener, which disables up and enables
            // down unless the table has only one row.
            empTable.getSelectionModel().setSelectionInterval(0, 0);
        }

        NInternalDiag<Employee, JComponent> diag = new NInternalDiag<Employee, JComponent>("调整技师", this);
        diag.setCloseButtonVisible(true);
        diag.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // The result comes from showInternalDiag; onSucceeded hides the dialog with "SUCCESS",
        // while a confirmed cancel hides it with no argument.
        return diag.showInternalDiag(parent, NInternalDiag.INIT_SIZE_MODE_PREFERED);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel2 = new javax.swing.JPanel();
        jToolBar1 = new javax.swing.JToolBar();
        moveUpBtn = new javax.swing.JButton();
        moveDownBtn = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        empTable = new javax.swing.JTable();
        oKCancelPane = new OKCancelPanel();

        setLayout(new java.awt.BorderLayout());

        jPanel2.setLayout(new java.awt.BorderLayout());

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        // This icon is overwritten by initUI right after initComponents returns.
        moveUpBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/move-up-16.png"))); // NOI18N
        moveUpBtn.setText("上移");
        moveUpBtn.setFocusable(false);
        moveUpBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        moveUpBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                moveUpBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(moveUpBtn);

        moveDownBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/move-down-16.png"))); // NOI18N
        moveDownBtn.setText("下移");
        moveDownBtn.setFocusable(false);
        moveDownBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        moveDownBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                moveDownBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(moveDownBtn);

        jPanel2.add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        jScrollPane1.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));

        // Placeholder model; initModel swaps in MoveEmployeeTableModel.
        empTable.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null}
                },
                new String[]{
                    "Title 1", "Title 2", "Title 3", "Title 4"
                }
        ));
        jScrollPane1.setViewportView(empTable);

        jPanel2.add(jScrollPane1, java.awt.BorderLayout.CENTER);
        jPanel2.add(oKCancelPane, java.awt.BorderLayout.PAGE_END);

        add(jPanel2, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Swaps the selected row with the one above. Trace: row 2 has order 5 and row 1 has order 3;
     * afterwards the row-2 employee has order 3 and old order 5, the other has order 5 and old
     * order 3, the two trade rows, and the selection follows to row 1.
     */
    private void moveUpBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_moveUpBtnActionPerformed
        EmployeeMoveWrap employee = null;
        EmployeeMoveWrap moveEmployee = null;
        int idx = empTable.getSelectedRow();
        employee = moveEmployeeTableModel.getData(idx);
        idx = empTable.getSelectedRow() - 1;
        moveEmployee = moveEmployeeTableModel.getData(idx);
        // Both rows must exist before anything is changed, so a failed lookup leaves orders and
        // rows untouched.
        if (employee != null && moveEmployee != null) {
            int empOrder = employee.getEmployee().getWechatSortOrder();
            int moveEmpOrder = moveEmployee.getEmployee().getWechatSortOrder();
            //设置新序号
            employee.getEmployee().setWechatSortOrder(moveEmpOrder);
            // The old order records the value just before this swap, not the value loaded in
            // showMe.
            employee.setOldSortOrder(empOrder);

            moveEmployee.getEmployee().setWechatSortOrder(empOrder);
            moveEmployee.setOldSortOrder(moveEmpOrder);

            idx = empTable.getSelectedRow();
            // Positions are swapped after the orders so each row's sort order keeps matching its
            // new place.
            moveEmployeeTableModel.updateDataAt(idx, moveEmployee);
            idx--;
            moveEmployeeTableModel.updateDataAt(idx, employee);
            // Moving the selection keeps the same employee selected and re-runs the selection
            // listener; reaching row 0, for example, disables move-up.
            empTable.setRowSelectionInterval(idx, idx);
        }
    }//GEN-LAST:event_moveUpBtnActionPerformed

    /**
     * Mirror of the move-up handler using the row below: rows i and i+1 swap sort orders and
     * positions, and the selection follows to i+1. With 4 rows, moving row 2 down puts it on row
     * 3, where the listener disables move-down.
     */
    private void moveDownBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_moveDownBtnActionPerformed
        EmployeeMoveWrap employee = null;
        EmployeeMoveWrap moveEmployee = null;
        int idx = empTable.getSelectedRow();
        employee = moveEmployeeTableModel.getData(idx);
        idx = empTable.getSelectedRow() + 1;
        moveEmployee = moveEmployeeTableModel.getData(idx);
        if (employee != null && moveEmployee != null) {
            int empOrder = employee.getEmployee().getWechatSortOrder();
            int moveEmpOrder = moveEmployee.getEmployee().getWechatSortOrder();

            employee.getEmployee().setWechatSortOrder(moveEmpOrder);
            employee.setOldSortOrder(empOrder);

            moveEmployee.getEmployee().setWechatSortOrder(empOrder);
            moveEmployee.setOldSortOrder(moveEmpOrder);

            idx = empTable.getSelectedRow();
            moveEmployeeTableModel.updateDataAt(idx, moveEmployee);
            idx++;
            moveEmployeeTableModel.updateDataAt(idx, employee);
            empTable.setRowSelectionInterval(idx, idx);
        }
    }//GEN-LAST:event_moveDownBtnActionPerformed

    private AgentListener<String> moveEmployeeAgentLis = new AgentListener<String>() {

        @Override
        public void onStarted(long seq) {
            // The buttons and table are locked so rows cannot change while the agent works on the
            // list it was given.
            moveUpBtn.setEnabled(false);
            moveDownBtn.setEnabled(false);
            empTable.setEnabled(false);
            oKCancelPane.gotoWaitMode("正在保存...");
        }

        @Override
        public void onSucceeded(String result, long seq) {
            oKCancelPane.gotoSuccessMode("修改成功！");
            // If the panel is not inside a dialog, nothing is hidden and the success message stays
            // visible.
            NInternalDiag diag = NInternalDiag.findNInternalDiag(MoveEmployeePanel.this);
            if (diag != null) {
                diag.hideDiag("SUCCESS");
            }
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            // Unlocks the table after a failed save. The move buttons come back only through the
            // selection listener, which is why the selection is cleared and the first row
            // reselected here.
            empTable.clearSelection();
            empTable.getSelectionModel().setSelectionInterval(0, 0);
            empTable.setEnabled(true);
            // The error message replaces the wait state set in onStarted.
            oKCancelPane.gotoErrorMode(errMsg);
        }
    };


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JTable empTable;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JButton moveDownBtn;
    private javax.swing.JButton moveUpBtn;
    private OKCancelPanel oKCancelPane;
    // End of variables declaration//GEN-END:variables
}
