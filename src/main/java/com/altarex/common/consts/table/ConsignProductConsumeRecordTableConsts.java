/*
 * Names the columns of consign_product_consume_record, pairing each column string with a length
 * that getFieldName and getLength return unchanged, and TABLE_NAME holds the table name.
 */
package com.altarex.common.consts.table;

/**
 * FIELD_UNIT_CODE declares length 255 here, while ConsignProductTableConsts declares the same
 * unit_code column name with 64, so the two enums are not interchangeable for length checks.
 */
public enum ConsignProductConsumeRecordTableConsts {
    
    /** 表名 **/
    TABLE_NAME("consign_product_consume_record", 0),
    
    /** ID **/
    FIELD_ID("id", 64),
    
    /** 消费单号 **/
    FIELD_CONSUMPTION_NUM("consumption_num", 64),
    
    /** 顾客ID **/
    FIELD_CUSTOMER_ID("customer_id", 64),
    
    /** 寄存商品编号 **/
    FIELD_PRODUCT_NUM("product_num", 64),
    
    /** 数量 **/
    FIELD_QUANTITY("quantity", 0),
    
    /** 创建人 **/
    FIELD_CREATER("creater", 64),
    
    /** 创建时间*/
    FIELD_CREATE_TIME("create_time", 0),
    
    /** 类型：1-耗材，2-护肤品*/
    FIELD_UNIT_CODE("unit_code", 255);
    
    // 字段名称
    private String name;
    // 字段长度
    private int length;
    /**
     * 构造函数
     * 
     * @param name
     * @param length
     */
    ConsignProductConsumeRecordTableConsts(String name, int length) {
        this.name = name;
        this.length = length;
    }
    public String getFieldName() {
        return this.name;
    }
    public int getLength() {
        return this.length;
    }
}
