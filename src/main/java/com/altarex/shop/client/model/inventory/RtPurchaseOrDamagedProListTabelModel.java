/*
 * Lists the chosen items of an alteration record, with one InventoryAlterationDetail per row.
 * Product columns come from the linked Inventory and quantity comes from the detail. Unlike the
 * detail models above, the total is computed here as the Inventory's purchase price times the
 * quantity. Every column tolerates a null row or a null Inventory by showing an empty string.
 */
package com.altarex.shop.client.model.inventory;

import com.altarex.common.pojo.Inventory;
import com.altarex.common.pojo.InventoryAlterationDetail;
import com.altarex.common.pojo.ProductType;
import com.altarex.common.pojo.Unit;
import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;

import java.text.SimpleDateFormat;

public class RtPurchaseOrDamagedProListTabelModel extends AbstractSimpleObjectTableModel<InventoryAlterationDetail> {
    

    
    /**
     * Resolves both the category code and the unit code into display names.
     */
    private final BasicCodeDBHelper helper = new BasicCodeDBHelper();
    
    public static final int DISTRIBUTOR_NAME = 0;
    public static final int PROUDCT_NAME = 1; // 商品名称
    public static final int PAST_DUE_TIME = 2; // 过期时间
    public static final int PRODUCT_TYPE_CODE = 3; // 商品类型（分类）代码
    public static final int PURCHASE_PRICE = 4;
    public static final int NUMBER = 5; // 数量
    public static final int UNITCODE = 6; // 单位代码
    public static final int TOTALPRICE = 7;

    /**
     * Header text in the same order as the index constants; for example, UNITCODE 6 maps to "单位".
     */
    private static String[] columns = {"供应商", "名称", "过期时间", "分类", "进货价(元)", "数量", "单位", "合计(元)"};

    /**
     * Date-only format shared by every expiry cell of this model.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    public RtPurchaseOrDamagedProListTabelModel() {
        super(columns);
    }
    @Override
    public Object getValueAt(final int rowIndex, final int columnIndex) {
        InventoryAlterationDetail alterationDetail = dataList.get(rowIndex);
        // Stays null when the row itself is null, which is why each case checks inventory first.
        Inventory inventory = null;
        if(alterationDetail != null) {
            inventory = alterationDetail.getInventory();
        }
        switch (columnIndex) {
            case DISTRIBUTOR_NAME:
                return inventory == null ? "" : inventory.getDistributorName();

            case PROUDCT_NAME:
                return inventory == null ? "" : inventory.getProductName();

            case PAST_DUE_TIME:
                // The inventory null check comes first, so the short-circuit never calls
                // getPastDueTime on a null.
                return inventory == null || inventory.getPastDueTime() == null ? "" : sdf.format(inventory.getPastDueTime());

            case PRODUCT_TYPE_CODE:
                return inventory == null ? "" : helper.getBasicCodeName(ProductType.class, inventory.getProductTypeCode());

            case PURCHASE_PRICE:
                // Uses the Inventory's purchase price, not a price stored on the detail.
                return inventory == null ? "" : FormatNumberUtil.formatDoubleNumber(inventory.getPurchasePrice(), 2);

            case NUMBER:
                // The quantity comes from the detail, and the whole row is blank if the detail is
                // null.
                return alterationDetail == null ? "" : alterationDetail.getNumber();

            case UNITCODE:
                return inventory == null ? "" : helper.getBasicCodeName(Unit.class, inventory.getUnitCode());

            // Both the detail and the inventory must be present; for example, a price of 12.5 and
            // a number of 4 gives 50.0, which is then formatted with two decimals.
            case TOTALPRICE:
                // 进货价 * 数量
                return alterationDetail == null || inventory == null ? "" : FormatNumberUtil.formatDoubleNumber(inventory.getPurchasePrice() * alterationDetail.getNumber(), 2);
            default:
                return "";
        }
    }

}
