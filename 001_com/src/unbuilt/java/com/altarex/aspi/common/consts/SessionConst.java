/*
 * String keys under which ASPI stores login identity, company, assigned server and verification
 * codes as session attributes; each key value is distinct, so no two attributes overwrite one
 * another.
 */
package com.altarex.aspi.common.consts;

/**
 * ASPI Session常量
 */
public interface SessionConst {
    public static final String KEY_USER_ID = "userId";
    public static final String KEY_USER_LOGINNAME = "userLoginName";
    public static final String KEY_COMPANY_ID = "companyId";
    public static final String KEY_COMPANY_SHOP_NAME = "companyShopName";
    public static final String KEY_JK2C_SERVER = "serverKey";
    public static final String KEY_VERIFICATION_CODE = "verificationCode";// 手机验证码
    public static final String KEY_RETRIEVE_PWD_VERIFICATION_CODE = "retrievePwdVerificationCode";
    public static final String KEY_RETRIEVE_COMPANY_NUM_VERIFICATION_CODE = "retrieveCompanyNumVerificationCode";
    /**
     * The constant name says register, but its key text begins with retrieve, like the two keys
     * above; refer to it through the constant rather than retyping the string.
     */
    public static final String KEY_REGISTER_VERIFICATION_CODE = "retrieveRegisterVerificationCode";
}
