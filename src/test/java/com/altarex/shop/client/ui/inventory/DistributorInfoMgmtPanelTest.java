package com.altarex.shop.client.ui.inventory;

import static com.altarex.shop.client.ui.DialogRunner.find;
import static com.altarex.shop.client.ui.DialogRunner.onEdt;
import static com.altarex.shop.client.ui.DialogRunner.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.altarex.common.pojo.Distributor;
import com.altarex.shop.client.agent.StubShopLogin;
import com.altarex.shop.client.ui.DialogRunner;
import com.altarex.shop.client.ui.common.OKCancelPanel;
import com.altarex.stubs.ShopStore;

import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The supplier screen, on a shop of its own, as the stock tests count the suppliers of theirs: an edit saves
 * cleared fields.
 */
class DistributorInfoMgmtPanelTest {

    static StubShopLogin shop;
    static ShopStore store;

    @BeforeAll
    static void start() throws Exception {
        shop = new StubShopLogin();
        store = ShopStore.of("shop/" + shop.companyId);
    }

    @AfterAll
    static void stop() throws Exception {
        shop.stop();
    }

    /** Clearing a supplier's memo and bank account on edit saves them empty, not as they were. */
    @Test
    void clearingASuppliersMemoAndAccountSavesThemEmpty() throws Exception {
        Distributor d = new Distributor();
        d.setId("D-9");
        d.setName("旧供应");
        d.setBankAccount("6222001");
        d.setMemo("旧备注");
        store.add(Distributor.class, "D-9", d);
        AddOrUpdateDistributorInfoPanel panel = onEdt(() -> new AddOrUpdateDistributorInfoPanel(com.altarex.shop.client.util.PanelOperationType.update, d));
        DialogRunner run = new DialogRunner("修改供应商信息", panel);
        onEdt(() -> {
            this.<JTextField>field(panel, "bankAccountTxFd").setText("");
            this.<JTextComponent>field(panel, "memoTxAr").setText(" ");
            find(panel, OKCancelPanel.class).get(0).getOKButton().doClick();
            return null;
        });
        waitFor(() -> run.closed);
        assertEquals("", store.get(Distributor.class, "D-9").getBankAccount());
        assertEquals("", store.get(Distributor.class, "D-9").getMemo());
        run.dispose();
    }

    @SuppressWarnings("unchecked")
    <T> T field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }
}
