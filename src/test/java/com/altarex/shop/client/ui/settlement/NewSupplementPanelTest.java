/*
 * Seeds the stub shop's store with one order in progress and one stored-value card, then opens
 * NewSupplementPanel for that order in a DialogRunner. It fills the recharge fields and the main
 * employee through private members and clicks OK. Once the dialog has closed, it reads the order
 * back from the same store and checks each entered value on its first wallet record. The outer
 * finally stops the StubShopLogin whatever fails in between.
 */
package com.altarex.shop.client.ui.settlement;

import static com.altarex.shop.client.ui.DialogRunner.find;
import static com.altarex.shop.client.ui.DialogRunner.onEdt;
import static com.altarex.shop.client.ui.DialogRunner.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.common.enums.ConsumptionStatusEnum;
import com.altarex.common.enums.DiscountCouponTypeEnum;
import com.altarex.common.enums.EmployeeLevelEnum;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.WalletConsumptionRecord;
import com.altarex.shop.client.agent.StubShopLogin;
import com.altarex.shop.client.ui.DialogRunner;
import com.altarex.shop.client.ui.common.OKCancelPanel;
import com.altarex.stubs.ShopStore;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

/**
 * A recharge of a member's stored-value card saved straight to the order.
 */
class NewSupplementPanelTest {

    @Test
    void aSavedRechargeKeepsTheCardGiftMemoAndMainEmployee() throws Exception {
        StubShopLogin shop = new StubShopLogin();
        try {
            // The store is keyed by the stub shop's company id, so the panel and the final
            // read-back both reach order "N-1".
            ShopStore store = ShopStore.of("shop/" + shop.companyId);
            Consumption order = new Consumption();
            order.setConsumptionNum("N-1");
            order.setCustomerId("C-1");
            order.setStatus(ConsumptionStatusEnum.processing);
            order.setRecordState(RecordState.normal);
            order.setCreateTime(new Date());
            store.add(Consumption.class, "N-1", order);
            CustomerDiscountConfig card = new CustomerDiscountConfig();
            card.setId("D-1");
            card.setName("储值卡");
            card.setCouponType(DiscountCouponTypeEnum.storedValueCard);
            card.setSellPrice(500d);
            card.setStoredMoney(500d);
            card.setCashBalance(500);
            List<CustomerDiscountConfig> cards = new ArrayList<CustomerDiscountConfig>();
            cards.add(card);
            Employee emp = new Employee("007");
            emp.setName("小李");
            emp.setLevel(EmployeeLevelEnum.basicRank);

            // Built inside onEdt, which hands back the lambda's result, so the panel exists before
            // DialogRunner wraps it.
            NewSupplementPanel panel = onEdt(() -> new NewSupplementPanel(order, false, cards));
            DialogRunner dlg = new DialogRunner("充值", panel);
            try {
                // The first OKCancelPanel found inside the panel supplies the OK button that is
                // clicked at the end.
                OKCancelPanel ok = onEdt(() -> find(panel, OKCancelPanel.class).get(0));
                onEdt(() -> {
                    panel.setSelectedCustomerDiscount(card);
                    text(panel, "amountTxFd").setText("100");
                    text(panel, "presentAmountTxFd").setText("20");
                    text(panel, "memoTxArea").setText("生日加赠");
                    // addEmployeeToPanel is private, so it is reached by reflection; passing true
                    // with employee 007 is what the last assertion expects to come back as the
                    // main service employee.
                    Method add = NewSupplementPanel.class.getDeclaredMethod("addEmployeeToPanel", boolean.class, Employee.class);
                    add.setAccessible(true);
                    add.invoke(panel, true, emp);
                    ok.getOKButton().doClick();
                    return null;
                });
                // The OK click ends the dialog apart from this thread, so the closed flag is
                // polled and the store is read only after the dialog has closed.
                waitFor(() -> dlg.closed);
            } finally {
                // In finally, so a failed step or a wait that throws still releases the dialog.
                dlg.dispose();
            }
            WalletConsumptionRecord saved = store.get(Consumption.class, "N-1").getWalletConsumptionRecords().get(0);
            assertEquals(100d, saved.getAmount());
            assertEquals("D-1", saved.getCustomerDiscountConfigId());
            assertEquals(20d, saved.getPresentAmount());
            assertEquals("生日加赠", saved.getMemo());
            assertEquals("007", saved.getMainServiceEmployee());
        } finally {
            shop.stop();
        }
    }

    /**
     * Looks the field up on the object's own class only, since getDeclaredField does not search
     * superclasses; an unknown name throws NoSuchFieldException, and a field that is no text
     * component throws ClassCastException.
     */
    static JTextComponent text(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (JTextComponent) f.get(o);
    }
}
