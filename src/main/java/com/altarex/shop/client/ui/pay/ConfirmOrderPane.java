/*
 * Takes one order through a chain of server calls: a purchase-count check, then order and QR code
 * creation, then a payment query, with cancelling as a separate path. Each call is an agent whose
 * listener shows the waiting state when it starts and calls failed on error. The check listener
 * starts the QR agent, so one confirm click runs both steps. The pane switches from its CONFIRM
 * card to its PAY card once an order exists. orderId is the shared state that decides what cancel
 * does and is passed to both the query and the cancel agent.
 */
package com.altarex.shop.client.ui.pay;

import com.altarex.aspi.common.model.QRLinkProductOrder;
import com.altarex.aspi.common.pojo.ProductOrder;
import com.altarex.shop.client.agent.pay.CancelOrderAgent;
import com.altarex.shop.client.agent.pay.CheckProductAllowedBuyTimesAgent;
import com.altarex.shop.client.agent.pay.GetAliPayQRCodeAgent;
import com.altarex.shop.client.agent.pay.QueryOrderAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.util.QRCodeUtil;
import com.altarex.shop.common.model.ProductInfoWrap;
import com.mitavio.ui.NActionPane;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NImagePanel;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NLabelMessageTool;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.NazcaFormater;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

/**
 * 确认订单并用支付宝扫码支付。确认后先检查购买次数，再生成订单和支付二维码；
 * "我已完成支付"查询订单，已支付时关闭并返回 "SUCCESS"，取消订单或关闭时返回 null。
 */
@SuppressWarnings("serial")
public class ConfirmOrderPane extends JPanel {

    /**
     * Set only by setParams, which must run before the confirm button is pressed, because both
     * okBtnActionPerformed and the check listener read it.
     */
    private ProductOrder order;

    /** 订单生成后的订单号 */
    private String orderId;

    /**
     * Only changes the dialog title in showMe, so it must be set before showMe is called.
     */
    private boolean onlyBuyMessage = false;

    private CardLayoutWrapper layoutWrapper = null;

    /**
     * Each agent is created once for this pane and started again on every click, so the listener
     * attached to it in the constructor handles every run.
     */
    private CheckProductAllowedBuyTimesAgent checkAgent = new CheckProductAllowedBuyTimesAgent();
    private GetAliPayQRCodeAgent qrCodeAgent = new GetAliPayQRCodeAgent();
    private QueryOrderAgent queryOrderAgent = new QueryOrderAgent();
    private CancelOrderAgent cancelOrderAgent = new CancelOrderAgent();

    public ConfirmOrderPane() {
        initComponents();
        // Must follow initComponents, because cardPane does not exist before then.
        layoutWrapper = new CardLayoutWrapper(cardPane);
        layoutWrapper.show("CONFIRM");
        NComponentStyleTool.infoStyle(okBtn);
        // Stays hidden until the QR listener has an order, and then it takes okBtn's place.
        paidBtn.setVisible(false);
        checkAgent.addListener(checkLis);
        qrCodeAgent.addListener(qrCodeLis);
        queryOrderAgent.addListener(queryOrderLis);
        cancelOrderAgent.addListener(cancelOrderLis);
    }

    /**
     * Adds rows to the existing table model without clearing it, so a second call lists the
     * products twice. Row prices come from the wraps, while the total comes from the order's pay
     * price.
     */
    public void setParams(ProductOrder order, List<ProductInfoWrap> productInfoWraps) {
        this.order = order;
        DefaultTableModel model = (DefaultTableModel) jTable1.getModel();
        for (ProductInfoWrap wrap : productInfoWraps) {
            model.addRow(new Object[]{wrap.getProductName(), wrap.getContent(), NazcaFormater.getCashString(wrap.getPrice())});
        }
        totalLb.setText("应付金额：¥" + NazcaFormater.getCashString(order.getPayPrice().doubleValue()));
        // The HTML wrapper lets the long invoice text wrap inside the label.
        invoiceLb.setText(order.isNeedInvoice() ? "<html>发票抬头：" + order.getInvoiceTitle() + "　收件人：" + order.getReceiverName()
                + " " + order.getReceiverPhone() + "</html>" : "不需要发票");
    }

    public void setOnlyBuyMessage(boolean onlyBuyMessage) {
        this.onlyBuyMessage = onlyBuyMessage;
    }

    /**
     * Returns the value given to hideDiag: "SUCCESS" from the query listener, or no value from the
     * cancel paths.
     */
    public String showMe(JComponent parent) {
        NInternalDiag<String, JComponent> nid = new NInternalDiag<String, JComponent>(onlyBuyMessage ? "购买短信" : "确认订单", this);
        nid.setCloseButtonVisible(true);
        nid.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        return nid.showInternalDiag(parent);
    }

    /**
     * Only the check is started here; the order and its QR code are created only from the check
     * listener's success.
     */
    private void okBtnActionPerformed(ActionEvent evt) {
        checkAgent.setArguments(order.getSubOrders());
        checkAgent.start();
    }

    private void paidBtnActionPerformed(ActionEvent evt) {
        // orderId is set here because paidBtn becomes visible only after the QR listener has
        // stored it.
        queryOrderAgent.setArguments(orderId);
        queryOrderAgent.start();
    }

    private void cancelBtnActionPerformed(ActionEvent evt) {
        // Before an order exists, cancelling only closes the dialog. Afterwards, the order is
        // cancelled on the server first, and cancelOrderLis closes the dialog only if that
        // succeeds.
        if (orderId == null) {
            NInternalDiag.findNInternalDiag(this).hideDiag();
        } else {
            cancelOrderAgent.setArgument(orderId);
            cancelOrderAgent.start();
        }
    }

    /**
     * Disables all three buttons, so a second request cannot start while one is running.
     */
    private void waiting(String msg) {
        okBtn.setEnabled(false);
        paidBtn.setEnabled(false);
        cancelBtn.setEnabled(false);
        NLabelMessageTool.infoMessage(nActionPane1.getMsgLabel(), msg);
        nActionPane1.getMsgLabel().setVisible(true);
        nActionPane1.getWaitingProcess().setIndeterminate(true);
        nActionPane1.getWaitingProcess().setVisible(true);
    }

    /**
     * Re-enables all three buttons, visible or not. okBtn is hidden once an order exists, so
     * enabling it then has no visible effect.
     */
    private void done() {
        okBtn.setEnabled(true);
        paidBtn.setEnabled(true);
        cancelBtn.setEnabled(true);
        nActionPane1.getWaitingProcess().setIndeterminate(false);
        nActionPane1.getWaitingProcess().setVisible(false);
        nActionPane1.getMsgLabel().setVisible(false);
    }

    /**
     * done is called first so the buttons come back. done also hides the message label, so the
     * label is shown again after the error text is set.
     */
    private void failed(String errMsg) {
        done();
        NLabelMessageTool.errorMessage(nActionPane1.getMsgLabel(), 10, errMsg);
        nActionPane1.getMsgLabel().setVisible(true);
    }

    /**
     * The String result is ignored. The waiting state is not cleared here, so the buttons stay
     * disabled across the check and the QR step until the QR listener finishes.
     */
    private AgentListener<String> checkLis = new AgentListener<String>() {
        @Override
        public void onStarted(long seq) {
            waiting("正在检查订单...");
        }

        @Override
        public void onSucceeded(String result, long seq) {
            // The same order object is sent, so the created order carries the sub-orders and
            // prices from setParams.
            qrCodeAgent.setArguments(order);
            qrCodeAgent.start();
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            failed(errMsg);
        }
    };

    private AgentListener<QRLinkProductOrder> qrCodeLis = new AgentListener<QRLinkProductOrder>() {
        @Override
        public void onStarted(long seq) {
            waiting("正在生成订单...");
        }

        @Override
        public void onSucceeded(QRLinkProductOrder result, long seq) {
            // The agent gives null when the server refuses the order.
            if (result == null) {
                failed("订单生成失败");
                return;
            }
            // Set before any UI change. From now on, both cancel and the paid query act on this
            // order.
            orderId = result.getOrder().getOrderId();
            // The QR image is built on the client from the returned link, with 200 passed as the
            // second argument.
            qrPane.setImage(QRCodeUtil.createQRCodeImage(result.getQrLink(), 200));
            // Shows the server's order price, whereas totalLb showed the pay price taken from
            // setParams.
            orderLb.setText("订单号：" + orderId + "　金额：¥" + NazcaFormater.getCashString(result.getOrder().getOrderPrice().doubleValue()));
            layoutWrapper.show("PAY");
            // Hiding okBtn means a second click cannot create another order for the same pane.
            okBtn.setVisible(false);
            paidBtn.setVisible(true);
            // Relabelled because cancel now cancels the server order instead of only closing.
            cancelBtn.setText("取消订单");
            done();
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            failed(errMsg);
        }
    };

    private AgentListener<ProductOrder> queryOrderLis = new AgentListener<ProductOrder>() {
        @Override
        public void onStarted(long seq) {
            waiting("正在查询支付结果...");
        }

        @Override
        public void onSucceeded(ProductOrder result, long seq) {
            // An order counts as paid only when a payment time is set. A null result or a missing
            // time keeps the dialog open so the user can query again.
            if (result != null && result.getPayTime() != null) {
                // ConfirmOrderPane.this is needed because inside the listener, this refers to the
                // listener itself.
                NInternalDiag.findNInternalDiag(ConfirmOrderPane.this).hideDiag("SUCCESS");
            } else {
                failed("订单尚未支付，请扫码完成支付");
            }
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            failed(errMsg);
        }
    };

    private AgentListener<String> cancelOrderLis = new AgentListener<String>() {
        @Override
        public void onStarted(long seq) {
            waiting("正在取消订单...");
        }

        @Override
        public void onSucceeded(String result, long seq) {
            // The order is cancelled, so the dialog closes without a result.
            NInternalDiag.findNInternalDiag(ConfirmOrderPane.this).hideDiag();
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            failed(errMsg);
        }
    };

    /**
     * The card names "CONFIRM" and "PAY" added here must match the strings passed to
     * layoutWrapper.show.
     */
    private void initComponents() {
        cardPane = new JPanel();
        jTable1 = new JTable();
        totalLb = new JLabel();
        invoiceLb = new JLabel();
        qrPane = new NImagePanel();
        orderLb = new JLabel();
        nActionPane1 = new NActionPane();
        cancelBtn = new JButton();
        okBtn = new JButton();
        paidBtn = new JButton();

        setLayout(new BorderLayout());
        setPreferredSize(new Dimension(520, 360));
        cardPane.setLayout(new CardLayout());
        cardPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));

        // Overriding isCellEditable keeps every cell read-only.
        jTable1.setModel(new DefaultTableModel(new Object[][]{}, new String[]{"产品", "内容", "价格(元)"}) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        });
        JPanel confirmPane = new JPanel(new BorderLayout(0, 5));
        confirmPane.add(new JScrollPane(jTable1), BorderLayout.CENTER);
        JPanel sumPane = new JPanel(new BorderLayout());
        sumPane.add(invoiceLb, BorderLayout.CENTER);
        sumPane.add(totalLb, BorderLayout.LINE_END);
        confirmPane.add(sumPane, BorderLayout.PAGE_END);
        cardPane.add(confirmPane, "CONFIRM");

        JPanel payPane = new JPanel(new BorderLayout(0, 5));
        JLabel tipLb = new JLabel("请使用支付宝扫描二维码完成支付", SwingConstants.CENTER);
        payPane.add(tipLb, BorderLayout.PAGE_START);
        payPane.add(qrPane, BorderLayout.CENTER);
        orderLb.setHorizontalAlignment(SwingConstants.CENTER);
        payPane.add(orderLb, BorderLayout.PAGE_END);
        cardPane.add(payPane, "PAY");
        add(cardPane, BorderLayout.CENTER);

        cancelBtn.setText("取消");
        cancelBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cancelBtnActionPerformed(evt);
            }
        });
        nActionPane1.add(cancelBtn);
        okBtn.setText("确认并支付");
        okBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                okBtnActionPerformed(evt);
            }
        });
        nActionPane1.add(okBtn);
        paidBtn.setText("我已完成支付");
        paidBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                paidBtnActionPerformed(evt);
            }
        });
        nActionPane1.add(paidBtn);
        add(nActionPane1, BorderLayout.PAGE_END);
    }

    /**
     * These are declared after their use but assigned in initComponents, which the constructor
     * calls before anything else.
     */
    private JButton cancelBtn;
    private JPanel cardPane;
    private JLabel invoiceLb;
    private JTable jTable1;
    private NActionPane nActionPane1;
    private JButton okBtn;
    private JLabel orderLb;
    private JButton paidBtn;
    private NImagePanel qrPane;
    private JLabel totalLb;
}
