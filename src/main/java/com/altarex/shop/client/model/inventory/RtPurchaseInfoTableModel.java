/*
 * Lists return records (退货), one InventoryAlteration per row: returner name, kind count, total
 * amount, return time, operator and memo. Its cells follow the purchase list model, but its time
 * format goes down to the minute. Operator names are resolved from the creator id through
 * UserUtil.
 */
package com.altarex.shop.client.model.inventory;

import com.altarex.common.pojo.InventoryAlteration;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.altarex.shop.client.util.UserUtil;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;

import java.text.SimpleDateFormat;

public class RtPurchaseInfoTableModel extends AbstractSimpleObjectTableModel<InventoryAlteration> {
    
    public static final int SALE_RETURN_PERSON = 0; // 退货人
    public static final int TYPECOUNT = 1; // 种类数
    public static final int TOTAL_MONEY = 2; // 总金额
    public static final int SALE_RETURN_TIME = 3; // 退货时间
    public static final int JOB_NUMBER = 4; // 操作员
    public static final int MEMO = 5; // 备注
    
    private static String[] columns = {"退货人", "种类数", "总金额(元)", "退货时间", "操作员", "备注"};
    
    /**
     * Includes hours and minutes, unlike the date-only formats of the other inventory tables.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public RtPurchaseInfoTableModel() {
        super(columns);
    }
    
    @Override
    public Object getValueAt(final int rowIndex, final int columnIndex) {
        
        InventoryAlteration alteration = dataList.get(rowIndex);
        
        switch (columnIndex) {
            case SALE_RETURN_PERSON:
                return alteration.getPrincipalName();
            
            case TYPECOUNT:
                return alteration.getKindNum();
            
            case TOTAL_MONEY:
                return FormatNumberUtil.formatDoubleNumber(alteration.getAmount(), 2);
                
            case SALE_RETURN_TIME:
                // A null return time gives "" instead of a formatted time.
                return alteration.getAlterationTime() == null ? "" : sdf.format(alteration.getAlterationTime());
                
            case JOB_NUMBER:
                // The creator id is turned into a user name on each cell read.
                return UserUtil.getUserNameById(alteration.getCreater());
                
            case MEMO:
                // The memo is returned as stored.
                return alteration.getMemo();
                
            default:
                return "";
        }
    }
}
