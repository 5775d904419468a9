package com.altarex.shop.client.ui.cashier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.altarex.common.enums.ConsumptionStatusEnum;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.DebtRepayHistory;
import com.altarex.shop.client.agent.StubShopLogin;
import com.altarex.shop.client.ui.DialogRunner;
import com.altarex.shop.client.ui.common.OKCancelPanel;
import com.altarex.stubs.ShopStore;

import java.util.Date;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** J49: repaying an order's debt in the repayment dialog, against the stand-in shop server. */
class DebtRepaymentsPanelTest {

    @Test
    void amountIsCheckedThenTheRepaymentIsRecorded() throws Exception {
        StubShopLogin shop = new StubShopLogin();
        try {
            Consumption c = new Consumption();
            c.setConsumptionNum("D1");
            c.setStatus(ConsumptionStatusEnum.debt);
            c.setDebtPrice(80.0);
            c.setCreateTime(new Date());
            ShopStore.of("shop/" + shop.companyId).add(Consumption.class, "D1", c);

            DebtRepaymentsPanel pane = DialogRunner.onEdt(() -> {
                DebtRepaymentsPanel p = new DebtRepaymentsPanel();
                p.setHintInfo("该消费共挂账80元");
                p.setConsumptionNum("D1");
                p.setMaxRepayPrice(80.0);
                return p;
            });
            DialogRunner dialog = new DialogRunner("挂账还款", pane);
            JTextField amount = DialogRunner.find(pane, JTextField.class).get(0);
            OKCancelPanel ok = DialogRunner.find(pane, OKCancelPanel.class).get(0);
            assertEquals("80.00", DialogRunner.onEdt(amount::getText));

            for (String[] wrong : new String[][] { { "", "收款金额不能为空" }, { "12.345", "收款金额应该填写整数或2位小数" },
                    { "90", "收款金额不能大于剩余挂账金额80.00元" } }) {
                DialogRunner.onEdt(() -> {
                    amount.setText(wrong[0]);
                    ok.getOKButton().doClick();
                    return null;
                });
                assertEquals(wrong[1], DialogRunner.onEdt(() -> ok.getMsgLabel().getText()));
                assertFalse(dialog.closed);
            }

            DialogRunner.onEdt(() -> {
                amount.setText("30");
                ok.getOKButton().doClick();
                return null;
            });
            DialogRunner.waitFor(() -> dialog.closed);
            assertEquals(30.0, ((DebtRepayHistory) dialog.result).getRepayPrice());
            Consumption stored = ShopStore.of("shop/" + shop.companyId).get(Consumption.class, "D1");
            assertEquals(30.0, stored.getRepayDebtPrice());
            assertTrue(stored.getStatus() == ConsumptionStatusEnum.debt);
            dialog.dispose();
        } finally {
            shop.stop();
        }
    }
}
