/*
 * Loads the order history once, at construction, and shows one of three cards on this pane: WAIT
 * while loading or after a failure, CONTENT with the table, or EMPTY when no orders come back.
 * Loading starts before showMe is called, and showMe only puts the pane in a resizable dialog and
 * returns nothing.
 */
package com.altarex.shop.client.ui.pay;

import com.altarex.aspi.common.model.OrderHistoryWrap;
import com.altarex.shop.client.agent.pay.GetHistoryOrdersAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.model.pay.PaymentHistoryModel;
import com.altarex.shop.client.ui.GeneralMessagePanel;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NWaitingPanel;
import com.mitavio.ui.util.CardLayoutWrapper;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * 购买历史：本企业已支付的订单
 */
@SuppressWarnings("serial")
public class PaymentHistoryPane extends JPanel {

    /**
     * Bound to jTable1 in the constructor. setDatas fills it when the load succeeds.
     */
    private PaymentHistoryModel paymentHistoryModel = new PaymentHistoryModel();

    private CardLayoutWrapper layoutWrapper = null;

    private GetHistoryOrdersAgent getHistoryOrdersAgent = null;

    public PaymentHistoryPane() {
        initComponents();
        // Wraps this pane itself, whose layout initComponents sets to CardLayout, so it must come
        // after initComponents.
        layoutWrapper = new CardLayoutWrapper(this);
        jTable1.setModel(paymentHistoryModel);
        // Called after setModel so that it acts on the columns created from this model.
        paymentHistoryModel.setFixColumnWidth(jTable1);
        jTable1.getTableHeader().setReorderingAllowed(false);
        getHistoryOrdersAgent = new GetHistoryOrdersAgent();
        // The listener is attached before start so that onStarted is received.
        getHistoryOrdersAgent.addListener(getHistoryOrdersLis);
        getHistoryOrdersAgent.start();
    }

    public void showMe(JComponent parent) {
        NInternalDiag<Object, JComponent> nid = new NInternalDiag<Object, JComponent>("购买历史", this);
        nid.setCloseButtonVisible(true);
        nid.setResizable(true);
        nid.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        nid.showInternalDiag(parent);
    }

    /**
     * There is no retry: a failure or an empty result stays on screen until the dialog is closed.
     */
    private AgentListener<List<OrderHistoryWrap>> getHistoryOrdersLis = new AgentListener<List<OrderHistoryWrap>>() {

        @Override
        public void onStarted(long seq) {
            nWaitingPanel1.showWaitingMode("查询中...");
            layoutWrapper.show("WAIT");
        }

        @Override
        public void onSucceeded(List<OrderHistoryWrap> result, long seq) {
            // The agent gives null when the server refuses the query.
            if (result != null && !result.isEmpty()) {
                paymentHistoryModel.setDatas(result);
                layoutWrapper.show("CONTENT");
            } else {
                generalMessagePanel1.showMessage();
                layoutWrapper.show("EMPTY");
            }
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            // A failure reuses the WAIT card in message mode, with the error code and the value
            // 10.
            nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
            layoutWrapper.show("WAIT");
        }
    };

    private void initComponents() {
        jScrollPane1 = new JScrollPane();
        jTable1 = new JTable();
        generalMessagePanel1 = new GeneralMessagePanel();
        nWaitingPanel1 = new NWaitingPanel();

        setPreferredSize(new Dimension(620, 360));
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // CardLayout first shows the first card added, CONTENT, until onStarted switches to WAIT.
        setLayout(new CardLayout());

        jScrollPane1.setViewportView(jTable1);
        add(jScrollPane1, "CONTENT");

        generalMessagePanel1.setText("暂无购买记录");
        add(generalMessagePanel1, "EMPTY");
        add(nWaitingPanel1, "WAIT");
    }

    private GeneralMessagePanel generalMessagePanel1;
    private JScrollPane jScrollPane1;
    private JTable jTable1;
    private NWaitingPanel nWaitingPanel1;
}
