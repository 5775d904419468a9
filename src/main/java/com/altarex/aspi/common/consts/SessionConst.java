package com.altarex.aspi.common.consts;

/**
 * HttpSession中可能存在的key关键字
 * 
 */
public interface SessionConst {

    /**
     * SessionKey=>userId
     */
    public static final String KEY_USER_ID = "userId";

    /**
     * SessionKey=>userLoginName
     */
    public static final String KEY_USER_LOGINNAME = "userLoginName";

    /**
     * SessionKey=>companyId
     */
    public static final String KEY_COMPANY_ID = "companyId";

    /**
     * SessionKey=>companyShopName
     */
    public static final String KEY_COMPANY_SHOP_NAME = "companyShopName";
    /**
     * SessionKey=>serverKey
     */
    public static final String KEY_JK2C_SERVER = "serverKey";
    /**
     * SessionKey=>userName
     */
    public static final String KEY_USER_NAME = "userName";

    /**
     * 注册时发送验证码到用户手机的Key
     */
    public static final String KEY_VERIFICATION_CODE = "verificationCode";

    /**
     * 找回密码时发送验证码到用户手机的Key
     */
    public static final String KEY_RETRIEVE_PWD_VERIFICATION_CODE = "retrievePwdVerificationCode";

    /**
     * 找回公司编号时发送验证码到用户手机的Key
     */
    public static final String KEY_RETRIEVE_COMPANY_NUM_VERIFICATION_CODE = "retrieveCompanyNumVerificationCode";

    /**
     * 注册发送验证码到用户手机的Key
     */
    public static final String KEY_REGISTER_VERIFICATION_CODE = "retrieveRegisterVerificationCode";

}
