package com.altarex.shop.client.ui.inventory;

import static com.altarex.shop.client.ui.DialogRunner.find;
import static com.altarex.shop.client.ui.DialogRunner.onEdt;
import static com.altarex.shop.client.ui.DialogRunner.waitFor;
import static com.altarex.shop.client.ui.inventory.InventoryRecordPanelsTest.deleteAndConfirm;
import static com.altarex.shop.client.ui.inventory.InventoryRecordPanelsTest.field;
import static com.altarex.shop.client.ui.inventory.InventoryRecordPanelsTest.next;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.altarex.common.pojo.Distributor;
import com.altarex.common.pojo.DistributorProduct;
import com.altarex.shop.client.agent.StubShopLogin;
import com.altarex.shop.client.ui.DialogRunner;
import com.altarex.shop.client.ui.common.OKCancelPanel;
import com.altarex.stubs.ShopStore;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The supplier screen, on a shop of its own, as the stock tests count the suppliers of theirs: an edit saves
 * cleared fields, and the product list starts a new supplier from its first page.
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
        OKCancelPanel ok = find(panel, OKCancelPanel.class).get(0);
        // OK stays disabled until the location list has loaded.
        waitFor(() -> ok.getOKButton().isEnabled());
        onEdt(() -> {
            InventoryRecordPanelsTest.<JTextField>field(panel, "bankAccountTxFd").setText("");
            InventoryRecordPanelsTest.<JTextComponent>field(panel, "memoTxAr").setText(" ");
            ok.getOKButton().doClick();
            return null;
        });
        waitFor(() -> run.closed);
        assertEquals("", store.get(Distributor.class, "D-9").getBankAccount());
        assertEquals("", store.get(Distributor.class, "D-9").getMemo());
        run.dispose();
    }

    /**
     * A supplier chosen while another's second product page is shown lists its products from page 1, and deleting
     * the only product of the last page shows the page before it.
     */
    @Test
    void aSuppliersProductsStartFromTheFirstPage() throws Exception {
        for (String id : new String[]{"D-A", "D-B"}) {
            Distributor d = new Distributor();
            d.setId(id);
            d.setName("供应" + id);
            store.add(Distributor.class, id, d);
        }
        for (int n = 0; n <= 21; n++) {
            DistributorProduct dp = new DistributorProduct();
            dp.setId("PA-" + n);
            dp.setName("产品" + n);
            dp.setDistributorId(n < 21 ? "D-A" : "D-B");
            store.add(DistributorProduct.class, dp.getId(), dp);
        }
        DistributorInfoMgmtPanel panel = onEdt(DistributorInfoMgmtPanel::new);
        DialogRunner run = new DialogRunner("供应商", panel);
        onEdt(() -> {
            panel.fetchStart();
            return null;
        });
        com.mitavio.ui.NGroupList list = field(panel, "nGroupList1");
        JTable table = field(panel, "distributorProductComp");
        waitFor(() -> list.getGroupList().stream().anyMatch(c -> "D-B".equals(((Distributor) c.getT()).getId())));
        select(list, "D-A");
        waitFor(() -> table.isShowing() && table.getRowCount() == 20);
        next(field(panel, "distributorProductPaginationPane"));
        waitFor(() -> table.isShowing() && table.getRowCount() == 1);
        select(list, "D-B");
        waitFor(() -> table.isShowing() && table.getRowCount() == 1 && "产品21".equals(table.getValueAt(0, 0)));
        select(list, "D-A");
        waitFor(() -> table.isShowing() && table.getRowCount() == 20);
        next(field(panel, "distributorProductPaginationPane"));
        waitFor(() -> table.isShowing() && table.getRowCount() == 1);
        deleteAndConfirm(panel, field(panel, "delDistributorProductBtn"));
        waitFor(() -> table.isShowing() && table.getRowCount() == 20);
        run.dispose();
    }

    /** Selects the supplier of this id in the list. */
    static void select(com.mitavio.ui.NGroupList list, String id) throws Exception {
        onEdt(() -> {
            list.setSelectedGroupOrItem(list.getGroupList().stream().filter(c -> id.equals(((Distributor) c.getT()).getId())).findFirst().get());
            return null;
        });
    }
}
