package com.altarex.common.consts.table;

/**
 * 顾客表常量
 *
 */
public enum CustomerTableConsts {

    // 表名
    TABLE_NAME("customer", 0),

    // 顾客id
    FIELD_ID("id", 64),

    // 顾客名称
    FIELD_NAME("name", 64),

    // 预存款
    FIELD_PRESTORE("prestore", 0),

    // 性别：1：男；2：女
    FIELD_GENDER("gender", 0),

    // 生日
    FIELD_BIRTHDAY("birthday", 0),

    // 电话
    FIELD_MOBILE("mobile", 15),

    // 微信
    FIELD_WECHAT("wechat", 64),

    // 地址
    FIELD_ADDRESS("address", 128),

    // qq
    FIELD_QQ("qq", 15),

    // 邮箱
    FIELD_EMAIL("email", 64),

    // 备注
    FIELD_MEMO("memo", 512),

    // 创建时间
    FIELD_CREATE_TIME("create_time", 0),

    // 修改时间
    FIELD_MODIFY_TIME("modify_time", 0),

    // 创建人
    FIELD_CREATER("creater", 64),

    // 修改人
    FIELD_MODIFIER("modifier", 64),

    // 数据状态:1：正常；0：禁用
    FIELD_RECORD_STATE("record_state", 8),

    // 欠款金额
    FIELD_DEBT_PRICE("debt_price", 0),

    // 会员卡卡号(仅用于导入老数据使用)
    FIELD_MEMBER_CARD_4IMPOFRT("member_card_4_import", 64),

    // 会员等级
    FIELD_MEMBER_LEVEL("member_level", 17),

    // 会员标签
    FIELD_MEMBER_LABEL("member_label", 0),

    // 熟客员工工号
    FIELD_FAMILIAR_EMPLOYEE_NUM("familiar_employee_num", 64),

    // 改为准会员时间
    FIELD_CHANGED_PREPAREDMEMBER_TIME("changed_prepareMember_time", 0),

    // 改为会员时间
    FIELD_CHANGED_MEMBER_TIME("changed_member_time", 0),

    // 用户在微信开放平台中的唯一标识符
    FIELD_UNION_ID("union_id", 64),

    // 微信openid
    FIELD_OPEN_ID("open_id", 64);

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
    CustomerTableConsts(String name, int length) {
        // Assigned once here for each constant; no other code in this enum writes these fields.
        this.name = name;
        this.length = length;
    }

    /**
     * Returns the column string, which can differ from the constant. FIELD_MEMBER_CARD_4IMPOFRT
     * gives "member_card_4_import", and FIELD_CHANGED_PREPAREDMEMBER_TIME gives
     * "changed_prepareMember_time", with its upper-case M.
     */
    public String getFieldName() {
        return this.name;
    }

    /**
     * Returns the declared length: 0 for TABLE_NAME and for the amount, date, gender and label
     * columns, and 15 for mobile and qq.
     */
    public int getLength() {
        return this.length;
    }
}
