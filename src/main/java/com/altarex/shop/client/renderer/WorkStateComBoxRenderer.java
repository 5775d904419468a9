/*
 * Turns each filter entry into a string before the base renderer paints it. The null entry becomes
 * the all-states label, so the base renderer is never handed null.
 */
package com.altarex.shop.client.renderer;

import com.mitavio.ui.laf.blueocean.NazcaListDefaultCellRenderer;

import java.awt.Component;

import javax.swing.JList;

/**
 * 员工状态筛选：空项显示“全部”，其余显示状态的文字（在岗、休息）。
 */
public class WorkStateComBoxRenderer extends NazcaListDefaultCellRenderer {

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        return super.getListCellRendererComponent(list, value == null ? "全部" : value.toString(), index, isSelected, cellHasFocus);
    }
}
