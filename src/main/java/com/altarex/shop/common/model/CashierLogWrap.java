/*
 * Serializable pair of a log text and its Jk2cShopModifyLogOperateType. It is built either empty,
 * to be filled by setters, or in one step with the two-argument constructor.
 */
package com.altarex.shop.common.model;

import com.altarex.shop.common.enums.Jk2cShopModifyLogOperateType;

import java.io.Serializable;

/**
 * 门店收银日志记录对象
 */
public class CashierLogWrap implements Serializable {

	private static final long serialVersionUID = -7695360213701090932L;
	
	// 日志
	private String log;
	// 操作类型
	private Jk2cShopModifyLogOperateType type;
	
	
	/**
	 * Leaves log and type null until the setters run.
	 */
	public CashierLogWrap() {
	}
	
	/**
	 * The explicit super() call reaches only Object's constructor and has no other effect.
	 */
	public CashierLogWrap(String log, Jk2cShopModifyLogOperateType type) {
		super();
		this.log = log;
		this.type = type;
	}



	public String getLog() {
		return log;
	}

	public void setLog(String log) {
		this.log = log;
	}

	public Jk2cShopModifyLogOperateType getType() {
		return type;
	}

	public void setType(Jk2cShopModifyLogOperateType type) {
		this.type = type;
	}
	
	
	
}
