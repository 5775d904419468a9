/*
 * Describes the consign_product table as constants that each pair a column name with a length,
 * both set once by the constructor and read through getFieldName and getLength. TABLE_NAME
 * supplies the table name with length 0.
 */
package com.altarex.common.consts.table;

/**
 * Time and amount columns such as consign_time and residue carry length 0, the same value
 * TABLE_NAME uses.
 */
public enum ConsignProductTableConsts {
    
    /** 表名 **/
    TABLE_NAME("consign_product", 0),
    
    /** 寄存商品ID **/
    FIELD_PRODUCT_ID("product_id", 64),
    
    /** 所属客户ID **/
    FIELD_CUSTOMER_ID("customer_id", 64),
    
    /** 最后使用时间 **/
    FIELD_LAST_EMPLOY_TIME("last_employ_time", 0),
    
    /** 寄存时间 **/
    FIELD_CONSIGN_TIME("consign_time", 0),
    
    /** 剩余量 **/
    FIELD_RESIDUE("residue", 0),
    
    /** 单位编码 **/
    FIELD_UNIT_CODE("unit_code", 64),
    
    /** 数据状态:1：正常；0：禁用 **/
    FIELD_RECORD_STATE("record_state", 8),
    
    /** 消费单号 **/
    FIELD_CONSUMPTION_NUM("consumption_num", 64),
    
    /** 创建人 **/
    FIELD_CREATER("creater", 64),
    
    /** 更新人 **/
    FIELD_MODIFIER("modifier", 64);
    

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
    ConsignProductTableConsts(String name, int length) {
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
