/*
 * Renders combo box entries, showing a placeholder for the null entry and each other entry's
 * toString text.
 */
package com.altarex.shop.client.renderer;

import com.mitavio.ui.laf.blueocean.NazcaListDefaultCellRenderer;

import java.awt.Component;

import javax.swing.JList;

/**
 * 列表第一项为空，表示未选择：显示“--”；其余显示各项自身的文字。
 */
public class ProfessionTypeComBoxRendererByStick extends NazcaListDefaultCellRenderer {

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // Any null entry, not only the first, gets the placeholder.
        return super.getListCellRendererComponent(list, value == null ? "--" : value.toString(), index, isSelected, cellHasFocus);
    }
}
