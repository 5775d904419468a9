/*
 * Serializable row for one employee or scale entry: a name, a scale number, the ScaleMethodEnum
 * for that number, and a commission amount. The class only stores these values. The amount is
 * passed in and is not computed here from scaleNum and scaleMethod.
 */
package com.altarex.shop.common.model;

import com.altarex.common.enums.ScaleMethodEnum;

import java.io.Serializable;

public class ConsumptionItemEmpWrap implements Serializable {


	private static final long serialVersionUID = -4133124534059448654L;
	
	// 员工 或 系数名称
	private  String name;
	// 系数
	private  Double scaleNum;
	// 系数换算方式
	private ScaleMethodEnum scaleMethod;
	// 系数提成
	private Double amount;
	
	
	/**
	 * Copies all four arguments straight into the fields without checks, so any null passed in is
	 * kept.
	 */
	public ConsumptionItemEmpWrap(String name, Double scaleNum, ScaleMethodEnum scaleMethod, Double amount) {
		super();
		this.name = name;
		this.scaleNum = scaleNum;
		this.scaleMethod = scaleMethod;
		this.amount = amount;
	}
	
	/**
	 * Leaves every field null, since all of them are object types.
	 */
	public ConsumptionItemEmpWrap() {
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public Double getScaleNum() {
		return scaleNum;
	}
	public void setScaleNum(Double scaleNum) {
		this.scaleNum = scaleNum;
	}
	public ScaleMethodEnum getScaleMethod() {
		return scaleMethod;
	}
	public void setScaleMethod(ScaleMethodEnum scaleMethod) {
		this.scaleMethod = scaleMethod;
	}
	public Double getAmount() {
		return amount;
	}
	public void setAmount(Double amount) {
		this.amount = amount;
	}
	
	
}
