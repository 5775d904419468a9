/*
 * Holds the fixed key strings for storing and reading back the user id, login name, company id,
 * shop name, server key, nickname and the separate verification codes.
 */
package com.altarex.aspi.common.consts;

/**
 * Writers and readers must use the same constant, so changing a value here leaves entries stored
 * under the old string unreachable.
 */
public interface SessionConst {
	/** 用户id  */
	public static final String KEY_USER_ID = "userId";

	/** 用户登录名*/
	public static final String KEY_USER_LOGINNAME = "userLoginName";
	
	/** 企业id  */
	public static final String KEY_COMPANY_ID = "companyId";
	
	/** 企业店铺名称  */
	public static final String KEY_COMPANY_SHOP_NAME = "companyShopName";

	/** 服务器key */
	public static final String KEY_JK2C_SERVER = "serverKey";

	/** 用户昵称 */
	public static final String KEY_USER_NAME = "uname";
	
	/** 验证码  */
	public static final String KEY_VERIFICATION_CODE = "verificationCode";
	
	/** 重置密码验证码  */
	public static final String KEY_RETRIEVE_PWD_VERIFICATION_CODE= "retrievePwdVerificationCode";
	
	/** 找回企业编号验证码  */
	public static final String KEY_RETRIEVE_COMPANY_NUM_VERIFICATION_CODE= "retrieveCompanyNumVerificationCode";
	
	/** 注册验证码  */
	public static final String KEY_REGISTER_VERIFICATION_CODE= "retrieveRegisterVerificationCode";
}
