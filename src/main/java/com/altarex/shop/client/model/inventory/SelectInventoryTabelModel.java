/*
 * Supplies cells for an inventory picker table, with one Inventory per row: name, purchase price
 * to two decimals, current stock, unit name and supplier. The unit code is resolved into a display
 * name through BasicCodeDBHelper.
 */
package com.altarex.shop.client.model.inventory;

import com.altarex.common.pojo.Inventory;
import com.altarex.common.pojo.Unit;
import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;

public class SelectInventoryTabelModel extends AbstractSimpleObjectTableModel<Inventory> {
    
    private final BasicCodeDBHelper helper = new BasicCodeDBHelper();
    
    public static final int PRODUCT_NAME = 0; // 商品名称
    public static final int PURCHASE_PRICE = 1; // 进货价
    public static final int NUMBER = 2;//在库数量
    public static final int UNINCODE = 3;//单位
    public static final int DISTRIBUTOR_NAME = 4; // 供应商
    
    /**
     * The header order must match the index constants above, or cells will land under the wrong
     * headers.
     */
    private static String[] columns = { "名称", "进货价(元)", "库存数量", "单位", "供应商"};
    
    public SelectInventoryTabelModel() {
        super(columns);
    }
    
    @Override
    public Object getValueAt(final int rowIndex, final int columnIndex) {
        Inventory inventory = dataList.get(rowIndex);
        switch (columnIndex) {
            case PRODUCT_NAME:
                return inventory.getProductName();
                
            case PURCHASE_PRICE:
                return FormatNumberUtil.formatDoubleNumber(inventory.getPurchasePrice(), 2);
                
            case NUMBER:
                // The newest stock number is returned as stored, so a null value gives an empty
                // cell or the renderer's default.
                return inventory.getNewestInventoryNum();

            case UNINCODE:
                // Resolves the unit code into its display name on every cell read.
                return helper.getBasicCodeName(Unit.class, inventory.getUnitCode());

            case DISTRIBUTOR_NAME:
                return inventory.getDistributorName();
                
            // Any index outside 0 to 4 yields an empty string.
            default:
                return "";
        }
    }
}
