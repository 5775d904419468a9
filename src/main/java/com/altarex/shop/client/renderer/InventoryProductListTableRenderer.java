/*
 * Renders the inventory tree table and highlights low-stock and expiry warnings.
 * getTableCellRendererComponent finds the row's Inventory through the JXTreeTable tree path and
 * stores it together with the model column. drawBackground and drawSelection use those fields
 * while the cell is painted. The low-stock and expiry-reminder thresholds are read from rows'
 * SystemConfig lists until both are set, then kept in fields. Rows without an inventory id get a
 * flat fill whether or not they are selected.
 */
package com.altarex.shop.client.renderer;

import com.altarex.common.enums.SystemConfigKey;
import com.altarex.common.pojo.Inventory;
import com.altarex.common.pojo.SystemConfig;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.model.inventory.TreeTableCustomItem;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.laf.blueocean.NazcaTableDefaultCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTreeTable;

/**
 * <p>
 * 商品列表渲染器（适用于JTable）
 * </p>
 */
public class InventoryProductListTableRenderer extends NazcaTableDefaultCellRenderer {

    private static NFontIcon takeoutIcon = new NFontIcon("MATERIAL_ICON", '\ue547');

    public static final Color WARN_DATA_ODD_COLUMN_COLOR = new Color(255, 183, 44);

    public static final Color PAST_TIME_COLUMN_COLOR = new Color(255, 81, 101);

    private Inventory inventory;

    /**
     * Number of days ahead to warn before expiry. It stays null until some row supplies the
     * expired config key, and is then reused for every later row.
     */
    private Integer expired;

    /**
     * Stock count at or below which column 1 is highlighted. It is loaded the same way as expired.
     */
    private Integer inventorySurplus;

    /**
     * Model column of the cell that was last set up. drawBackground reads it because painting
     * receives no column argument.
     */
    private int columnIndex;

    /**
     * Shared by drawBackground and getDateAfter to cut dates down to the day by formatting and
     * parsing them again.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        column = table.convertColumnIndexToModel(column);
        columnIndex = column;
        row = table.convertRowIndexToModel(row);

        if (row >= 0) {
            getInventory(table, row);
        }

        label.setBackground(null);
        // Model columns 1 to 3 are right-aligned and 4 and 7 are centred; this switch leaves other
        // columns unchanged.
        switch (column) {
            case 1:
            case 2:
            case 3:
                //数值字段右对齐；
                this.setHorizontalAlignment(SwingConstants.RIGHT);
                break;
            case 4:
            case 7:
                this.setHorizontalAlignment(SwingConstants.CENTER);
                break;
            default:
                break;
        }

        return this;
    }

    @Override
    protected void drawBackground(Graphics2D g2) {
        super.drawBackground(g2);
        if (inventory != null && inventory.getInventoryId() != null) {
            switch (columnIndex) {
                case 1:
                    // With a threshold of 10, a newest count of 8 or 10 paints the warning colour
                    // and 11 does not. Nothing is painted while the threshold has not been loaded.
                    if (this.inventorySurplus != null&&inventory.getNewestInventoryNum()<=inventorySurplus) {

                        g2.setColor(WARN_DATA_ODD_COLUMN_COLOR);

                        g2.fillRect(0, 0, getWidth(), getHeight());
                    }
                    break;
                case 4:
                    try {
                        // Both dates are cut down to midnight, so the comparison is by calendar
                        // day. For example, if today is the 10th and expired is 3, the limit is
                        // the 13th, so an expiry on the 13th or earlier turns this cell red.
                        if (null != inventory.getPastDueTime()) {
                            Date pastTime = sdf.parse(sdf.format(inventory.getPastDueTime()));
                            //判断当前日期+过期提醒日期，是否超过过期时间
                            if (getDateAfter() != null && pastTime.getTime() <= getDateAfter().getTime()) {
                                g2.setColor(PAST_TIME_COLUMN_COLOR);

                                g2.fillRect(0, 0, getWidth(), getHeight());
                            }
                        }
                    } catch (ParseException ex) {
                        Logger.getLogger(InventoryProductListTableRenderer.class.getName()).log(Level.SEVERE, null, ex);
                    }
                    break;
                default:
            }

        } else {
            // Rows without an inventory id, including a null inventory, get this flat fill in
            // every column.
            g2.setColor(Color.decode("#ced09f"));

            g2.fillRect(0, 0, getWidth(), getHeight());
        }

    }

    @Override
    protected void drawSelection(Graphics2D g2) {
        super.drawSelection(g2);
        // The same fill is painted over the selection, so a row without an inventory id looks the
        // same whether or not it is selected.
        if (inventory == null || inventory.getInventoryId() == null) {
            g2.setColor(Color.decode("#ced09f"));

            g2.fillRect(0, 0, getWidth(), getHeight());
        }
    }

    /**
     * 根据过期提醒日期，获取提醒日期之后的日期
     */
    private Date getDateAfter() {
        // The current time comes from ClientContext.getCurrentTime, not directly from the system
        // clock.
        Date now = ClientContext.getCurrentTime();
        Calendar c = Calendar.getInstance();
        c.setTime(now);
        int day = c.get(Calendar.DATE);
        if (expired != null) {
            // Calendar is lenient by default, so a day past the end of the month rolls over: 30
            // January plus 5 gives 4 February. If expired is null, the result is today.
            c.set(Calendar.DATE, day + expired);
        }

        // Formatting and parsing again cuts the time to midnight. The method returns null only if
        // parsing fails, and drawBackground treats null as no highlight.
        String dayAfter = sdf.format(c.getTime());
        try {
            return sdf.parse(dayAfter);
        } catch (ParseException ex) {
            Logger.getLogger(InventoryProductListTableRenderer.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    private void getInventory(JTable table, int row) {
        // The field is cleared first so that it never keeps the previous row's inventory if the
        // node has no inventory.
        inventory = null;

        // The table must be a JXTreeTable whose tree nodes are TreeTableCustomItem; otherwise
        // these casts throw ClassCastException.
        JXTreeTable jXTreeTable = (JXTreeTable) table;

        TreePath pathForRow = jXTreeTable.getPathForRow(row);

        TreeTableCustomItem item = (TreeTableCustomItem) pathForRow.getLastPathComponent();
        inventory = item.getUserObject();
        // The config list is read only while at least one threshold is still null. Once both are
        // set it is never read again, so later config values on other rows are ignored.
        if (inventory != null && inventory.getInventoryId() != null && row >= 0 && (expired == null || inventorySurplus == null)) {

            List<SystemConfig> slist = inventory.getSystemConfig();
            if (slist != null) {
                for (SystemConfig sc : slist) {
                    if (sc.getKey().equals(SystemConfigKey.expired)) {

                        // Integer.parseInt throws NumberFormatException on a non-numeric value,
                        // and that exception propagates out of the rendering call.
                        expired = Integer.parseInt(sc.getValue());
                    } else if (sc.getKey().equals(SystemConfigKey.inventorySurplus)) {

                        inventorySurplus = Integer.parseInt(sc.getValue());
                    }
                }
            }
        }
    }
}
