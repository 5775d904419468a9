/*
 * Renders the pending lines of a purchase entry, where each row wraps an Inventory together with a
 * quantity and a total price. getValueAt reads supplier, name, expiry, price, category and unit
 * from the inner Inventory, while quantity and total come from the wrapper itself. Category and
 * unit codes are turned into names through BasicCodeDBHelper, and money values are formatted to
 * two decimals.
 */
package com.altarex.shop.client.model.inventory;

import com.altarex.common.pojo.ProductType;
import com.altarex.common.pojo.Unit;
import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.altarex.shop.common.model.InventoryAndNumberAndTotalPriceWrap;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;

import java.text.SimpleDateFormat;

public class ProductOfAddPurchaseRecordTableModel extends AbstractSimpleObjectTableModel<InventoryAndNumberAndTotalPriceWrap> {
    
    private final BasicCodeDBHelper helper = new BasicCodeDBHelper();
    
    public static final int DISTRIBUTOR_NAME = 0; // 供应商
    public static final int PRODUCT_NAME = 1; // 商品名称
    public static final int DEADLINE = 2; // 过期时间
    public static final int TYPE = 3; // 分类
    public static final int BUYING_PRICE = 4; // 进货价
    public static final int NUMBER = 5; // 数量
    public static final int UNIT = 6; // 单位
    public static final int TOTAL_PRICE = 7; // 合计
    
    private static String[] columns = {"供应商", "名称", "过期时间", "分类", "进货价(元)", "数量", "单位", "合计(元)"};
    
    public ProductOfAddPurchaseRecordTableModel() {
        super(columns);
    }
    
    @Override
    public Object getValueAt(final int rowIndex, final int columnIndex) {
        // Every column except NUMBER and TOTAL_PRICE goes through getInventory(), so each row
        // needs a non-null Inventory.
        InventoryAndNumberAndTotalPriceWrap data = dataList.get(rowIndex);
        switch (columnIndex) {
            case DISTRIBUTOR_NAME:
                return data.getInventory().getDistributorName();
                
            case PRODUCT_NAME:
                return data.getInventory().getProductName();
                
            case DEADLINE:
                // A new formatter is built for each expiry-date cell; a null date gives "" and
                // skips formatting.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                return data.getInventory().getPastDueTime() == null ? "" : sdf.format(data.getInventory().getPastDueTime());
                
            case TYPE:
                return helper.getBasicCodeName(ProductType.class, data.getInventory().getProductTypeCode());
                
            case BUYING_PRICE:
                return FormatNumberUtil.formatDoubleNumber(data.getInventory().getPurchasePrice(), 2);
                
            case NUMBER:
                return data.getNumber();
                
            case UNIT:
                // The unit name is resolved from the Inventory's unit code with the same helper
                // that resolves the category.
                return helper.getBasicCodeName(Unit.class, data.getInventory().getUnitCode());
                
            case TOTAL_PRICE:
                // The total is read from the wrapper as stored; it is not computed here from price
                // times number.
                return FormatNumberUtil.formatDoubleNumber(data.getTotalPrice(), 2);
                
            default:
                return "";
        }
    }
}
