/*
 * Shows a Boolean combo-box item as text: null becomes "全部" (all), true becomes "显示" (show) and
 * false becomes "隐藏" (hide). The superclass then renders that string.
 */
package com.altarex.shop.client.renderer;

import com.mitavio.ui.laf.blueocean.NazcaListDefaultCellRenderer;

import java.awt.Component;

import javax.swing.JList;

public class ServerInfoIsShowComBoxRenderer extends NazcaListDefaultCellRenderer {

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        
        // The cast throws ClassCastException for any item that is neither a Boolean nor null.
        Boolean valueBoolean = (Boolean)value;
        
        if (valueBoolean == null) {
            value = "全部";
        } else if (valueBoolean) {
            value = "显示";
        } else if (!valueBoolean) {
            value = "隐藏";
        }
        
        return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
    }
    
}
