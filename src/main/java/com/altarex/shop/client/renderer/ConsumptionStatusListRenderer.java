/*
 * Shows the deleted RecordState as the text 已取消 (cancelled). Every other value, including any
 * other record state, goes to the base list renderer unchanged.
 */
package com.altarex.shop.client.renderer;

import com.altarex.aspi.common.enums.RecordState;
import com.mitavio.ui.laf.blueocean.NazcaListDefaultCellRenderer;

import java.awt.Component;

import javax.swing.JList;

public class ConsumptionStatusListRenderer extends NazcaListDefaultCellRenderer {

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        if (value instanceof RecordState) {
            RecordState state = (RecordState) value;
            if (state.equals(RecordState.deleted)) {
                value = "已取消";
            }
        }

        return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
    }
}
