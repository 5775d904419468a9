/*
 * Maps the company_info table to enum constants, each pairing a name with a length figure that
 * getFieldName and getLength return. TABLE_NAME holds the table name rather than a column name. A
 * length of 0 is given to it and to columns such as times, images, coordinates and the upload
 * flag.
 */
package com.altarex.aspi.common.consts.table;

public enum CompanyInfoTableConsts {
	
	/** 表名。 */
	TABLE_NAME("company_info", 0),
	
	/** 编号，主键。 */
	FIELD_ID("id", 6),
	
	/** 企业名称。 */
	FIELD_NAME("name", 64),
	
	/** 企业规模（和数据字典对应）。 */
	FIELD_SCALE("scale", 11),

	/** 行业 */
	FIELD_BUSINESS_SCOPE("business_scope", 64),
	
	/** 区域。 */
	FIELD_AREA("area", 6),

	/** 具体地址。 */
	FIELD_ADDRESS("address", 64),
	
	/** 电话。 */
	FIELD_TELEPHONE("telephone", 32),

	/** 执照注册号。 */
	FIELD_LINCENSE_NO("license_no", 18),

	/** 注册地址 */
	FIELD_REGISTERED_ADDRESS("registered_address", 64),

	/** 注册名 */
	FIELD_REGISTERED_NAME("registered_name", 64),

	/** 执照有效期。 */
	FIELD_LICENSE_VALIDITY("license_validity", 0),
	
	/** 营业执照照片地址。 */
	FIELD_LICENSE_IMG("license_img", 0),

	/** 允许自行上传执照等资质验证。 */
	FIELD_ALLOW_LICENSE_UPLOAD("allow_license_upload", 0),

	/** 品牌LOGO地址。 */
	FIELD_LOGO_IMG("logo_img", 0),
	
	/** 二维码地址。 */
	FIELD_QR_CODE_IMG("qr_code_img", 0),

	/** 邀请码。 */
	FIELD_INVITE_CODE("invite_code", 4),
	
	/** 对应服务的到期时间。		 */
	SERVICE_EXPIRE_TIME("service_expire_time", 0), 
	
	/** 修改者。 */
	FIELE_MODIFIER("modifier", 64),
	
	/** 修改时间。 */
	FIELE_MODIFY_TIME("modify_time", 0),
	
	/** 注册者。 */
	FIELE_CREATER("creater", 64),
	
	/** 注册时间。 */
	FIELE_CREATE_TIME("create_time", 0),

	/** 备注。 */
	FIELE_MEMO("memo", 4096),
	
	/** 店铺名称。 */
	FIELE_SHOP_NAME("shop_name", 16),
	
	/** 店铺广告图片地址。 */
	FIELD_SHOP_IMG("shop_img", 0),
	
	/** 品牌LOGO地址。
	 * 	微信
	 */
	FIELD_LOGO_IMG_4WX("logo_img_4wx", 0),

	/** 店铺介绍。 */
	FIELD_INTRODUCTION("introduction", 512),
	
	/** 开业时间。 */
	FIELD_OPENING_TIME("opening_time", 64),
	
	/** 联系人手机。 */
	FIELD_CONTACTS_MOBILE_4WX("contacts_mobile_4wx", 11),
	
	/** QQ。 */
	FIELD_QQ("qq", 64),
	
	/** 店铺状态 */
	FIELD_STATE("state", 16),
	
	FIELD_EDITION_TYPE("edition_type",32),
	
	/** 固定服务器key，多个key间以英文状态下逗号隔开。 */
	FIELD_FIXATION_SERVER_INFO_NUMS("fixation_server_info_nums", 512),
	/** 固定员工id，多个员工id以英文状态下逗号隔开。 */
	FIELD_FIXATION_EMPLOYEE_IDS("fixation_employee_ids", 512),

	/** 纬度。 */
	FIELD_LATITUDE("latitude", 0),
	/** 经度。 */
	FIELD_LONGITUDE("longitude", 0);

	/**
	 * Column name, or the table name for TABLE_NAME, stored exactly as passed to the constructor.
	 */
	private String name;
	/**
	 * Length figure as declared; nothing in this enum checks values against it.
	 */
	private int length;
	
	/**
	 * Stores both arguments unchanged with no validation, so each constant's pair is fixed by its
	 * declaration above.
	 */
	private CompanyInfoTableConsts(String name, int length) {
		this.name = name;
		this.length = length;
	}
	
	/**
	 * Returns the stored name, so TABLE_NAME.getFieldName() yields "company_info" while
	 * FIELD_NAME.getFieldName() yields "name".
	 */
	public String getFieldName() {
		return name;
	}
	
	/**
	 * Returns the declared figure, for example 64 for FIELD_NAME and 4096 for FIELE_MEMO.
	 */
	public int getLength() {
		return this.length;
	}
}
