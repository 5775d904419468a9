/*
 * Collects one repayment amount for a consumption's debt and submits it through
 * DebtRepaymentsAgent. Callers set the consumption number, the hint text and the amount owed
 * before the panel is shown. OK runs validation and starts the agent only if it passes. The agent
 * listener locks the field while saving and unlocks it on either outcome. Cancel hides the
 * enclosing dialog without a result.
 */
package com.altarex.shop.client.ui.cashier;

import com.altarex.common.pojo.DebtRepayHistory;
import com.altarex.shop.client.agent.cashier.DebtRepaymentsAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.ui.common.OKCancelPanel;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.client.util.CommonValidationTool;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.MatteBorder;

/**
 * Dialog panel that records a repayment of the debt (挂账) of one consumption. The amount must be
 * positive, with at most two decimals, and no more than what is still owed; the dialog closes with
 * the repayment record the server returns.
 */
public class DebtRepaymentsPanel extends JPanel {

    private final JLabel hintLab = new JLabel();
    private final JTextField amountTxFd = new JTextField(12);
    private final OKCancelPanel oKCancelPanel1 = new OKCancelPanel();
    private final DebtRepaymentsAgent agent = new DebtRepaymentsAgent();

    /**
     * Sent to the agent exactly as set; nothing here checks it.
     */
    private String consumptionNum;
    /**
     * Defaults to 0 if never set, in which case every positive amount exceeds 0.001 and fails
     * validation.
     */
    private double maxRepayPrice;

    public DebtRepaymentsPanel() {
        super(new BorderLayout());
        JPanel content = new JPanel(new GridBagLayout());
        content.setBorder(BorderFactory.createEmptyBorder(15, 20, 10, 20));
        amountTxFd.setBorder(new MatteBorder(0, 0, 2, 0, Color.LIGHT_GRAY));
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        // The hint spans both columns of the grid; the next row then resets the span to one.
        c.gridwidth = 2;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(0, 0, 12, 0);
        content.add(hintLab, c);
        c.gridy = 1;
        c.gridwidth = 1;
        c.insets = new Insets(0, 0, 0, 8);
        content.add(new JLabel("收款金额(元)："), c);
        c.gridx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        content.add(amountTxFd, c);
        add(content, BorderLayout.CENTER);
        add(oKCancelPanel1, BorderLayout.SOUTH);

        // The listener field is declared further down, but instance field initialisers run before
        // the constructor body, so it is already non-null here.
        agent.addListener(listener);
        oKCancelPanel1.addOKCancelListener(new OKCancelPanelListener() {
            @Override
            public void onOKClicked() {
                if (isValidateInput()) {
                    // Parses the same trimmed text the validation just accepted.
                    agent.setArgument(consumptionNum, Double.parseDouble(amountTxFd.getText().trim()));
                    agent.start();
                }
            }

            @Override
            public void onCancelClicked() {
                // The lookup returns null when the panel is not inside a dialog, and then cancel
                // does nothing.
                NInternalDiag diag = NInternalDiag.findNInternalDiag(DebtRepaymentsPanel.this);
                if (diag != null) {
                    diag.hideDiag();
                }
            }
        });
    }

    public void setHintInfo(String hintInfo) {
        hintLab.setText(hintInfo);
    }

    public void setConsumptionNum(String consumptionNum) {
        this.consumptionNum = consumptionNum;
    }

    /** The amount still owed; it is also the amount first offered. */
    public void setMaxRepayPrice(double maxRepayPrice) {
        this.maxRepayPrice = maxRepayPrice;
        // Pre-fills the field with the full amount owed, formatted to two decimals.
        amountTxFd.setText(FormatNumberUtil.formatDoubleToString(maxRepayPrice, 2));
    }

    private boolean isValidateInput() {
        String text = amountTxFd.getText().trim();
        String error = null;
        if (StringUtil.isEmpty(text)) {
            error = "收款金额不能为空";
        } else if (!CommonValidationTool.isDouble2(text)) {
            error = "收款金额应该填写整数或2位小数";
        } else if (Double.parseDouble(text) <= 0) {
            error = "收款金额必须大于0";
        } else if (Double.parseDouble(text) > maxRepayPrice + 0.001) {
            error = "收款金额不能大于剩余挂账金额" + FormatNumberUtil.formatDoubleToString(maxRepayPrice, 2) + "元";
        }
        if (error != null) {
            oKCancelPanel1.gotoErrorMode(error);
            NComponentStyleTool.errorStyle(amountTxFd);
            return false;
        }
        // Clears any error styling left on the field by an earlier failed attempt.
        NComponentStyleTool.normalStyle(amountTxFd);
        return true;
    }

    private final AgentListener<DebtRepayHistory> listener = new AgentListener<DebtRepayHistory>() {
        @Override
        public void onStarted(long seq) {
            // Locks the field so the amount cannot change while the request is running.
            amountTxFd.setEnabled(false);
            oKCancelPanel1.gotoWaitMode("正在保存...");
        }

        @Override
        public void onSucceeded(DebtRepayHistory result, long seq) {
            amountTxFd.setEnabled(true);
            oKCancelPanel1.gotoNormalMode();
            NInternalDiag diag = NInternalDiag.findNInternalDiag(DebtRepaymentsPanel.this);
            if (diag != null) {
                // The record the server returned is passed to the dialog's hide call.
                diag.hideDiag(result);
            }
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            // The dialog stays open showing the server's message, and the field is editable again
            // for another try.
            amountTxFd.setEnabled(true);
            oKCancelPanel1.gotoErrorMode(errMsg);
        }
    };
}
