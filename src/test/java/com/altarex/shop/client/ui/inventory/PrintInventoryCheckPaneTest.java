package com.altarex.shop.client.ui.inventory;

import static com.altarex.shop.client.ui.DialogRunner.find;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.altarex.common.pojo.Inventory;
import com.altarex.shop.common.model.InventoryCheckWrap;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.swing.JRViewer;

import org.junit.jupiter.api.Test;

/**
 * J127: the stock-take sheet is filled from the counted products and shown in the report viewer.
 */
class PrintInventoryCheckPaneTest {

    @Test
    void showsTheStockTakeSheet() throws Exception {
        List<InventoryCheckWrap> sheet = new ArrayList<InventoryCheckWrap>();
        for (String name : new String[]{"洗发水", "发膜"}) {
            Inventory i = new Inventory();
            i.setProductName(name);
            i.setNewestInventoryNum(5);
            InventoryCheckWrap w = new InventoryCheckWrap();
            w.setInventory(i);
            w.setRealityCheckInventoryNum(4);
            sheet.add(w);
        }
        PrintInventoryCheckPane pane = new PrintInventoryCheckPane();
        pane.setList(sheet);
        assertEquals(1, find(pane, JRViewer.class).size());
    }
}
