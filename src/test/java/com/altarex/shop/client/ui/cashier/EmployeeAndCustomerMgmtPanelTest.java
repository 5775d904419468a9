package com.altarex.shop.client.ui.cashier;

import com.altarex.common.enums.ConsumptionStatusEnum;
import com.altarex.common.pojo.Consumption;
import com.altarex.shop.client.agent.StubShopLogin;
import com.altarex.shop.client.ui.DialogRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;

/**
 * From the board: an order opened with 新开单 that only uses consigned goods has no main employee; the order
 * screen ends it settled in update mode, and the board's refresh for that (before it tells its settlement
 * listeners) must go through with no technician selected and none on the order.
 */
class EmployeeAndCustomerMgmtPanelTest {

    @Test
    void anOrderWithNoMainEmployeeSettledFromNewOrderRefreshesTheBoard() throws Exception {
        StubShopLogin shop = new StubShopLogin();
        try {
            Consumption saved = new Consumption();
            saved.setStatus(ConsumptionStatusEnum.temporaryStorage);
            saved.setMainServiceEmployeeList(new ArrayList<String>());
            Consumption settled = new Consumption();
            settled.setStatus(ConsumptionStatusEnum.totalpayamount);
            settled.setMainServiceEmployeeList(new ArrayList<String>());
            DialogRunner.onEdt(() -> {
                Method refresh = EmployeeAndCustomerMgmtPanel.class.getDeclaredMethod("refConsumptionForUpdate", Consumption.class, Consumption.class);
                refresh.setAccessible(true);
                return refresh.invoke(new EmployeeAndCustomerMgmtPanel(), saved, settled);
            });
        } finally {
            shop.stop();
        }
    }
}
