/*
 * Maps each column of the unconfirmed_info table, plus the table itself, to its name and a length,
 * read through getFieldName and getLength.
 */
package com.altarex.common.consts.table.wechat;

public enum UnconfirmedInfoTabelConsts {
    /**
     * 表名
     */
    TABLE_NAME("unconfirmed_info",0),
    /**
     * 未确认信息id
     */
    FIELD_ID("id", 64),
    /**
     * 手机号
     */
    FIELD_MOBILE("mobile", 15),
    /**
     * 公司id
     */
    FIELD_COMPANY_ID("company_id",64),
    /**
     * 创建时间
     */
    FIELD_CREATE_TIME("create_time",0),
    /**
     * 消费项目名
     */
    FIELD_SERVER_NAME("server_name", 64),
    /**
     * 消费项目员工名
     */
    FIELD_SERVER_EMP_NAME("server_emp_name", 64),
    /**
     * 预约时间
     */
    FIELD_TIME_RANGE("time_range", 64),
    /**
     * 支付方式
     */
    FIELD_PAY_TYPE("pay_type",64),
    /**
     * 消费金额
     */
    FIELD_PRICE("price",0),
    /**
     * 补充信息
     */
    FIELD_IS_SUPPLEMENT("is_supplement", 1),
    /**
     * uid
     */
    FIELD_UID("uid",64);



    private String name;
    /**
     * Both fields are set once in the constructor and not changed afterward.
     */
    private int length;

    UnconfirmedInfoTabelConsts(String name, int length) {
        this.name = name;
        this.length = length;
    }

    public String getFieldName() {
        return name;
    }
    public int getLength(){return length;}
}
