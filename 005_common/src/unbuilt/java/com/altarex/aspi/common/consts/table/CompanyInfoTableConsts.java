/*
 * Pairs the company_info table and each of its columns with a database name and a length value, so
 * other code can use constants instead of literal strings. Each constant gets both values from the
 * constructor, and the two getters read them back.
 */
package com.altarex.aspi.common.consts.table;

/**
 * 公司信息表
 * 
 */
public enum CompanyInfoTableConsts {

    /**
     * TABLE_NAME names the table, not a column, and carries length 0, as do the time, image and
     * coordinate constants.
     */
    TABLE_NAME("company_info", 0),
    FIELD_ID("id", 6),
    FIELD_NAME("name", 64),
    FIELD_SCALE("scale", 11),
    FIELD_BUSINESS_SCOPE("business_scope", 64),
    FIELD_AREA("area", 6),
    FIELD_ADDRESS("address", 64),
    FIELD_TELEPHONE("telephone", 32),

    FIELD_LINCENSE_NO("license_no", 18),
    FIELD_REGISTERED_ADDRESS("registered_address", 64),
    FIELD_REGISTERED_NAME("registered_name", 64),
    FIELD_LICENSE_VALIDITY("license_validity", 0),
    FIELD_LICENSE_IMG("license_img", 0),
    FIELD_ALLOW_LICENSE_UPLOAD("allow_license_upload", 0),
    FIELD_LOGO_IMG("logo_img", 0),

    FIELD_QR_CODE_IMG("qr_code_img", 0),
    FIELD_INVITE_CODE("invite_code", 4),
    SERVICE_EXPIRE_TIME("service_expire_time", 0),

    FIELE_MODIFIER("modifier", 64),
    FIELE_MODIFY_TIME("modify_time", 0),
    FIELE_CREATER("creater", 64),
    FIELE_CREATE_TIME("create_time", 0),
    FIELE_MEMO("memo", 4096),

    FIELE_SHOP_NAME("shop_name", 16),
    FIELD_SHOP_IMG("shop_img", 0),

    FIELD_LOGO_IMG_4WX("logo_img_4wx", 0),
    FIELD_INTRODUCTION("introduction", 512),
    FIELD_OPENING_TIME("opening_time", 64),
    FIELD_CONTACTS_MOBILE_4WX("contacts_mobile_4wx", 11),

    FIELD_QQ("qq", 64),
    FIELD_STATE("state", 16),
    FIELD_EDITION_TYPE("edition_type", 32),

    FIELD_FIXATION_SERVER_INFO_NUMS("fixation_server_info_nums", 512),
    FIELD_FIXATION_EMPLOYEE_IDS("fixation_employee_ids", 512),

    FIELD_LATITUDE("latitude", 0),
    FIELD_LONGITUDE("longitude", 0),

    FIELD_PROMOTED_PRODUCT_ID("promoted_product_id", 0);


    /**
     * 域名
     */
    private String name;

    /**
     * 域名的长度
     */
    private int    length;

    private CompanyInfoTableConsts(String name, int length) {
        this.name = name;
        this.length = length;
    }

    /**
     * Returns the database name given to the constructor, such as "business_scope" for
     * FIELD_BUSINESS_SCOPE, not the constant name that Enum.name() would return.
     */
    public String getFieldName() {
        return this.name;
    }

    /**
     * Returns the stored length, for example 6 for FIELD_ID and 4096 for FIELE_MEMO.
     */
    public int getLength() {
        return this.length;
    }
}
