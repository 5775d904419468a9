/*
 * Lets the user edit the warm-tip text of a discount coupon inside an internal dialog and submits
 * the change through an agent. The caller first passes a coupon to setDiscountCoupon, which fills
 * the text area. Pressing OK validates the trimmed text and gives the agent the coupon id and that
 * text. The agent's listener callbacks then move the OK/Cancel panel through wait, success or
 * error modes. Success hides the enclosing dialog with the agent's result, while Cancel hides it
 * with no result.
 */
package com.altarex.shop.client.ui.wechat;

import com.altarex.common.pojo.DiscountCoupon;
import com.altarex.shop.client.agent.wechat.UpdateWeChatDiscountWarmTipAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.ui.common.OKCancelPanel;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.util.StringUtil;
import com.mitavio.util.TimeFairy;

import java.awt.BorderLayout;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class UpdateWeChatDiscountPanel extends JPanel {

    /**
     * Holds the clone taken in setDiscountCoupon; only its id is read when submitting, and the
     * edited text is never written back into it.
     */
    public DiscountCoupon discount;
    private UpdateWeChatDiscountWarmTipAgent agent;

    public UpdateWeChatDiscountPanel() {
        initComponents();
        // Components must exist before the listener is wired, because the OK handler and the agent
        // callbacks use oKCancelPanel1 and warmTipTxArea.
        initAgentAndListener();
    }

    private void initAgentAndListener() {
        agent = new UpdateWeChatDiscountWarmTipAgent();
        agent.addListener(listener);

        /**
         * 1 init listener for OK and cancel button
         */
        oKCancelPanel1.addOKCancelListener(new OKCancelPanelListener() {

            @Override
            public void onOKClicked() {
                if (validateInput()) {

                    // setDiscountCoupon must have been called before OK is pressed, or discount is
                    // null here; the text is trimmed the same way validateInput checked it.
                    agent.setParam(discount.getId(), warmTipTxArea.getText().trim());

                    agent.start();

                }
            }

            @Override
            public void onCancelClicked() {
                NInternalDiag.findNInternalDiag(UpdateWeChatDiscountPanel.this).hideDiag();
            }
        });
    }

    /**
     * set data
     *
     * @param discount discount coupon you want modify
     */
    public void setDiscountCoupon(DiscountCoupon discount) {

        this.discount = discount.clone();

        // An empty warm tip writes an empty string, so text left from an earlier coupon does not
        // stay in the area.
        if (StringUtil.isEmpty(this.discount.getWarmTip())) {
            warmTipTxArea.setText("");
        } else {
            warmTipTxArea.setText(this.discount.getWarmTip());
        }
    }

    private void initComponents() {

        oKCancelPanel1 = new OKCancelPanel();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jScrollPane1 = new JScrollPane();
        warmTipTxArea = new JTextArea();

        setLayout(new BorderLayout());
        add(oKCancelPanel1, BorderLayout.SOUTH);

        jLabel1.setText("温馨提示：");

        warmTipTxArea.setColumns(20);
        warmTipTxArea.setLineWrap(true);
        warmTipTxArea.setRows(5);
        jScrollPane1.setViewportView(warmTipTxArea);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The label sits directly left of the scroll pane with no gap, and the scroll pane starts
        // at 424 wide and absorbs all extra width.
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jLabel1)
                                .addGap(0, 0, 0)
                                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 424, Short.MAX_VALUE)
                                .addContainerGap())
        );
        // The label is pinned to the top while the scroll pane starts at 229 high and stretches
        // vertically.
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 229, Short.MAX_VALUE)
                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                .addComponent(jLabel1)
                                                .addGap(0, 0, Short.MAX_VALUE)))
                                .addContainerGap())
        );

        add(jPanel1, BorderLayout.CENTER);
    }

    private boolean validateInput() {

        String warnTip = warmTipTxArea.getText().trim();

        // Empty text passes without touching the error styling; only non-empty trimmed text is
        // length-checked, so 513 characters fails while 512 passes and restores normal styles.
        if (!StringUtil.isEmpty(warnTip)) {
            if (warnTip.length() > 512) {
                oKCancelPanel1.gotoErrorMode("温馨提示不能超过512个字符");
                NComponentStyleTool.errorStyle(warmTipTxArea);
                return false;
            } else {
                oKCancelPanel1.gotoNormalMode();
                NComponentStyleTool.normalStyle(warmTipTxArea);
            }
        }

        return true;
    }

    /**
     * Registered with the agent in initAgentAndListener; onStarted disables the text area so it
     * cannot change mid-request, onFailed re-enables it so the user can retry, and success leaves
     * it disabled because the dialog closes.
     */
    private AgentListener<String> listener = new AgentListener<String>() {

        @Override
        public void onStarted(long seq) {
            warmTipTxArea.setEnabled(false);
            oKCancelPanel1.gotoWaitMode("正在修改...");
        }

        @Override
        public void onSucceeded(final String result, long seq) {
            oKCancelPanel1.gotoSuccessMode("修改成功！");
            // The TimeFairy wait runs on a new thread rather than the callback's own, and the
            // dialog is then hidden with the agent's result passed to whoever opened it.
            new Thread() {

                @Override
                public void run() {
                    new TimeFairy().sleepIfNecessary();

                    NInternalDiag<String, JComponent> diag = NInternalDiag.findNInternalDiag(UpdateWeChatDiscountPanel.this);
                    diag.hideDiag(result);
                }
            }.start();
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            warmTipTxArea.setEnabled(true);
            oKCancelPanel1.gotoErrorMode(errMsg);
        }
    };

    // Variables declaration - do not modify
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private OKCancelPanel oKCancelPanel1;
    /**
     * The only input field, read by validateInput and by the OK handler.
     */
    private JTextArea warmTipTxArea;
    // End of variables declaration
}
