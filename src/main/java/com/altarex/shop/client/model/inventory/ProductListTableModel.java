/*
 * Supplies the cell values for an inventory product table, where each row is one Inventory.
 * getValueAt maps a column index to a display value: prices are formatted to two decimals, dates
 * are shown as year-month-day, and the category name is looked up from its code through a
 * BasicCodeDBHelper. The column constants are positions in the header array passed to the
 * superclass, so the two must stay in the same order.
 */
package com.altarex.shop.client.model.inventory;

import com.altarex.common.pojo.Inventory;
import com.altarex.common.pojo.ProductType;
import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;

import java.text.SimpleDateFormat;

public class ProductListTableModel extends AbstractSimpleObjectTableModel<Inventory> {
    
    /**
     * Used by every category cell in getValueAt, so one lookup happens per rendered cell of that
     * column.
     */
    private final BasicCodeDBHelper helper = new BasicCodeDBHelper();
    
    public static final int TAKEOUT_PRODUCTS = 0; // 是否外卖品
    public static final int NAME = 1; // 名称
    public static final int QUANTITY = 2; // 库存数量
    public static final int BUYING_PRICE = 3; // 进货价
    public static final int SELLING_PRICE = 4; //  售价
    public static final int DEADLINE = 5; // 过期时间
    public static final int PRODUCT_TYPE_CODE = 6; // 商品类型（分类）代码
    public static final int SUPPLIER = 7; // 供应商
    public static final int MEMO = 8; // 备注
    
    /**
     * Header text in the same order as the index constants above; for example, index 6 is "分类",
     * which matches PRODUCT_TYPE_CODE.
     */
    private static String[] columns = {"外卖", "名称", "库存数量", "进货价(元)", "售价(元)", "过期时间", "分类", "供应商", "备注"};
    
    /**
     * One formatter per model instance, shared by every expiry-date cell this model renders.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    
    public ProductListTableModel() {
        super(columns);
    }
    
    @Override
    public Object getValueAt(final int rowIndex, final int columnIndex) {
        // Rows come from the inherited dataList, so rowIndex must be within its size.
        Inventory inventory = dataList.get(rowIndex);
        switch (columnIndex) {
            case TAKEOUT_PRODUCTS:
                // A null flag counts as "not takeout", so the cell shows "是" only for a true flag
                // and is blank otherwise.
                if(null != inventory.getIsSellProduct() && inventory.getIsSellProduct()) {
                    return "是";
                } else {
                    return "";
                }
                
            case NAME:
                return inventory.getProductName();
                
            case QUANTITY:
                return inventory.getNewestInventoryNum();
                
            case BUYING_PRICE:
                return FormatNumberUtil.formatDoubleNumber(inventory.getPurchasePrice(), 2);
                
            case SELLING_PRICE:
                // A selling price is shown only for takeout products; every other row shows "-"
                // instead of a number.
                if(null != inventory.getIsSellProduct() && inventory.getIsSellProduct()) {
                    return FormatNumberUtil.formatDoubleNumber(inventory.getSellPrice(), 2);
                } else {
                    return "-";
                }
            case DEADLINE:
                // A missing expiry date gives an empty cell rather than a formatted date.
                if(null != inventory.getPastDueTime()) {
                    return sdf.format(inventory.getPastDueTime());
                } else {
                    return "";
                }
                
            case PRODUCT_TYPE_CODE:
                return helper.getBasicCodeName(ProductType.class, inventory.getProductTypeCode());
                
            case SUPPLIER:
                return inventory.getDistributorName();
                
            case MEMO:
                return inventory.getMemo();

            // Any index outside 0 to 8 yields an empty string.
            default:
                return "";
        }
    }
}
