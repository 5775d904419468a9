/*
 * Shows a discount coupon's basic info and share rules on the left of a split pane and a checkable
 * customer list on the right, then sends the coupon to the checked customers. The constructor
 * builds the generated components, then adds the customer list and content panels, then wires
 * listeners, and each step uses objects the previous one created. A caller supplies the coupon
 * through setCurDiscountCoupon, which also starts the customer fetch, and this code enables OK
 * only when a fetch succeeds. Clicking OK hands the coupon and the checked customers to the send
 * agent, whose listener drives the wait, success and error states and closes the enclosing dialog
 * on success.
 */
package com.altarex.shop.client.ui.service;

import com.altarex.common.pojo.Customer;
import com.altarex.common.pojo.DiscountCoupon;
import com.altarex.common.pojo.DiscountCouponShareRegulation;
import com.altarex.shop.client.agent.service.SendDiscountCouponAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.ui.common.OKCancelPanel;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NScrollablePanel;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NTitledPanelUI;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.laf.border.NIconLabelBorder;
import com.mitavio.ui.layout.BoxLayout2;
import com.mitavio.util.TimeFairy;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

public class SendDiscountCouponPanel extends JPanel {
    
    /**
     * Null until setCurDiscountCoupon runs, and passed as is to the agent when OK is clicked.
     */
    private DiscountCoupon curDiscountCoupon = null;
    
    private SendDiscountCouponAgent sendDiscountCouponAgent = null;

    private DiscountCouponDetailPanel detailPanel = new DiscountCouponDetailPanel("优惠分享规则");
    private DiscountCouponBasicInfoPane basicPanel = new DiscountCouponBasicInfoPane();
    
    /**
     * Reference screen width against which resizeWeight is scaled in initUI.
     */
    private int basicWidth = 1680;
    private int basicHeight = 1050;
    /**
     * Left pane's share of the split at the reference width.
     */
    private double resizeWeight = 0.28;
    
    private CustomerListPanel customerListPanel1 = null;

    /** Creates new form SendDiscountCouponPanel */
    public SendDiscountCouponPanel() {
        // Must run first, because initUI and initAgentAndListener use the split pane, scroll panel
        // and OK panel created here.
        initComponents();
        initUI();

        // Runs after initUI because it registers on customerListPanel1, which initUI creates;
        // sendAgentListener is already set here, since field initializers run before the
        // constructor body.
        initAgentAndListener();
    }

    private void initUI() {
        customerListPanel1 = new CustomerListPanel(true);
        jSplitPane2.setRightComponent(customerListPanel1);

        int screenWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
        int screenHeight = Toolkit.getDefaultToolkit().getScreenSize().height;
        // Replaces the generated 0.28 weight, scaling the left share inversely with screen width:
        // on a 1920-pixel-wide screen with scale factor 1, 0.28 * 1680 / 1920 gives 0.245, while
        // at 1680 pixels it stays 0.28.
        jSplitPane2.setResizeWeight(resizeWeight * basicWidth / screenWidth * NazcaLAFTool.getScaleFact());

        jPanel12.setBorder(new NIconLabelBorder("待派发优惠"));
        customerListPanel1.setBorder("待派发会员");

        // Stacks the basic-info panel above the share-rule panel, and the next line makes the
        // stack follow the viewport's width.
        nScrollablePanel1.setLayout(new BoxLayout2(nScrollablePanel1, BoxLayout.Y_AXIS));
        nScrollablePanel1.setScrollableWidth(NScrollablePanel.Size.VIEWPORT);

        basicPanel.setUI(new NTitledPanelUI("优惠基本信息", null, new Insets(10, 10, 5, 10)));
        nScrollablePanel1.add(basicPanel);
        nScrollablePanel1.add(detailPanel);

        // Stays disabled until the customer list reports a successful fetch.
        oKCancelPanel1.setOKButtonEnabled(false);

    }

    private void initAgentAndListener() {
        sendDiscountCouponAgent = new SendDiscountCouponAgent();
        sendDiscountCouponAgent.addListener(sendAgentListener);

        // Ties OK to the customer list's loading state: disabled while a fetch runs or after it
        // fails, enabled once it succeeds, so OK cannot be pressed against a list that is still
        // loading or failed to load.
        customerListPanel1.addAgentListener(new AgentListener() {
            public void onStarted(long seq) {
                oKCancelPanel1.setOKButtonEnabled(false);
            }

            public void onSucceeded(Object result, long seq) {
                oKCancelPanel1.setOKButtonEnabled(true);
            }

            public void onFailed(String errMsg, int errCode, long seq) {
                oKCancelPanel1.setOKButtonEnabled(false);
            }
        });
        oKCancelPanel1.addOKCancelListener(new OKCancelPanelListener() {
            @Override
            public void onOKClicked() {
                List<Customer> customerList = customerListPanel1.getCheckedCustomers();
                // With no customer checked, a warning is shown and the agent is not started.
                if (customerList.isEmpty()) {
                    UIUtilities.warningDlg(SendDiscountCouponPanel.this, "请先勾选会员");
                    return;
                }
                // Arguments are set before start; the coupon is whatever setCurDiscountCoupon last
                // stored.
                sendDiscountCouponAgent.setArgument(curDiscountCoupon, customerList);
                sendDiscountCouponAgent.start();
            }

            @Override
            public void onCancelClicked() {
                // Finds the internal dialog containing this panel and hides it without a result,
                // unlike the success path, which hides it with the agent's result.
                NInternalDiag<String, JComponent> diag = NInternalDiag.findNInternalDiag(SendDiscountCouponPanel.this);
                diag.hideDiag();
            }
        });
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jSplitPane2 = new JSplitPane();
        jPanel12 = new JPanel();
        jScrollPane3 = new JScrollPane();
        nScrollablePanel1 = new NScrollablePanel();
        oKCancelPanel1 = new OKCancelPanel();

        setLayout(new BorderLayout());

        jSplitPane2.setResizeWeight(0.28);

        // Zero minimum and preferred sizes let the split pane shrink the left side freely when the
        // divider moves.
        jPanel12.setMinimumSize(new Dimension(0, 0));
        jPanel12.setPreferredSize(new Dimension(0, 0));
        jPanel12.setLayout(new BorderLayout());

        jScrollPane3.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        jScrollPane3.setViewportView(nScrollablePanel1);

        jPanel12.add(jScrollPane3, BorderLayout.CENTER);

        jSplitPane2.setLeftComponent(jPanel12);

        add(jSplitPane2, BorderLayout.CENTER);
        add(oKCancelPanel1, BorderLayout.SOUTH);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Drives the send lifecycle: on start the OK panel shows a waiting message and the customer
     * list is disabled; success shows a message and then closes the dialog; failure shows the
     * error and re-enables the list.
     */
    private AgentListener<String> sendAgentListener = new AgentListener<String>() {

        @Override
        public void onStarted(long seq) {
            oKCancelPanel1.gotoWaitMode("正在发送...");
            setCompEnable(false);
        }

        @Override
        public void onSucceeded(final String result, long seq) {
            oKCancelPanel1.gotoSuccessMode("发送成功！");

            // The dialog is hidden from a separate thread after TimeFairy's sleepIfNecessary
            // returns, so the thread that delivered onSucceeded is not blocked by that wait.
            new Thread() {
                @Override
                public void run() {
                    new TimeFairy().sleepIfNecessary();
                    NInternalDiag<String, JComponent> diag = NInternalDiag.findNInternalDiag(SendDiscountCouponPanel.this);
                    // The agent's String result becomes the dialog's result.
                    diag.hideDiag(result);
                }
            }.start();
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            oKCancelPanel1.gotoErrorMode(errMsg);
            // Re-enables the customer list so the user can change the selection and send again.
            setCompEnable(true);
        }
    };
    
    /**
     * Only the customer list is toggled; the coupon panels and the OK panel are left as they are.
     */
    private void setCompEnable(boolean flag) {
        customerListPanel1.setCompEnable(flag);
    }

    public void setCurDiscountCoupon(DiscountCoupon discountCoupon) {
        this.curDiscountCoupon = discountCoupon;

        // discountCoupon must not be null; its share regulation feeds the detail panel and the
        // whole coupon feeds the basic panel.
        DiscountCouponShareRegulation shareRegulation = discountCoupon.getShareRegulation();
        detailPanel.setShareRegulation(shareRegulation);
        basicPanel.initData(discountCoupon);

        // Customer levels are set up before the fetch, and the fetch outcome reaches the listener
        // registered in initAgentAndListener, which sets OK's enabled state.
        customerListPanel1.initCustomerLevel();
        customerListPanel1.fetchData();
    }
    
    public void onDestroy() {
        // Teardown is forwarded only to the customer list.
        customerListPanel1.onDestroy();
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JPanel jPanel12;
    private JScrollPane jScrollPane3;
    private JSplitPane jSplitPane2;
    private NScrollablePanel nScrollablePanel1;
    private OKCancelPanel oKCancelPanel1;
    // End of variables declaration//GEN-END:variables
    
}
