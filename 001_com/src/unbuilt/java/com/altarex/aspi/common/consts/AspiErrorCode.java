/*
 * Integer error codes returned by the ASPI server, grouped by value range: two-digit codes for
 * database, server, network and argument failures, 400 to 440 for login and account checks,
 * four-digit codes for object, verification, payment and coupon results, and six-digit codes for
 * file errors. Every value in the interface is distinct, so one code stands for one case.
 */
package com.altarex.aspi.common.consts;

/**
 * ASPI服务端错误信息码
 */
public interface AspiErrorCode {
    public static final int DB_ERROR = 10;
    public static final int DB_TRANSACTION_ERROR = 12;
    public static final int DB_ROLLBACK_ERROR = 14;
    public static final int DB_CONNECT_FAILED = 15;
    public static final int CLIENT_DB_ERROR = 16;
    public static final int CLIENT_DB_TRANSACTION_ERROR = 17;
    public static final int CLIENT_DB_ROLLBACK_ERROR = 18;
    public static final int SERVER_ERROR = 20;
    public static final int NETWORK_ERROR = 30;
    public static final int ARGUMENTS_ERROR = 40;
    public static final int ARGUMENTS_EMPTY = 50;
    public static final int EMPTY_USERID_OR_PWD = 400;// 用户名或密码为空
    public static final int WRONG_USERID_OR_PWD = 410;// 用户名或密码错误
    public static final int WRONG_COMPANY_NUM = 420;// 公司编号错误
    public static final int ORIGINAL_WRONG_PWD = 430;// 原密码错误
    public static final int NOT_ASSIGN_SERVER = 440;// 没有分配过服务器
    /**
     * Codes here are not declared in ascending order (8000 comes after 8888), so pick a new value
     * by checking the existing values, not by position.
     */
    public static final int OBJECT_EXIST = 6666;
    public static final int OBJECT_NOT_EXIST = 7777;
    public static final int SENDING_MSG_SERVER_EXCEPTION = 8888;
    public static final int OBJECT_MODIFY_CONFLICT = 8000;// 对对象操作时发生冲突
    public static final int VERIFICATION_VALIDATE = 1010;
    public static final int VERIFICATION_INVALIDATE = 1020;
    public static final int FIELD_OVERLENGTH = 1030;// 表字段值超过规定长度（失败：长度过长！）
    public static final int APPLY_FREE_INVITATIONCODE_REPEAT = 1040;

    public static final int PAY_ERROR = 4001;//支付出错

    public static final int COUPON_CODE_NOT_EXIST = 4010;//券码不存在
    public static final int COUPON_CODE_HAS_USED = 4011;//券码已使用
    public static final int COUPON_PRODUCT_IS_EXPIRED = 4012;//商品已过期

    public static final int FILE_EXIT = 991060;// 文件已存在
    public static final int FILE_NO_EXIT = 991061;// 文件不存在
    public static final int FILE_NAME_NO = 991062;// 文件名为空

    /**
     * UNKNOWN_ERROR takes 9999, a value no other constant here reuses.
     */
    public static final int UNKNOWN_ERROR = 9999;
}
