/*
 * Lets the user reorder a list of service entries by swapping neighbouring table rows, then saves
 * the new order through a background agent. showMe wraps each entry with its present sort order,
 * fills the table model and shows the panel in a dialog. The up and down buttons trade both sort
 * order and row position between the selected row and its neighbour, while the selection listener
 * enables each button only when that move is possible. OK passes the model's list to the agent;
 * its listener locks the controls during the save, hides the dialog when it succeeds and unlocks
 * the controls when it fails. Cancel asks for confirmation before closing.
 */
package com.altarex.shop.client.ui.wechat;

import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.ServerInfo;
import com.altarex.shop.client.agent.wechat.MoveServerInfoAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.model.wechat.MoveServerInfoTableModel;
import com.altarex.shop.client.ui.common.OKCancelPanel;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.client.ui.common.SimpleOperationPanel;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.common.model.ServerInfoMoveWrap;
import com.mitavio.ui.NInternalDiag;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class MoveServerInfoPanel extends javax.swing.JPanel {

    /**
     * Backing list for serTable; on OK the agent receives this list, so its row order and sort
     * orders are what gets handed over.
     */
    private MoveServerInfoTableModel moveServerInfoTableModel = null;
    private MoveServerInfoAgent moveServerInfoAgent = null;

    /**
     * Creates new form MoveServerInfoPanel
     */
    public MoveServerInfoPanel() {
        // Widgets must exist before initUI and initModel adjust them, and listeners are wired only
        // after the real model is in place.
        initComponents();
        initUI();
        initModel();
        initAgentAndListener();
    }

    private void initUI() {
        // Supersedes the PNG icons set by initComponents.
        moveUpBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("move-up.svg"));
        moveDownBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("move-down.svg"));
    }

    private void initModel() {
        // Columns cannot be dragged, keeping them in model order.
        serTable.getTableHeader().setReorderingAllowed(false);
        moveServerInfoTableModel = new MoveServerInfoTableModel();
        // Drops the placeholder DefaultTableModel from initComponents.
        serTable.setModel(moveServerInfoTableModel);
    }

    private void initAgentAndListener() {
        moveServerInfoAgent = new MoveServerInfoAgent();
        // moveServerInfoAgentLis is initialised as a field before the constructor body runs, so it
        // is never null here.
        moveServerInfoAgent.addListener(moveServerInfoAgentLis);
        serTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Adjusting events during a drag are ignored; the buttons react only once the
                // selection settles.
                if (!e.getValueIsAdjusting()) {
                    int[] idxs = serTable.getSelectedRows();
                    // A move is offered only for exactly one selected row. With 3 rows: row 0
                    // enables only down, row 2 only up, row 1 both; an empty or multi-row
                    // selection disables both.
                    if (serTable.getSelectedRowCount() == 1) {
                        int idx = serTable.getSelectedRow();
                        if (idx > 0) {
                            moveUpBtn.setEnabled(true);
                        } else {
                            moveUpBtn.setEnabled(false);
                        }
                        if (idx == moveServerInfoTableModel.getDatas().size() - 1) {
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
                // The current list goes to the agent unchanged, carrying the on-screen order and
                // every swapped sort order; results arrive at moveServerInfoAgentLis.
                moveServerInfoAgent.setArguments(moveServerInfoTableModel.getDatas());
                moveServerInfoAgent.start();
            }

            @Override
            public void onCancelClicked() {
                SimpleOperationPanel opPane = new SimpleOperationPanel();
                String msg = "<html><font color=#000000\">确定要关闭当前面板吗？</font><br/>"
                        + "<font color=#c47f2d\">提示：面板关闭后本次调整内容将不会生效。</font></html>";
                opPane.configDeteleMsg(msg);
                opPane.getOKCancelPanel().setOKText("确定");
                // Only a Boolean true result closes the dialog; anything else, null included,
                // keeps the panel open with the adjustments kept.
                Object result = opPane.showMe(MoveServerInfoPanel.this, null, "提示信息");
                if (result != null && (boolean) result) {
                    NInternalDiag diag = NInternalDiag.findNInternalDiag(MoveServerInfoPanel.this);
                    if (diag != null) {
                        diag.hideDiag();
                    }
                }
            }
        });
    }
    
    public Object showMe(JComponent parent, List<ServerInfo> serverInfos) {
        // With a null or empty list the model is left as it is and no row is selected.
        if (serverInfos != null && serverInfos.size() > 0) {
            List<ServerInfoMoveWrap> serverInfoMoveWraps = new ArrayList<ServerInfoMoveWrap>();
            for (ServerInfo serverInfo : serverInfos) {
                // Each wrap records the entry's present sort order as its old order, so old and
                // current match until a move.
                ServerInfoMoveWrap wrap = new ServerInfoMoveWrap(serverInfo, serverInfo.getWechatSortOrder());
                serverInfoMoveWraps.add(wrap);
            }
            moveServerInfoTableModel.setDatas(serverInfoMoveWraps);
            // Choosing row 0 triggers the selection listener: up is disabled and down is enabled
            // when there is more than one row.
            serTable.getSelectionModel().setSelectionInterval(0, 0);
        }

        NInternalDiag<Employee, JComponent> diag = new NInternalDiag<Employee, JComponent>("调整服务", this);
        diag.setCloseButtonVisible(true);
        diag.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // The caller receives what showInternalDiag returns; success hides the dialog with
        // "SUCCESS", a confirmed cancel with no argument.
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
        serTable = new javax.swing.JTable();
        oKCancelPane = new OKCancelPanel();

        setLayout(new java.awt.BorderLayout());

        jPanel2.setLayout(new java.awt.BorderLayout());

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        // initUI replaces this icon straight after construction.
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

        // Placeholder only; initModel installs MoveServerInfoTableModel.
        serTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        jScrollPane1.setViewportView(serTable);

        jPanel2.add(jScrollPane1, java.awt.BorderLayout.CENTER);
        jPanel2.add(oKCancelPane, java.awt.BorderLayout.PAGE_END);

        add(jPanel2, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Moves the selected entry up one row. Trace: row 1 has order 8 and row 0 has order 4; after
     * the swap the first has order 4 and old order 8, the second order 8 and old order 4, they
     * exchange rows, and row 0 becomes selected.
     */
    private void moveUpBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_moveUpBtnActionPerformed
        ServerInfoMoveWrap serverInfo = null;
        ServerInfoMoveWrap moveServerInfo = null;
        int idx = serTable.getSelectedRow();
        serverInfo = moveServerInfoTableModel.getData(idx);
        idx = serTable.getSelectedRow() - 1;
        moveServerInfo = moveServerInfoTableModel.getData(idx);
        // Nothing changes unless both the selected row and its upper neighbour are found.
        if (serverInfo != null && moveServerInfo != null) {
            int serOrder = serverInfo.getServerInfo().getWechatSortOrder();
            int moveSerOrder = moveServerInfo.getServerInfo().getWechatSortOrder();

            //设置新序号
            serverInfo.getServerInfo().setWechatSortOrder(moveSerOrder);
            // The old order is the value held right before this swap, so after several moves it
            // reflects only the last one.
            serverInfo.setOldSortOrder(serOrder);

            moveServerInfo.getServerInfo().setWechatSortOrder(serOrder);
            moveServerInfo.setOldSortOrder(moveSerOrder);

            idx = serTable.getSelectedRow();
            // Rows are swapped after their orders so each position keeps a matching sort order.
            moveServerInfoTableModel.updateDataAt(idx, moveServerInfo);
            idx--;
            moveServerInfoTableModel.updateDataAt(idx, serverInfo);
            // Reselecting the moved entry re-runs the selection listener, which disables move-up
            // once it reaches row 0.
            serTable.setRowSelectionInterval(idx, idx);
        }
    }//GEN-LAST:event_moveUpBtnActionPerformed

    /**
     * Same as the move-up handler but with the row below: rows i and i+1 exchange sort orders and
     * positions, and the selection follows to i+1, so on the last row move-down becomes disabled.
     */
    private void moveDownBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_moveDownBtnActionPerformed
        ServerInfoMoveWrap serverInfo = null;
        ServerInfoMoveWrap moveServerInfo = null;
        int idx = serTable.getSelectedRow();
        serverInfo = moveServerInfoTableModel.getData(idx);
        idx = serTable.getSelectedRow() + 1;
        moveServerInfo = moveServerInfoTableModel.getData(idx);
        if (serverInfo != null && moveServerInfo != null) {
            int serOrder = serverInfo.getServerInfo().getWechatSortOrder();
            int moveSerOrder = moveServerInfo.getServerInfo().getWechatSortOrder();

            serverInfo.getServerInfo().setWechatSortOrder(moveSerOrder);
            serverInfo.setOldSortOrder(serOrder);

            moveServerInfo.getServerInfo().setWechatSortOrder(serOrder);
            moveServerInfo.setOldSortOrder(moveSerOrder);

            idx = serTable.getSelectedRow();
            moveServerInfoTableModel.updateDataAt(idx, moveServerInfo);
            idx++;
            moveServerInfoTableModel.updateDataAt(idx, serverInfo);
            serTable.setRowSelectionInterval(idx, idx);
        }
    }//GEN-LAST:event_moveDownBtnActionPerformed

    private AgentListener<String> moveServerInfoAgentLis = new AgentListener<String>() {

        @Override
        public void onStarted(long seq) {
            // All editing is blocked so the list cannot change while the agent is saving it.
            moveUpBtn.setEnabled(false);
            moveDownBtn.setEnabled(false);
            serTable.setEnabled(false);
            oKCancelPane.gotoWaitMode("正在保存...");
        }

        @Override
        public void onSucceeded(String result, long seq) {
            oKCancelPane.gotoSuccessMode("保存成功！");
            // When the panel is not hosted in a dialog, nothing is hidden and the success message
            // remains.
            NInternalDiag diag = NInternalDiag.findNInternalDiag(MoveServerInfoPanel.this);
            if (diag != null) {
                diag.hideDiag("SUCCESS");
            }
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            // Clearing and then reselecting row 0 forces a selection event, which is the only path
            // that re-enables the move buttons disabled in onStarted.
            serTable.getSelectionModel().clearSelection();
            serTable.getSelectionModel().setSelectionInterval(0, 0);
            serTable.setEnabled(true);
            // Replaces the wait state from onStarted with the failure message.
            oKCancelPane.gotoErrorMode(errMsg);
        }
    };


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JButton moveDownBtn;
    private javax.swing.JButton moveUpBtn;
    private OKCancelPanel oKCancelPane;
    private javax.swing.JTable serTable;
    // End of variables declaration//GEN-END:variables
}
