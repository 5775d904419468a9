/*
 * Renders the service filter by passing a ServerInfo's name to the base list renderer. Any other
 * value, null included, is passed on unchanged.
 */
package com.altarex.shop.client.renderer.cashier;

import com.altarex.common.pojo.ServerInfo;
import com.mitavio.ui.laf.blueocean.NazcaListDefaultCellRenderer;

import java.awt.Component;

import javax.swing.JList;

/**
 * Service filter of the record lists: each entry shows the service's name.
 */
public class ServerInfoComBoxForRecordStateRenderer extends NazcaListDefaultCellRenderer {

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        if (value instanceof ServerInfo) {
            value = ((ServerInfo) value).getName();
        }
        return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
    }
}
