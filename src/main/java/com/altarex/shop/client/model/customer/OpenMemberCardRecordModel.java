/*
 * Presents member-card opening records in five read-only columns: date, card name, price, service
 * employee and operator. Null or empty fields become empty cells, except the operator cell, whose
 * value comes from UserUtil's lookup of the id returned by getOperationName.
 */
package com.altarex.shop.client.model.customer;

import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.altarex.shop.client.util.UserUtil;
import com.altarex.shop.common.model.OpenMemberCardRecordWrap;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;
import com.mitavio.util.StringUtil;

import java.text.SimpleDateFormat;

public class OpenMemberCardRecordModel extends
        AbstractSimpleObjectTableModel<OpenMemberCardRecordWrap> {

    private final BasicCodeDBHelper helper = new BasicCodeDBHelper();
    /**
     * 优惠时间
     */
    public static final int OPEN_TIME = 0;
    /**
     * 会员卡名称
     */
    public static final int MEMBERCARD_NAME = 1;
    
    /** 项目费用 */
    public static final int PRICE = 2;
    
    /** 服务人员 */
    public static final int EMP_NAME = 3;

    /** 操作人员 */
    public static final int OPERATION_NAME = 4;
    
    /**
     * Header order follows the constants 0 to 4 that getValueAt switches on.
     */
    private static String[] columns = new String[] {"优惠时间", "会员卡名称", "价格", "服务人员", "操作人员" };

    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public OpenMemberCardRecordModel() {
        super(columns);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        OpenMemberCardRecordWrap recordWrap = this.dataList.get(rowIndex);

        switch (columnIndex) {
        case OPEN_TIME:
            // The open time is cut to its date, so any time of day is dropped.
            return recordWrap.getOpenTime() != null ? dateFormat.format(recordWrap.getOpenTime())
                    : "";
        case MEMBERCARD_NAME:
            return StringUtil.isEmpty(recordWrap.getMemberCardName()) ? "" : recordWrap.getMemberCardName();

        case PRICE:
            // The price is converted with String.valueOf, so it is shown without fixed decimals.
            return recordWrap.getPrice() != null ? String.valueOf(recordWrap.getPrice())
                    : "";

        case EMP_NAME:
            return StringUtil.isEmpty(recordWrap.getEmpName()) ? "" : recordWrap.getEmpName();
        case OPERATION_NAME:
            // The stored operator value is treated as a user id and turned into a name.
            return UserUtil.getUserNameById(recordWrap.getOperationName());
        default:
            return "";
        }
    }

}
