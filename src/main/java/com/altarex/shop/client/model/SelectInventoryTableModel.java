/*
 * Read-only table over SellProductWap rows. Each row shows the product name, cost, current stock,
 * unit name and memo of the wrapped Inventory. getValueAt unwraps the Inventory first, formats the
 * cost through FormatNumberUtil with 2 as the digit argument, and resolves the unit code through a
 * BasicCodeDBHelper held by the model.
 */
package com.altarex.shop.client.model;

import com.altarex.common.pojo.Inventory;
import com.altarex.common.pojo.Unit;
import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.altarex.shop.common.model.SellProductWap;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;

import java.text.SimpleDateFormat;

public class SelectInventoryTableModel extends AbstractSimpleObjectTableModel<SellProductWap> {
    /**
     * One helper belongs to each model and is queried on every render of the unit column.
     */
    private final BasicCodeDBHelper helper = new BasicCodeDBHelper();

    public static final int PRODUCT_NAME = 0;
    public static final int PURCHASE_PRICE = 1;
    public static final int NEWEST_INVENTORYNUM = 2;
    public static final int UNIT_CODE = 3;
    public static final int MEMO = 4;
    
    /**
     * The header order must match the constants; here the unit comes fourth, after the stock
     * count.
     */
    private static final String[] columns = {"名称", "成本(元)", "库存数量", "单位", "备注"};
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");


    public SelectInventoryTableModel() {
        super(columns);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Every column reads the Inventory inside the wrapper, so a wrapper without one cannot be
        // shown.
        Inventory sinfo = dataList.get(rowIndex).getInventory();
        switch (columnIndex) {

            case PRODUCT_NAME:
                return sinfo.getProductName();
            case PURCHASE_PRICE:
                return FormatNumberUtil.formatDoubleNumber(sinfo.getPurchasePrice(), 2);
            case NEWEST_INVENTORYNUM:
                return sinfo.getNewestInventoryNum();
            case UNIT_CODE:
            		// The lookup runs each time the cell paints, and the table shows the unit's
            		// name rather than its code.
            		return helper.getBasicCodeName(Unit.class,sinfo.getUnitCode());
            case MEMO:
                return sinfo.getMemo();
           
        }
        // This line is reached only for a column index outside 0–4.
        return "";

    }
}
