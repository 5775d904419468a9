/*
 * In one chosen model column, shows an icon and a tooltip when that cell's String value is
 * non-empty; the column's text is hidden in every case. Other columns render through the base
 * renderer with no icon.
 */
package com.altarex.shop.client.renderer;

import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.mitavio.ui.laf.blueocean.NazcaTableDefaultCellRenderer;
import com.mitavio.util.StringUtil;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;

/**
 * 客户列表微信图标渲染器.
 *
 */
public class CustomerWechatRenderer extends NazcaTableDefaultCellRenderer {
    private Icon wechatIcon = Jk2cloudResourceUtil.readIcon("wechat-16.png");

    private int curColumn = 0;
    
    public CustomerWechatRenderer(int curColumn) {
        super();

        this.curColumn = curColumn;
    }
    
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // Cleared first so a tooltip from an earlier cell does not stay on cells that get none
        // below.
        setToolTipText(null);
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        column = table.convertColumnIndexToModel(column);
        
        setIcon(null);
        if (column == curColumn) {
            setText(null);     
            
            // The value in this column must be a String or null; any other type fails the cast.
            String wechatImg = (String) value;
            if (! StringUtil.isEmpty(wechatImg)) {                
                setIcon(wechatIcon);
                setToolTipText("绑定微信公众号");
            }      
        }  
        
        return this;
    }
}
