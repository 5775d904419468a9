/*
 * Maps the append_times_record table and each of its columns to a database name string and an
 * integer length, so callers can refer to names through enum constants instead of literals.
 * TABLE_NAME carries the table name through the same getFieldName accessor that the columns use.
 */
package com.altarex.common.consts.table;

/**
 * T_Append_Times_Record 枚举类
 */
public enum AppendTimesRecordTableConsts {
	/**
	 * 增次套卡消费记录表
	 */
	TABLE_NAME("append_times_record", 0),
    /**
     * ID
     */
	FIELD_ID("id", 64),
	/**
	 * 消费单号
	 */
	FIELD_CONSUMPTION_NUM("consumption_num", 64),
	/**
	 * 涉及服务
	 */
	FIELD_CUSTOMER_DISCOUNT_ID("customer_discount_id", 64),
	/**
	 * 客户ID
	 */
	FIELD_CUSTOMER_ID("customer_id", 64),
	/**
	 * 实际金额
	 */
	FIELD_PRATICAL_PRICE("practical_price", 0),
	/**
	 * 增次次数
	 */
	FIELD_APPEND_TIMES("append_times", 0),
    /**
     * 是否已经支付
     * 0：否
     * 1：是
     */
	FIELD_PAYMENT("payment", 1),
	/**
	 * 接待员工
	 */
	FIELD_MAIN_SERVICE_EMPLOYEE("main_service_employee", 64),
	/**
	 * 接待员工工号
	 */
	FIELD_JOB_NUMBER("job_number", 0),
	/**
	 * 增次前售价
	 */
	FIELD_SELL_PRICE_BEFORE_APPEND("sell_price_before_append", 0),
	/**
	 * 增次前剩余次数
	 */
	FIELD_LEFT_COUNT_BEFORE_APPEND("left_count_before_append", 0),
	/**
	 * 增次前总次数
	 */
	FIELD_TOTAL_COUNT_BEFORE_APPEND("total_count_before_append", 0),
	/**
	 * 创建人
	 */
	FIELD_CREATER("creater", 64),
	/**
	 * 创建时间
	 */
	FIELD_CREATE_TIME("create_time", 0);

    private String name;
    private int length;

    /**
     * Each constant passes its literal pair here once, when the enum class initialises; the fields
     * are private and have no setters, so the pair stays as declared.
     */
    AppendTimesRecordTableConsts(String name, int length) {
        this.name = name;
        this.length = length;
    }

    public String getFieldName() {
        return this.name;
    }
    
    /**
     * Returns the stored number unchanged, for example 64 for FIELD_ID and 0 for TABLE_NAME.
     */
    public int getLength() {
        return this.length;
    }
}
