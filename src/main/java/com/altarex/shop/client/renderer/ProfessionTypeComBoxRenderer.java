/*
 * Renders combo box entries, showing a fixed label for the null entry and each other entry's
 * toString text.
 */
package com.altarex.shop.client.renderer;

import com.mitavio.ui.laf.blueocean.NazcaListDefaultCellRenderer;

import java.awt.Component;

import javax.swing.JList;

/**
 * 列表第一项为空，表示不按此项筛选：显示“全部”；其余显示各项自身的文字。
 */
public class ProfessionTypeComBoxRenderer extends NazcaListDefaultCellRenderer {

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // Any null entry, not only the first, gets the label.
        return super.getListCellRendererComponent(list, value == null ? "全部" : value.toString(), index, isSelected, cellHasFocus);
    }
}
