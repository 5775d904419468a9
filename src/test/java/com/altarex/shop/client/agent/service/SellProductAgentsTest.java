/*
 * Tests the take-out product agents and the take-out products pane against inventory records
 * written straight into the company's ShopStore. The first test puts two of three seeded stock
 * items on sale with prices, changes one price, and takes one item off sale again. It checks both
 * the on-sale and the off-sale lists through the query helper after each step. The other two tests
 * open SellProductMgmtPane on the event thread and read its private table model or table by
 * reflection. They remove their extra record in a finally block, so it cannot leak into the
 * on-sale names that the first test expects.
 */
package com.altarex.shop.client.agent.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.altarex.common.pojo.Inventory;
import com.altarex.shop.client.ClientConfig;
import com.altarex.shop.client.agent.StubShopLogin;
import com.altarex.shop.client.model.SellProectTableModel;
import com.altarex.shop.client.ui.DialogRunner;
import com.altarex.shop.client.ui.service.SellProductMgmtPane;
import com.altarex.stubs.ShopStore;

import java.lang.reflect.Field;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Stock products turned into take-out products in a batch with their selling prices, the
 * prices changed, and products marked as not for sale again.
 */
class SellProductAgentsTest {

    /**
     * Shared by all tests. Its companyId names the ShopStore that start seeds and that the agents
     * read.
     */
    static StubShopLogin shop;

    @BeforeAll
    static void start() throws Exception {
        shop = new StubShopLogin();
        // Seeds three stock items under their inventory ids, each marked not for sale, so the
        // agents see them without any add call.
        for (String[] p : new String[][]{{"I-1", "洗发水"}, {"I-2", "护发精油"}, {"I-3", "发蜡"}}) {
            Inventory i = new Inventory();
            i.setInventoryId(p[0]);
            i.setProductName(p[1]);
            i.setIsSellProduct(false);
            ShopStore.of("shop/" + shop.companyId).add(Inventory.class, p[0], i);
        }
    }

    @AfterAll
    static void stop() throws Exception {
        shop.stop();
    }

    /**
     * Filters only on the for-sale flag and leaves the four other filters null. The paging
     * arguments are 1 and 20.
     */
    static List<Inventory> query(boolean sell) throws Exception {
        QuerySellProectAgent agent = new QuerySellProectAgent();
        agent.setArguments(null, null, null, null, sell, 1, 20);
        return agent.doExecute().getPageList();
    }

    /**
     * Keeps list order, so the assertions can check order as well as content.
     */
    static List<String> names(List<Inventory> list) {
        List<String> names = new ArrayList<String>();
        for (Inventory i : list) {
            names.add(i.getProductName());
        }
        return names;
    }

    @Test
    void sellsStockProductsAtTheirPricesThenStops() throws Exception {
        // All three seeded items start off sale. The test takes the first two listed and later
        // expects them back as 洗发水 then 护发精油.
        List<Inventory> stock = query(false);
        assertEquals(3, stock.size());
        stock.get(0).setSellPrice(45.0);
        stock.get(0).setMemo("门店热销");
        stock.get(1).setSellPrice(120.0);
        BatchUpdateSellPriceAgent sell = new BatchUpdateSellPriceAgent();
        // Passes a copy of the first two items only, so 发蜡 stays off sale.
        sell.setInventoryInfoList(new ArrayList<Inventory>(stock.subList(0, 2)));
        sell.setIsModel(true);
        sell.doExecute();
        List<Inventory> onSale = query(true);
        assertEquals(Arrays.asList("洗发水", "护发精油"), names(onSale));
        // The memo set before the batch update is stored along with the price.
        assertEquals("门店热销", onSale.get(0).getMemo());
        assertEquals(Arrays.asList("发蜡"), names(query(false)));

        // The same batch agent changes the price of an item already on sale, from 120 to 99.
        onSale.get(1).setSellPrice(99.0);
        BatchUpdateSellPriceAgent price = new BatchUpdateSellPriceAgent();
        price.setInventoryInfoList(Arrays.asList(onSale.get(1)));
        price.setIsModel(true);
        price.doExecute();
        assertEquals(99.0, query(true).get(1).getSellPrice());

        // Takes 洗发水 off sale. It moves to the stock list, and 护发精油 is left as the only on-sale
        // name.
        MarkNoIsSellProductAgent mark = new MarkNoIsSellProductAgent();
        mark.setInventoryInfoList(Arrays.asList(onSale.get(0)));
        mark.doExecute();
        assertEquals(Arrays.asList("护发精油"), names(query(true)));
        assertTrue(names(query(false)).contains("洗发水"));
    }

    /** A stock product kept without an expiry date shows a blank date in the take-out products pane. */
    @Test
    void listsATakeOutProductThatHasNoExpiryDate() throws Exception {
        // The record has no expiry date set and is marked for sale, so the pane lists it.
        Inventory i = new Inventory();
        i.setInventoryId("I-4");
        i.setProductName("护手霜");
        i.setIsSellProduct(true);
        i.setSellPrice(30.0);
        ShopStore store = ShopStore.of("shop/" + shop.companyId);
        store.add(Inventory.class, "I-4", i);
        try {
            // The pane is built on the event thread. Its model is private, so reflection reads the
            // field named sellProectTableModel.
            SellProductMgmtPane pane = DialogRunner.onEdt(() -> new SellProductMgmtPane());
            Field f = SellProductMgmtPane.class.getDeclaredField("sellProectTableModel");
            f.setAccessible(true);
            SellProectTableModel model = (SellProectTableModel) f.get(pane);
            // Waits until the pane's load has filled the model. It then reads the expiry column of
            // the first row on the event thread and expects an empty string.
            DialogRunner.waitFor(() -> model.getRowCount() > 0);
            assertEquals("", DialogRunner.onEdt(() -> model.getValueAt(0, SellProectTableModel.PAST_DUETIME)));
        } finally {
            // Removed even if the pane fails, so I-4 cannot appear in the first test's on-sale
            // list.
            store.delete(Inventory.class, "I-4");
        }
    }

    /** The filters fail to load while the server is away; refresh, once it is back, lists the products with the first selected. */
    @Test
    void refreshAfterAFailedFilterLoadListsTheProducts() throws Exception {
        Inventory i = new Inventory();
        i.setInventoryId("I-5");
        i.setProductName("发膜");
        i.setIsSellProduct(true);
        i.setSellPrice(60.0);
        ShopStore store = ShopStore.of("shop/" + shop.companyId);
        store.add(Inventory.class, "I-5", i);
        // Saves the configured address, then points the client at a local port 1 address while the
        // pane is built, so its first load cannot reach the server.
        String server = ClientConfig.HTTPRPC_JK2CLOUD_SERVER;
        ClientConfig.HTTPRPC_JK2CLOUD_SERVER = "http://127.0.0.1:1/shop-server/rpc";
        SellProductMgmtPane pane;
        JButton refresh;
        try {
            pane = DialogRunner.onEdt(() -> new SellProductMgmtPane());
            // Finds the button labelled 刷新 among the pane's components. The test treats its
            // turning enabled as the end of the failed load.
            refresh = DialogRunner.onEdt(() -> DialogRunner.find(pane, JButton.class).stream().filter(b -> "刷新".equals(b.getText())).findFirst().get());
            DialogRunner.waitFor(() -> refresh.isEnabled());
        } finally {
            // Restored in finally, so a failure while building the pane cannot leave later tests
            // pointed at the port 1 address.
            ClientConfig.HTTPRPC_JK2CLOUD_SERVER = server;
        }
        Field f = SellProductMgmtPane.class.getDeclaredField("sellProductTable");
        f.setAccessible(true);
        JTable table = (JTable) f.get(pane);
        // The click is made on the event thread. The test then waits for rows and a re-enabled
        // button before it checks that row 0 is selected.
        DialogRunner.onEdt(() -> {
            refresh.doClick();
            return null;
        });
        try {
            DialogRunner.waitFor(() -> table.getRowCount() > 0 && refresh.isEnabled());
            assertEquals(0, (int) DialogRunner.onEdt(() -> table.getSelectedRow()));
        } finally {
            // Cleanup runs even when the wait times out, so I-5 cannot appear in the other tests'
            // on-sale lists.
            store.delete(Inventory.class, "I-5");
        }
    }
}
