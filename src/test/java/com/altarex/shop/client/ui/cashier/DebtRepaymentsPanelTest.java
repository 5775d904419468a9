/*
 * Two tests, each starting its own StubShopLogin and stopping it in finally. The first stores
 * order D1 with 80.0 of debt, opens DebtRepaymentsPanel in a DialogRunner, and checks that three
 * wrong amounts each leave an error and keep the dialog open. It then repays 30 and checks both
 * the returned DebtRepayHistory and the stored order. The second builds a PrintTicketPane for a
 * member with 265.0 prestored and reads two private receipt labels by reflection.
 */
package com.altarex.shop.client.ui.cashier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.altarex.common.enums.ConsumptionStatusEnum;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.Customer;
import com.altarex.common.pojo.DebtRepayHistory;
import com.altarex.shop.client.agent.StubShopLogin;
import com.altarex.shop.client.ui.DialogRunner;
import com.altarex.shop.client.ui.common.OKCancelPanel;
import com.altarex.shop.common.model.StoredValueCardPayWrap;
import com.altarex.stubs.ShopStore;

import java.lang.reflect.Field;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/**
 * Repaying an order's debt in the repayment dialog, against the stand-in shop server; the checkout
 * receipt's account-payment row and total balance.
 */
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
            // The order is kept under the path "shop/" plus the login's company id, the same path
            // read back at 231.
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
            // The amount field opens filled with the maximum, 80.0, formatted to two decimals.
            assertEquals("80.00", DialogRunner.onEdt(amount::getText));

            // Each pair is the typed amount and the expected message: empty, three decimals, and
            // 90, which is over the 80.00 limit.
            for (String[] wrong : new String[][] { { "", "收款金额不能为空" }, { "12.345", "收款金额应该填写整数或2位小数" },
                    { "90", "收款金额不能大于剩余挂账金额80.00元" } }) {
                DialogRunner.onEdt(() -> {
                    amount.setText(wrong[0]);
                    ok.getOKButton().doClick();
                    return null;
                });
                assertEquals(wrong[1], DialogRunner.onEdt(() -> ok.getMsgLabel().getText()));
                // None of the three refusals closes the dialog.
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
            // Repaying 30 of 80 stores 30 as the repaid sum and leaves the order in debt status.
            assertTrue(stored.getStatus() == ConsumptionStatusEnum.debt);
            dialog.dispose();
        } finally {
            shop.stop();
        }
    }

    @Test
    void checkoutReceiptTakesInTheCardPayments() throws Exception {
        StubShopLogin shop = new StubShopLogin();
        try {
            Customer member = new Customer();
            member.setName("王一");
            member.setPrestore(265.0);
            Consumption c = new Consumption();
            c.setAmountPrice(120.0);
            c.setCustomer(member);
            StoredValueCardPayWrap wrap = new StoredValueCardPayWrap();
            wrap.setCustomerDiscountID("k1");
            wrap.setUseCashAmount(50.0);
            String[] rows = DialogRunner.onEdt(() -> {
                PrintTicketPane ticket = new PrintTicketPane(c, false, 0.0);
                ticket.setSettlementData(0d, 120d, "现金");
                ticket.updateDiscountRemainAmount(wrap);
                String[] texts = new String[2];
                for (int i = 0; i < 2; i++) {
                    // The two labels are private, so they are read by reflection. A hidden label
                    // gives null, which fails the equality checks below.
                    Field f = PrintTicketPane.class.getDeclaredField(i == 0 ? "walletAmountLb" : "balanceAmountLb");
                    f.setAccessible(true);
                    JLabel label = (JLabel) f.get(ticket);
                    texts[i] = label.isVisible() ? label.getText() : null;
                }
                return texts;
            });
            // The account row shows the wrap's cash amount of 50.00.
            assertEquals("50.00", rows[0]);
            // The balance row shows the prestore minus the card payment: 265.00 − 50.00 = 215.00.
            assertEquals("215.00", rows[1]);
        } finally {
            shop.stop();
        }
    }
}
