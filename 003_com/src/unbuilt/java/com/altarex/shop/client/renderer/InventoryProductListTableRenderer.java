/*
 * Renders the inventory tree-table, taking each row's Inventory from its tree node rather than
 * from the cell value. The render call stores the model column and the row's inventory in fields
 * and sets the alignment. drawBackground runs afterwards while painting and reads those fields. It
 * highlights low stock in column 1 and due dates within the warning period in column 4, and fills
 * rows without an inventory id with a fixed color. The warning days and the stock limit are read
 * from the SystemConfig list of data rows until both are set; after that they are kept for the
 * life of the renderer.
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
 * 库存商品列表表格渲染器
 * 
 */
public class InventoryProductListTableRenderer extends NazcaTableDefaultCellRenderer {
    private static NFontIcon takeoutIcon = new NFontIcon("MATERIAL_ICON", '\ue547');
    
    public static final Color WARN_DATA_ODD_COLUMN_COLOR = new Color(255, 183, 44);
    public static final Color PAST_TIME_COLUMN_COLOR = new Color(255, 81, 101);
    /**
     * Inventory of the cell last prepared; null when the row's node carries no user object.
     */
    private Inventory inventory;//渲染器得到的inventory对象
    /**
     * Days added to the current date to form the warning date. It is null until read from config,
     * and while null no days are added.
     */
    private Integer expired;//警报期
    /**
     * Stock level at or below which column 1 is highlighted. It is null until found in config, and
     * while null that highlight is never drawn.
     */
    private Integer inventorySurplus;//库存
    /**
     * Model column of the cell last prepared; drawBackground uses it to choose which check to run.
     */
    private int columnIndex;
    //时间格式转换器
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    private static final Color parentRowColor = Color.decode("#dddf0fb");
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        
        // Model indexes are used because the switch and the tree path lookup both work in model
        // order.
        column = table.convertColumnIndexToModel(column);
        row = table.convertRowIndexToModel(row);
        columnIndex = column;
        // A negative row after conversion skips the lookup, so the inventory from the previous
        // cell stays in place.
        if(row >= 0){
            getInventory(table, row);
        }

        // Clears any background left on the label by an earlier cell, so row coloring comes only
        // from drawBackground.
        label.setBackground(null);
       
        switch (column) {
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
        //判断最新库存小于等于警戒库存时，变色   非父节点数据
        if(inventory != null && inventory.getInventoryId() != null){
            switch(columnIndex){
                case 1:
                   // Example: newest stock 5 with a limit of 10 paints the warning color; newest
                   // stock 11 does not.
                   if(inventorySurplus != null && inventory.getNewestInventoryNum() <= inventorySurplus){
                        g2.setColor(WARN_DATA_ODD_COLUMN_COLOR);
                        g2.fillRect(0, 0, getWidth(), getHeight());
                   }
                   break;
                case 4:
                   try{
                       if(null != inventory.getPastDueTime()){
                           // Formatting and reparsing with yyyy-MM-dd drops the time of day, so
                           // the due date and the warning date are compared as the starts of their
                           // days.
                           Date pastTime = sdf.parse(sdf.format(inventory.getPastDueTime()));
                           // getDateAfter reads the client time on each of these two calls.
                           if(getDateAfter() != null){
                            if (pastTime.getTime() <= getDateAfter().getTime()){
                                g2.setColor(PAST_TIME_COLUMN_COLOR);
                                g2.fillRect(0, 0, getWidth(), getHeight());
                            }
                         }
                       }
                   }catch(ParseException ex){
                       Logger.getLogger(ProductListTableRenderer.class.getName()).log(Level.SEVERE, null, ex);
                   }
                   break;
            }
        }else{
            g2.setColor(parentRowColor);
            g2.fillRect(0, 0, getWidth(), getHeight());
        }
       }

    @Override
    protected void drawSelection(Graphics2D g2) {
        super.drawSelection(g2);
        if(inventory == null || inventory.getInventoryId() == null){
           g2.fillRect(0, 0, getWidth(), getHeight());
        }
    }
    //系统当前日期加上警报期天数得到的日期
    private Date getDateAfter(){
        Date now = ClientContext.getCurrentTime();
       Calendar c = Calendar.getInstance();
       c.setTime(now);
       int day = c.get(Calendar.DATE);
       if(expired != null){
          c.set(Calendar.DATE, day+expired);
       }
       String dayAfter = sdf.format(c.getTime());
       try{
          return sdf.parse(dayAfter);
       }catch(ParseException ex){
          Logger.getLogger(ProductListTableRenderer.class.getName()).log(Level.SEVERE, null, ex);
       }
       return null;
    }
    //获取此行对对应的inventory对象
    private void getInventory(JTable table, int row){
         // Reset first so that a node without user data does not keep the previous row's
         // inventory.
         inventory = null;//初始化，切换数据时为空
        // The table must be a JXTreeTable, and each node on its path a TreeTableCustomItem whose
        // user object is the Inventory.
        JXTreeTable jXTreeTable = (JXTreeTable)table;
        TreePath pathForRow = jXTreeTable.getPathForRow(row);
        TreeTableCustomItem item = (TreeTableCustomItem) pathForRow.getLastPathComponent();
         inventory = (Inventory)item.getUserObject();
        //得到警报期days 和库存inventory
         if(inventory != null && inventory.getInventoryId() != null && row >= 0 && (expired == null || inventorySurplus == null)){
            List<SystemConfig> slist = inventory.getSystemConfig();
            if(slist != null){
                for(SystemConfig sc : slist){
                if(sc.getKey().equals(SystemConfigKey.expired)){
                    expired = Integer.parseInt(sc.getValue());
                }else if(sc.getKey().equals(SystemConfigKey.inventorySurplus)){
                    inventorySurplus = Integer.parseInt(sc.getValue());
                 }
                }
             }
          }
    }
}
