/*
 * Lists the company_info table's name and its columns, pairing each database name with a length
 * number. The constructor stores both values, and the two getters return them; no code here
 * changes them afterwards. A length of 0 is set for the table-name entry and for columns such as
 * times, images, coordinates and license_validity. Text columns carry values such as 64 or 4096.
 */
package com.altarex.aspi.common.consts.table;

public enum CompanyInfoTableConsts {

	/** 表名名称 */
	TABLE_NAME("company_info", 0),

	/** ID  */
	FIELD_ID("id", 6),
	
	/** name  */
	FIELD_NAME("name", 64),
	
	/** scale  */
	FIELD_SCALE("scale", 11),
	
	/** business_scope  */
	FIELD_BUSINESS_SCOPE("business_scope", 64),
	
	/** area  */
	FIELD_AREA("area", 6),
	
	/** address  */
	FIELD_ADDRESS("address", 64),
	
	/** telephone  */
	FIELD_TELEPHONE("telephone", 32),
	
	/** license_no  */
	FIELD_LINCENSE_NO("license_no", 18),
	
	/** registered_address  */
	FIELD_REGISTERED_ADDRESS("registered_address", 64),
	
	/** registered_name  */
	FIELD_REGISTERED_NAME("registered_name", 64),
	
	/** license_validity  */
	FIELD_LICENSE_VALIDITY("license_validity", 0),
	
	/** license_img  */
	FIELD_LICENSE_IMG("license_img", 0),
	
	/** allow_license_upload  */
	FIELD_ALLOW_LICENSE_UPLOAD("allow_license_upload", 0),
	
	/** logo_img  */
	FIELD_LOGO_IMG("logo_img", 0),
	
	/** qr_code_img  */
	FIELD_QR_CODE_IMG("qr_code_img", 0),
	
	/** invite_code  */
	FIELD_INVITE_CODE("invite_code", 4),
	
	/** SERVICE_EXPIRE_TIME  */
	SERVICE_EXPIRE_TIME("service_expire_time", 0),
	
	/** FIELE_MODIFIER*/									
	FIELE_MODIFIER("modifier", 64),
	
	/** FIELE_MODIFY_TIME*/
	FIELE_MODIFY_TIME("modify_time", 0),
	
	/** FIELE_CREATER*/
	FIELE_CREATER("creater", 64),
	
	/** FIELE_CREATE_TIME*/
	FIELE_CREATE_TIME("create_time", 0),
	
	/** FIELE_MEMO*/
	FIELE_MEMO("memo", 4096),

	/** FIELE_SHOP_NAME*/
	FIELE_SHOP_NAME("shop_name", 16),

	/** FIELD_SHOP_IMG*/
	FIELD_SHOP_IMG("shop_img", 0),

	/** FIELD_logo_img_4wx*/
	FIELD_LOGO_IMG_4WX("logo_img_4wx", 0),


	/** FIELD_introduction*/
	FIELD_INTRODUCTION("introduction", 512),


	/** FIELD_opening_time */
	FIELD_OPENING_TIME("opening_time", 64),

	/** FIELD_CONTACTS_MOBILE_4WX */
	FIELD_CONTACTS_MOBILE_4WX("contacts_mobile_4wx", 11),

	/** FIELD_qq */
	FIELD_QQ("qq", 64),

	/** FIELD_state */
	FIELD_STATE("state", 16),

	/**
	 * FIELD_EDITION_TYPE
	 * */
	FIELD_EDITION_TYPE("edition_type", 32),

	/**
	 * 固定服务器id
	 */
	FIELD_FIXATION_SERVER_INFO_NUMS("fixation_server_info_nums", 512),

	/**
	 * 固定员工ID集合
	 */
	FIELD_FIXATION_EMPLOYEE_IDS("fixation_employee_ids", 512),

	/**
	 * 纬度
	 */
	FIELD_LATITUDE("latitude", 0),

	/**
	 * 经度
	 */
	FIELD_LONGITUDE("longitude", 0),

	/** 企业类型 */
	FIELD_COMPANY_TYPE("company_type", 16);

	/**
	 * Enum constructors are implicitly private, so the only instances are the constants above,
	 * each built once when the enum class loads.
	 */
	CompanyInfoTableConsts(String name, int length) {
		this.name = name;
		this.length = length;
	}

	private String name;

	private int length;

	/**
	 * Returns the database name, not the constant identifier: FIELD_ID.getFieldName() gives "id"
	 * while FIELD_ID.name() gives "FIELD_ID". For TABLE_NAME it gives the table name
	 * "company_info".
	 */
	public String getFieldName() {
		return this.name;
	}

	public int getLength() {
		return this.length;
	}
	
}
