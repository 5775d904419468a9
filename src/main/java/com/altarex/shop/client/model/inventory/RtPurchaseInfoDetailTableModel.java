/*
 * Shows the line items of one alteration record, with one InventoryAlterationDetail per row. Name
 * and supplier come from the linked Inventory, while quantity, purchase price and a per-item
 * reason come from the detail itself.
 */
package com.altarex.shop.client.model.inventory;

import com.altarex.common.pojo.InventoryAlterationDetail;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;

public class RtPurchaseInfoDetailTableModel extends AbstractSimpleObjectTableModel<InventoryAlterationDetail> {
    
    public static final int PRODUCT_NAME = 0; // 名称
    public static final int NUMBER = 1; // 数量
    public static final int DISTRIBUTOR_NAME = 2; // 供应商
    public static final int PURCHASE_PRICE = 3; // 进货价
    public static final int REASON = 4; // 原因
    
    /**
     * Header order matches the index constants; for example, REASON is 4 and "原因" is the fifth
     * header.
     */
    private static String[] columns = {"名称", "数量", "供应商", "进货价(元)", "原因"};
    
    public RtPurchaseInfoDetailTableModel() {
        super(columns);
    }
    
    @Override
    public Object getValueAt(final int rowIndex, final int columnIndex) {
        
        // Rows come from the inherited dataList, and each row needs a non-null Inventory for the
        // name and supplier columns.
        InventoryAlterationDetail detail = dataList.get(rowIndex);
        
        switch (columnIndex) {
            case PRODUCT_NAME:
                return detail.getInventory().getProductName();
            
            case NUMBER:
                return detail.getNumber();
            
            case DISTRIBUTOR_NAME:
                return detail.getInventory().getDistributorName();
                
            case PURCHASE_PRICE:
                // Uses the detail's recorded purchase price rather than the Inventory's, formatted
                // to two decimals.
                return FormatNumberUtil.formatDoubleNumber(detail.getPurchasePrice(), 2);
                
            case REASON:
                // The reason is returned as stored, with no substitution for a null value.
                return detail.getReason();
                
            default:
                return "";
        }
    }
}
