/*
 * Shows one member's discount usage records in DiscountRecordPanel, one record type at a time,
 * with a shared next-page button. A settled order with 25 card-served services fills a first page
 * of 20 rows and a second of 5. Switching the type combo must then start from the first page
 * again.
 */
package com.altarex.shop.client.ui.customer;

import static com.altarex.shop.client.ui.DialogRunner.find;
import static com.altarex.shop.client.ui.DialogRunner.onEdt;
import static com.altarex.shop.client.ui.DialogRunner.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.common.enums.ConsumptionStatusEnum;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.Customer;
import com.altarex.common.pojo.ServerConsumptionRecord;
import com.altarex.shop.client.agent.StubShopLogin;
import com.altarex.stubs.ShopStore;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/**
 * A member's discount usage records, one record type at a time, under one paging bar.
 */
class DiscountRecordPanelTest {

    @Test
    void anotherRecordTypeStartsAtItsFirstPage() throws Exception {
        StubShopLogin shop = new StubShopLogin();
        try {
            // One settled order of the member with 25 services served on a card: two pages of
            // services, one order.
            List<ServerConsumptionRecord> services = new ArrayList<ServerConsumptionRecord>();
            // Each service carries coupon id D-1, so all 25 count as discount-served.
            for (int i = 0; i < 25; i++) {
                ServerConsumptionRecord s = new ServerConsumptionRecord();
                s.setServerName("洗护" + i);
                s.setDiscountCouponId("D-1");
                services.add(s);
            }
            Consumption c = new Consumption();
            c.setConsumptionNum("N-1");
            c.setCustomerId("C-1");
            c.setStatus(ConsumptionStatusEnum.totalpayamount);
            c.setRecordState(RecordState.normal);
            c.setCreateTime(new Date());
            c.setServerConsumptionRecords(services);
            ShopStore.of("shop/" + shop.companyId).add(Consumption.class, "N-1", c);
            Customer member = new Customer();
            member.setId("C-1");

            DiscountRecordPanel panel = onEdt(() -> new DiscountRecordPanel());
            JTable table = find(panel, JTable.class).get(0);
            JComboBox<?> type = find(panel, JComboBox.class).get(0);
            // The paging button is found by its exact text, 下一页.
            JButton next = find(panel, JButton.class).stream().filter(b -> "下一页".equals(b.getText())).findFirst().get();
            onEdt(() -> {
                panel.setCustomer(member);
                panel.fetchData();
                return null;
            });
            // The type combo being enabled is taken as the sign a fetch has finished. The test
            // waits on it after each step.
            waitFor(type::isEnabled);
            // With 25 services, the first page holds 20 rows and the second 25 − 20 = 5.
            assertEquals(20, onEdt(table::getRowCount));
            onEdt(() -> {
                next.doClick();
                return null;
            });
            waitFor(type::isEnabled);
            assertEquals(5, onEdt(table::getRowCount));

            onEdt(() -> {
                type.setSelectedIndex(2);
                return null;
            });
            waitFor(type::isEnabled);
            // The type at index 2 lists the single order. If the page index had stayed at 2, that
            // one row would not show, so 1 row proves the list started again at page 1.
            assertEquals(1, onEdt(table::getRowCount));
        } finally {
            shop.stop();
        }
    }
}
