/*
 * Shows the line items of one purchase record, with one InventoryAlterationDetail per row. Name,
 * supplier and expiry are drawn from the detail's linked Inventory, while quantity and purchase
 * price come from the detail itself.
 */
package com.altarex.shop.client.model.inventory;

import com.altarex.common.pojo.InventoryAlterationDetail;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;

import java.text.SimpleDateFormat;

public class PurchaseDetailTableModel extends AbstractSimpleObjectTableModel<InventoryAlterationDetail> {
    
    public static final int PRODUCT_NAME = 0; // 名称
    public static final int DISTRIBUTOR_NAME = 1; // 供应商
    public static final int DEAD_LINE = 2; // 过期时间
    public static final int NUMBER = 3; // 数量
    public static final int PURCHASE_PRICE = 4; // 进货价
    
    private static String[] columns = {"名称", "供应商", "过期时间", "数量", "进货价(元)"};

    /**
     * One formatter per model, shared by every expiry cell; it shows the date only.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    
    public PurchaseDetailTableModel() {
        super(columns);
    }
    
    @Override
    public Object getValueAt(final int rowIndex, final int columnIndex) {
        InventoryAlterationDetail detail = dataList.get(rowIndex);
        switch (columnIndex) {
            case PRODUCT_NAME:
                return detail.getInventory().getProductName();
                
            case DISTRIBUTOR_NAME:
                return detail.getInventory().getDistributorName();
                
            case DEAD_LINE:
                // A null expiry date gives an empty cell instead of a formatted date.
                return detail.getInventory().getPastDueTime() == null ? "" : sdf.format(detail.getInventory().getPastDueTime());
                
            case NUMBER:
                return detail.getNumber();
                
            case PURCHASE_PRICE:
                // The price is the detail's own purchase price, not the linked Inventory's price,
                // formatted to two decimals.
                return FormatNumberUtil.formatDoubleNumber(detail.getPurchasePrice(), 2);

            default:
                return "";
        }
    }
}
