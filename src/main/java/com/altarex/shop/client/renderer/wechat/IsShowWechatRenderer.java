/*
 * Table renderer for one chosen model column: it replaces the boolean text with a WeChat icon when
 * true and sets a tooltip for both states. Other columns are drawn as the base renderer draws
 * them.
 */
package com.altarex.shop.client.renderer.wechat;

import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.mitavio.ui.laf.blueocean.NazcaTableDefaultCellRenderer;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;

/**
 * 是否在微信中显示列的渲染器: 显示时画微信图标.
 *
 */
public class IsShowWechatRenderer extends NazcaTableDefaultCellRenderer {
    private Icon wechatIcon = Jk2cloudResourceUtil.readIcon("wechat-16.png");

    /**
     * Model column index of the show-in-WeChat flag.
     */
    private int curColumn = 0;

    public IsShowWechatRenderer(int curColumn) {
        super();

        this.curColumn = curColumn;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        // The column is converted to a model index, so the flag column is still found after the
        // user reorders columns.
        column = table.convertColumnIndexToModel(column);

        // The icon is cleared for every cell first. This renderer component is reused for all
        // cells, and without the reset it would carry the icon into other columns and rows.
        setIcon(null);
        if (column == curColumn) {
            // The flag column shows no text. A false or null value leaves the cell blank apart
            // from its tooltip.
            setText(null);
            if (Boolean.TRUE.equals(value)) {
                setIcon(wechatIcon);
                setToolTipText("在微信中显示");
            } else {
                setToolTipText("在微信中隐藏");
            }
        }

        return this;
    }
}
