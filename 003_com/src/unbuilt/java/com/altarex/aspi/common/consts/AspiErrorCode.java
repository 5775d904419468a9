package com.altarex.aspi.common.consts;

/**
 * @name 错误代码。
 * 
 */
public interface AspiErrorCode {
	/**
	 * @name 通用，服务器端抛出。
	 */	
	/** @name 数据库操作错误。 */
	public static final int DB_ERROR = 10;
	/** @name 数据库事务提交错误。 */
	public static final int DB_TRANSACTION_ERROR = 12;
	/** @name 数据库事务回滚错误。 */
	public static final int DB_ROLLBACK_ERROR = 14;
	/** @name 数据库连接错误。 */
	public static final int DB_CONNECT_FAILED = 15;
	/** @name 服务器端执行数据库相关操作错误。 */
	public static final int CLIENT_DB_ERROR = 16;
	/** @name 服务器端执行数据库事物操作错误。 */
	public static final int CLIENT_DB_TRANSACTION_ERROR = 17;
	/** @name 服务器端执行数据回滚操作错误。 */
	public static final int CLIENT_DB_ROLLBACK_ERROR = 18;
	/** @name 服务器端其他错误，一般用于非标准错误捕获。 */
	public static final int SERVER_ERROR = 20;
	/** @name 网络传输错误。 */
	public static final int NETWORK_ERROR = 30;
	/** @name 输入参数错误，一般是前端传过来的参数格式不符合。 */
	public static final int ARGUMENTS_ERROR = 40;
	/** @name 输入参数为空。 */
	public static final int ARGUMENTS_EMPTY = 50;
	
	/**
	 * @name 登录错误相关，服务器端抛出，限定范围：400 ~ 899。
	 */
	/** @name 用户或密码为空。 */
	public static final int EMPTY_USERID_OR_PWD = 400;
	/** @name 用户或密码错误。 */
	public static final int WRONG_USERID_OR_PWD = 410;
	/** @name 账户错误，即输入的用户没有注册任何已备案的企业分店。 */
	public static final int WRONG_COMPANY_NUM = 420;
	/** @name 原密码错误，即修改密码时输入旧密码错误。 */
	public static final int ORIGINAL_WRONG_PWD = 430;
	/** @name 未分配服务器。 */
	public static final int NOT_ASSIGN_SERVER = 440;
	
	/**
	 * @name 邀请码验证，服务器端抛出，限定范围1000~1099
	 */
	/** @name 验证码验证通过。 */
	public static final int VERIFICATION_VALIDATE = 1010;
	/** @name 验证码验证失败。 */
	public static final int VERIFICATION_INVALIDATE = 1020;
	/** @name 字段内容长度超过限制。 */
	public static final int FIELD_OVERLENGTH = 1030;
	/** @name 重复申请免费测试邀请码。 */
	public static final int APPLY_FREE_INVITATIONCODE_REPEAT = 1040;
	
	/**
	 * @name 服务器端数据错误，服务器端抛出。
	 */
	/** @name 对象已存在。 */
	public static final int OBJECT_EXIST = 6666;
	/** @name 对象不存在。 */
	public static final int OBJECT_NOT_EXIST = 7777;
	/** @name 发送短信消息失败。 */
	public static final int SENDING_MSG_SERVER_EXCEPTION = 8888;
	/** @name 对象更新冲突错误。 */
	public static final int OBJECT_MODIFY_CONFLICT = 8000;
	
	/**
	 * @name 短信不足
	 */
	public static final int MSG_NOT_ENOUGH = 2001;

	// 支付错误
	/** @name 支付错误 */
	public static final int PAY_ERROR = 4001;
	/** @name 优惠码验证错误，优惠码不存在。 */
	public static final int COUPON_CODE_NOT_EXIST = 4010;
	/** @name 优惠码验证错误，优惠码已经被使用。 */
	public static final int COUPON_CODE_HAS_USED = 4011;
	/** @name 优惠码验证错误，优惠码对应的产品已经过期。 */
	public static final int COUPON_PRODUCT_IS_EXPIRED = 4012;
	/** @name 优惠码验证错误，优惠码对应的产品无效。 */
	public static final int PRODUCT_IS_INVALID = 4013;

	// 文件错误
	/** @name 文件失败 */
	public static final int FILE_EXIT = 991060;
	/**
	 * Codes are plain ints, so two equal values could not be told apart. Keep each one unique
	 * here. FILE_EXIT, FILE_NO_EXIT and FILE_NAME_NO take the consecutive values 991060 to 991062,
	 * which lie outside every range named above. Sections are not sorted by value:
	 * OBJECT_MODIFY_CONFLICT is 8000 but follows 8888.
	 */
	public static final int FILE_NO_EXIT = 991061;
	/**
	 * Interface fields are implicit static final compile-time constants, so classes built against
	 * an old value keep it until they are rebuilt. Change a code only together with all its users.
	 */
	public static final int FILE_NAME_NO = 991062;



	
	/**
	 * @name 未定义的错误
	 */
	public static final int UNKNOWN_ERROR = 9999;
}
