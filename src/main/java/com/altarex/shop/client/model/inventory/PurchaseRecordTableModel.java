/*
 * Lists purchase records, one InventoryAlteration per row: buyer name, kind count, total amount to
 * two decimals, purchase date, operator and memo. The operator column resolves the creator id to a
 * user name through UserUtil each time a cell is read.
 */
package com.altarex.shop.client.model.inventory;

import com.altarex.common.pojo.InventoryAlteration;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.altarex.shop.client.util.UserUtil;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;

import java.text.SimpleDateFormat;

public class PurchaseRecordTableModel extends AbstractSimpleObjectTableModel<InventoryAlteration> {
    
    public static final int PRINCIPAL = 0; // 采购员
    public static final int KIND_NUM = 1; // 种类数
    public static final int AMOUNT = 2; // 总金额
    public static final int ALTERATION_TIME = 3; // 采购时间
    public static final int UPDATEER = 4; // 操作员
    public static final int MEMO = 5; // 备注
    
    /**
     * Header text must stay in the order of the index constants above.
     */
    private static String[] columns = {"采购员", "种类数", "总金额(元)", "采购时间", "操作员", "备注"};
    
    /**
     * Date-only pattern, so the time of day of the purchase is not shown.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    public PurchaseRecordTableModel() {
        super(columns);
    }
    
    @Override
    public Object getValueAt(final int rowIndex, final int columnIndex) {
        
        InventoryAlteration alteration = dataList.get(rowIndex);
        
        switch (columnIndex) {
            case PRINCIPAL:
                return alteration.getPrincipalName();
                
            case KIND_NUM:
                // The kind count is returned as stored, without formatting.
                return alteration.getKindNum();
                
            case AMOUNT:
                return FormatNumberUtil.formatDoubleNumber(alteration.getAmount(), 2);
                
            case ALTERATION_TIME:
                // A record without a time shows a blank cell.
                if(null != alteration.getAlterationTime()) {
                    return sdf.format(alteration.getAlterationTime());
                } else {
                    return "";
                }
                
            case UPDATEER:
                // The operator shown is the record's creator, looked up by id on each cell read
                // rather than cached in the model.
                return UserUtil.getUserNameById(alteration.getCreater());
                
            case MEMO:
                return alteration.getMemo();
                
            default:
                return "";
        }
    }
}
