/*
 * Shades the cells of an inventory tree table. Each render call converts the row and column to
 * model indexes, loads the node's Inventory and its two per-item thresholds into fields, and sets
 * column alignment. The drawBackground and drawSelection calls that follow read those fields. Rows
 * whose node has no Inventory, or an Inventory without an id, are treated as parent rows and get a
 * flat fill. On inventory rows, column 1 turns orange when the newest stock count is at or below
 * the surplus threshold. Column 4 turns red when the due date falls on or before today plus the
 * expiry days.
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

public class InventoryProductListTableRenderer extends NazcaTableDefaultCellRenderer {

    private static NFontIcon takeoutIcon = new NFontIcon("MATERIAL_ICON", '\ue547');
    public static final Color WARN_DATA_ODD_COLUMN_COLOR = new Color(255, 183, 44);
    public static final Color PAST_TIME_COLUMN_COLOR = new Color(255, 81, 101);
    private Inventory inventory;
    /**
     * Days ahead of today that still count as expiring. It is null when the item's config has no
     * expired entry, and then the cutoff is today itself.
     */
    private Integer expired;
    /**
     * Stock level at or below which column 1 is highlighted. A null value switches that check off.
     */
    private Integer inventorySurplus;
    /**
     * Model column of the cell configured last, kept because drawBackground gets no column
     * argument.
     */
    private int columnIndex;
    /**
     * Day-only pattern: formatting a Date and parsing it back drops the time of day, so the
     * due-date check compares whole calendar days.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    
    private static final Color parentRowColor = Color.decode("#dddf0fb");

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        // Both the local variable and the field hold the model index, so the alignment switch and
        // the painting agree even after the user reorders columns.
        columnIndex = column = table.convertColumnIndexToModel(column);
        row = table.convertRowIndexToModel(row);
        
        // Only a non-negative model row is looked up; otherwise the fields keep the values the
        // previous cell left in them.
        if(row >= 0){
            getInventory(table, row);
        }
        
        // Clears any background colour left on the shared label by an earlier cell.
        label.setBackground(null);
        
        // 列对齐
        switch (column) {

            // Columns 1 to 3 are right-aligned and columns 4 and 7 are centred; alignment is not
            // set for other columns here.
            case 1:
            case 2:
            case 3:
                this.setHorizontalAlignment(SwingConstants.RIGHT);
                break;
            case 4:
            case 7:
                this.setHorizontalAlignment(SwingConstants.CENTER);
                break;
        }

        return this;
    }

    @Override
    protected void drawBackground(Graphics2D g2) {
        super.drawBackground(g2);
        // A parent row gets a full fill over the default background, and the per-column rules
        // below are skipped.
        if(inventory == null || inventory.getInventoryId() == null){
            // 父节点行
            g2.setColor(parentRowColor);
            g2.fillRect(0, 0, getWidth(), getHeight());
            return;
        }
        // 库存行
        switch (columnIndex) {
            case 1:
                // With a threshold of 10, a count of 10 is painted orange and a count of 11 is
                // not. intValue needs a non-null newest count.
                if (inventorySurplus != null && inventory.getNewestInventoryNum().intValue() <= inventorySurplus.intValue()) {
                    g2.setColor(WARN_DATA_ODD_COLUMN_COLOR);
                    g2.fillRect(0, 0, getWidth(), getHeight());
                }
                break;
            case 4:
                try {
                    if (null != inventory.getPastDueTime()) {
                        // Formatting and parsing back reduces the due date to midnight of its day.
                        Date pastTime = sdf.parse(sdf.format(inventory.getPastDueTime()));
                        // With expired = 3, the cutoff is midnight three days from today, and a
                        // due day on or before that is painted red. getDateAfter reads the current
                        // time on each of its two calls.
                        if (getDateAfter() != null && pastTime.getTime() <= getDateAfter().getTime()) {
                            g2.setColor(PAST_TIME_COLUMN_COLOR);
                            g2.fillRect(0, 0, getWidth(), getHeight());
                        }
                    }
                } catch (ParseException ex) {
                    Logger.getLogger(ProductListTableRenderer.class.getName()).log(Level.SEVERE, null, ex);
                }
                break;
        }
    }
    @Override
    protected void drawSelection(Graphics2D g2) {
        super.drawSelection(g2);
        // Parent rows are filled again over the selection with whatever colour g2 holds after
        // super.drawSelection.
        if(inventory == null || inventory.getInventoryId() == null){
            g2.fillRect(0, 0, getWidth(), getHeight());
        }
    }

    /**
     * 获取目标过期时间
     */
    private Date getDateAfter() {
        // Builds today plus expired days, truncated to midnight. Calendar is lenient by default,
        // so day 30 plus 5 in a 31-day month lands on the 4th of the next month. The result is
        // null only if parsing its own formatted text fails.
        Date now = ClientContext.getCurrentTime();
        Calendar c = Calendar.getInstance();
        c.setTime(now);
        int day = c.get(Calendar.DATE);
        if (expired != null) {
            c.set(Calendar.DATE, day + expired);
        }
        String dayAfter = sdf.format(c.getTime());
        try {
            return sdf.parse(dayAfter);
        } catch (ParseException ex) {
            Logger.getLogger(ProductListTableRenderer.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }

    private void getInventory(JTable table,int row){
        // All three fields are reset first, so a parent node or an item without config never
        // reuses the previous row's thresholds.
        inventory = null;
        expired = null;
        inventorySurplus = null;
        // The casts require a JXTreeTable whose nodes are TreeTableCustomItem.
        JXTreeTable jXTreeTable = (JXTreeTable)table;
        //获取选中的节点  TreePath:描述树中的节点路径
        TreePath pathForRow = jXTreeTable.getPathForRow(row);
        //根据TreePath 获取最后节点 
        TreeTableCustomItem item = (TreeTableCustomItem)pathForRow.getLastPathComponent();
        inventory = item.getUserObject();

        if (inventory != null && inventory.getInventoryId() != null) {
            if (row >= 0) {
                List<SystemConfig> slist = inventory.getSystemConfig();
                if (null != slist) {
                    // If a key appears more than once, the last entry wins. A non-numeric value
                    // makes Integer.parseInt throw NumberFormatException out of the render call.
                    for (SystemConfig sc : slist) {
                        if (sc.getKey().equals(SystemConfigKey.expired)) {
                            this.expired = Integer.parseInt(sc.getValue());
                        } else if(sc.getKey().equals(SystemConfigKey.inventorySurplus)) {
                            this.inventorySurplus = Integer.parseInt(sc.getValue());
                        }
                    }
                }
            }
        }
    }
}
