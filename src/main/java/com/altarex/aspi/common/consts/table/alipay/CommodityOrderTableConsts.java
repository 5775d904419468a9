/*
 * Maps the commodity_order table and its ten columns to their database names and length values,
 * which the getters expose.
 */
package com.altarex.aspi.common.consts.table.alipay;

/**
 * 商品订单对象定义
 * 
 */
public enum CommodityOrderTableConsts {

    TABLE_NAME("commodity_order", 0),

    /**
     * The order id column has length 22, the longest numeric-style limit in this table.
     */
    FIELD_COMMONDITY_ORDER_ID("commodity_order_id", 22),
    FIELD_ORDER_TIME("order_time", 19),
    FIELD_TITLE("title", 128),
    FIELD_NAME("name", 64),
    FIELD_MERCHANT_PID("merchant_pid", 64),
    FIELD_CONTACTOR("contactor", 64),
    FIELD_PHONE("phone", 32),
    FIELD_ORDER_ITEM_NUM("order_item_num", 7),
    FIELD_TOTAL_PRICE("total_price", 10),
    FIELD_BIZ_TYPE("biz_type", 64);

    /**
     * 域名
     */
    private String name;

    /**
     * 域名的长度
     */
    private int    length;

    private CommodityOrderTableConsts(String name, int length) {
        this.name = name;
        this.length = length;
    }

    public String getFieldName() {
        return this.name;
    }

    /**
     * Returns 0 only for TABLE_NAME; every column constant here has a positive length.
     */
    public int getLength() {
        return this.length;
    }

}
