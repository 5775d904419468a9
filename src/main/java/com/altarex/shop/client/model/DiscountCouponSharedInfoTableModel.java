/*
 * Shows discount coupon share statistics as a read-only table, one DiscountCouponShareInfo per
 * row. The header array is handed to the base model, and getValueAt maps each column constant to
 * one getter on the row object.
 */
package com.altarex.shop.client.model;

import com.altarex.common.pojo.DiscountCouponShareInfo;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;

/**
 * <p>优惠券分享信息表格模型</p>
 * 
 * @ClassName: DiscountCouponSharedInfoTableModel
 */
public class DiscountCouponSharedInfoTableModel extends AbstractSimpleObjectTableModel<DiscountCouponShareInfo> {
    
    /** 会员名称 列索引*/
    public static final int COL_CUSTOMER_NAME = 0;
    
    /** 分享次数 列索引*/
    public static final int COL_SHARE_NUM = 1;
    
    /** 点击次数 列索引*/
    public static final int COL_READ_NUM = 2;
    
    /** 领取次数 列索引*/
    public static final int COL_GET_NUM = 3;
    
    /** 使用次数 列索引*/
    public static final int COL_USE_NUM = 4;
    
    /** 列名称 */
    private static final String[] columns = {
        "会员名称",
        "分享次数",
        "点击次数",
        "领取次数",
        "使用次数",
    };
    
    /**
     * Each COL_ constant must equal the position of its header in columns, or headers and values
     * fall out of step.
     */
    public DiscountCouponSharedInfoTableModel() {
        super(columns);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // rowIndex is used directly as the index into dataList.
        DiscountCouponShareInfo discountCouponShareInfo = dataList.get(rowIndex);
        switch (columnIndex) {
            case COL_CUSTOMER_NAME:
                return discountCouponShareInfo.getShareCustomerName();
            case COL_SHARE_NUM:
                return discountCouponShareInfo.getShareNum();
            case COL_READ_NUM:
                return discountCouponShareInfo.getReadNum();
            case COL_GET_NUM:
                return discountCouponShareInfo.getGetNum();
            case COL_USE_NUM:
                return discountCouponShareInfo.getUseNum();
            // Any column index outside 0 to 4 shows an empty string.
            default:
                return "";
        }
    }
}
