package com.altarex.aspi.common.consts;

/**
 * Aspi错误码
 */
public interface AspiErrorCode {

    /**
     * 数据库操作异常
     */
    public static final int DB_ERROR = 10;
    /**
     * 启动数据库事务异常
     */
    public static final int DB_TRANSACTION_ERROR = 12;
    /**
     * 数据库事务回滚失败
     */
    public static final int DB_ROLLBACK_ERROR = 14;
    /**
     * 连接不上数据库
     */
    public static final int DB_CONNECT_FAILED = 15;

    /**
     * 客户端数据库操作异常
     */
    public static final int CLIENT_DB_ERROR = 16;
    /**
     * 客户端启动数据库事务异常
     */
    public static final int CLIENT_DB_TRANSACTION_ERROR = 17;
    /**
     * 客户端数据库事务回滚失败
     */
    public static final int CLIENT_DB_ROLLBACK_ERROR = 18;

    /**
     * server服务器内部异常
     */
    public static final int SERVER_ERROR = 20;
    /**
     * 网络异常报错
     */
    public static final int NETWORK_ERROR = 30;
    
    /**
     * 参数错误
     */
    public static final int ARGUMENTS_ERROR = 40;

    /**
     * 参数为空
     */
    public static final int ARGUMENTS_EMPTY = 50;

    /**
     * 登陆时用户名或者密码为空
     */
    public static final int EMPTY_USERID_OR_PWD = 400;
    /**
     * 用户名或密码错误
     */
    public static final int WRONG_USERID_OR_PWD = 410;
    /**
     * 企业编号错误
     */
    public static final int WRONG_COMPANY_NUM = 420;
    
    /**
     * 原始密码错误
     */
    public static final int ORIGINAL_WRONG_PWD = 430;
    /**
     * 未分配Jk2cServer
     */
    public static final int NOT_ASSIGN_SERVER = 440;
    /**
     * 登陆过期
     */
    public static final int TOKEN_EXPIRED = 440;

    /**
     * 操作的对象已经存在
     */
    public static final int OBJECT_EXIST = 6666;
    /**
     * 操作的对象不存在 
     */
    public static final int OBJECT_NOT_EXIST = 7777;
    
    /**
     * 发送请求到Msg服务器时异常
     */
    public static final int SENDING_MSG_SERVER_EXCEPTION = 8888;

    /**
     * DB修改时发生冲突
     */
    public static final int OBJECT_MODIFY_CONFLICT = 8000;
    /**
     * 验证码冲突
     */
    public static final int VERIFICATION_VALIDATE = 1010;
    
    /**
     * 过期的验证码
     */
    public static final int VERIFICATION_INVALIDATE = 1020;
    /**
     * 字段长度超过最大限制值
     */
    public static final int FIELD_OVERLENGTH = 1030;

    /**
     * 重复领取免费邀请码
     */
    public static final int APPLY_FREE_INVITATIONCODE_REPEAT = 1040;

    /**
     * 消息条数不足
     */
    public static final int MSG_NOT_ENOUGH = 2001;

    /**
     * 用户支付接口异常错误码
     */
    public static final int PAY_ERROR = 4001;
    /**
     * 优惠券不存在
     */
    public static final int COUPON_CODE_NOT_EXIST = 4010;
    /**
     * 优惠券已被领取使用完
     */
    public static final int COUPON_CODE_HAS_USED = 4011;
    /**
     * 优惠券已过期
     */
    public static final int COUPON_CODE_IS_EXPIRED = 4012;
    /**
     * 优惠券非该产品优惠券，产品必须相同
     */
    public static final int PRODUCT_IS_INVALID = 4013;

    /**
     * 文件目录已经存在
     */
    public static final int FILE_EXIT = 991060;
    /**
     * 文件目录不存在
     */
    public static final int FILE_NO_EXIT = 991061;
    /**
     * 文件目录名称输入错误
     */
    public static final int FILE_NAME_NO = 991062;

    /**
     * 未知错误
     */
    public static final int UNKNOWN_ERROR = 9999;

}
