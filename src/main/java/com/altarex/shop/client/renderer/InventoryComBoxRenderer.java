/*
 * Shows only the product name of a SelectInventoryWarp, and an empty string for null, such as an
 * empty selection. A non-null value of any other type fails the cast with ClassCastException.
 */
package com.altarex.shop.client.renderer;

import com.altarex.shop.common.model.SelectInventoryWarp;
import com.mitavio.ui.laf.blueocean.NazcaListDefaultCellRenderer;

import java.awt.Component;

import javax.swing.JList;

public class InventoryComBoxRenderer extends NazcaListDefaultCellRenderer {

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

        SelectInventoryWarp warp = (SelectInventoryWarp) value;
        String str = "";
        if (warp != null) {
            str = warp.getProductName();
        }
        return super.getListCellRendererComponent(list, str, index, isSelected, cellHasFocus);
    }

}
