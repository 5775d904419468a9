package com.altarex.aspi.common.enums;

/**
 * 企业图片的存放目录类型
 */
public enum CompanyImageFileDirType {
    /** 企业logo */
    COMPANY_LOGO_IMG_DIR,
    /** 企业二维码 */
    COMPANY_QR_CODE_IMG_DIR,
    /** 营业执照 */
    COMPANY_LICENSE_IMG_DIR,
    /** 微信门店图片 */
    COMPANY_IMG_DIR_4WX,
    /** 微信门店logo */
    COMPANY_LOGO_IMG_DIR_4WX
}
