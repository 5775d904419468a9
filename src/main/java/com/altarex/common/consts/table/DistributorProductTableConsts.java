package com.altarex.common.consts.table;

/**
 * <pre>
 * Description: 分销商品表
 *    
 * </pre>
 *
 */
public enum DistributorProductTableConsts {
	
	// 表名
	TABLE_NAME("distributor_product", 0),
	
	// id
	FIELD_ID ("id", 64),
	
	// 创建时间
	FIELD_CREATE_TIME ("create_time", 0),
	
	// 创建人
	FIELD_CREATER ("creater", 64),
	
	// 供应商业务id
	FIELD_DISTRIBUTOR_ID ("distributor_id", 64),
	
	// 最后进货价格
	FIELD_LAST_PURCHASE_PRICE ("last_purchase_price", 0),
	
	// 备注
	FIELD_MEMO ("memo", 0),
	
	// 修改人
	FIELD_MODIFIER ("modifier", 64),
	
	// 修改时间
	FIELD_MODIFY_TIME ("modify_time", 0),
	
	// 商品名称
	FIELD_NAME ("name", 64),
	
	// 商品类型
	FIELD_PRODUCT_TYPE_CODE ("product_type_code", 64),
	
	// 数据状态:1：正常；0：禁用
	FIELD_RECORD_STATE ("record_state", 8),
	
	// 单位代码
	FIELD_UNIT_CODE ("unit_code", 64),
	
	// 商品id
	FIELD_INLAY_PRODUCT_ID ("inlay_product_id", 64),
	
	// 品牌id
	FIELD_BRAND_CODE ("brand_code", 64),
	
	// 系列id
	FIELD_SERIES_CODE ("series_code", 64),
	
	// 规格id
	FIELD_SPECIFICATIONE ("specification", 64);
	
	// 字段名称
	private String name;
	
	// 字段长度
	private int length;
	
	// 构造函数
	DistributorProductTableConsts(String name, int length) {
		this.name = name;
		this.length = length;
	}
	
	/**
	 * Returns the column string; FIELD_SPECIFICATIONE returns "specification", so the column
	 * cannot be derived from the constant name alone.
	 */
	public String getFieldName() {
		return this.name;
	}
	
	/**
	 * FIELD_MEMO, FIELD_LAST_PURCHASE_PRICE and the time columns declare 0, like TABLE_NAME; the
	 * id and code columns declare 64.
	 */
	public int getLength() {
		return this.length;
	}
}
