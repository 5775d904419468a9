/*
 * Names the company_info table and its columns, each constant pairing a column name with a length
 * read through getFieldName and getLength. TABLE_NAME reuses the same pair shape, so getFieldName
 * on it returns the table name. Length 0 appears on the table entry and on the time, image and
 * flag columns, for which the enum gives no number.
 */
package com.altarex.aspi.common.consts.table;

public enum CompanyInfoTableConsts {

    TABLE_NAME("company_info",0),
    //客户公司基本信息
    FIELD_ID("id",6),
    FIELD_NAME("name",64),
    FIELD_SCALE("scale",11),
    FIELD_BUSINESS_SCOPE("business_scope",64),
    FIELD_AREA("area",6),
    FIELD_ADDRESS("address",64),
    FIELD_TELEPHONE("telephone",32),
    /**
     * The constant's spelling differs from its string, license_no; getFieldName returns the
     * string.
     */
    FIELD_LINCENSE_NO("license_no",18), // 营业执照编号
    FIELD_REGISTERED_ADDRESS("registered_address",64), // 注册地址
    FIELD_REGISTERED_NAME("registered_name",64), // 法人名称
    FIELD_LICENSE_VALIDITY("license_validity",0), // 注册有效期
    FIELD_LICENSE_IMG("license_img",0), // 营业执照
    FIELD_ALLOW_LICENSE_UPLOAD("allow_license_upload" ,0),//是否允许再次上传营业执照
    FIELD_LOGO_IMG("logo_img",0), //logo
    FIELD_QR_CODE_IMG("qr_code_img",0), //二维码图片
    FIELD_INVITE_CODE("invite_code",4),
    SERVICE_EXPIRE_TIME("service_expire_time",0), // 服务到期时间
    /**
     * The FIELE_ prefix runs from modifier through shop_name; these entries must be referred to by
     * their exact constant names.
     */
    FIELE_MODIFIER("modifier",64),
    FIELE_MODIFY_TIME("modify_time",0),
    FIELE_CREATER("creater",64),
    FIELE_CREATE_TIME("create_time",0),
    FIELE_MEMO("memo",4096),
    //小程序相关
    FIELE_SHOP_NAME("shop_name",16),
    FIELD_SHOP_IMG("shop_img",0),
    FIELD_LOGO_IMG_4WX("logo_img_4wx",0),
    FIELD_INTRODUCTION("introduction",512),
    FIELD_OPENING_TIME("opening_time",64),
    FIELD_CONTACTS_MOBILE_4WX("contacts_mobile_4wx",11),
    FIELD_QQ("qq",64),
    FIELD_STATE("state",16),
    FIELD_EDITION_TYPE("edition_type",32);
    
    private String name;
    private int length;
    
    private CompanyInfoTableConsts(String name, int length) {
        this.name=name;
        this.length=length;
    }

    public String getFieldName() {
        return name;
    }
    
    public int getLength() {
        return length;
    }
    
}
