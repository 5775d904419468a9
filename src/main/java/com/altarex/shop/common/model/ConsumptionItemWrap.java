/*
 * Serializable line item for a consumption: a card number, an item name, a price and a cost, a
 * PositionScaleTypeEnum type, and a list of ConsumptionItemEmpWrap rows for the item's employees.
 * The list is stored by reference, so changes made to it through getEmpWraps after setting also
 * show in this object.
 */
package com.altarex.shop.common.model;

import com.altarex.common.enums.PositionScaleTypeEnum;

import java.io.Serializable;
import java.util.List;

public class ConsumptionItemWrap implements Serializable {

	private static final long serialVersionUID = -4810102036468871733L;
	
	private String cardNum;
	// 项目或商品名称
	private String name;
	// 价格
	private Double price;
	// 成本价
	private Double cost;
	// 类型
	private PositionScaleTypeEnum type;
	// 员工
	private List<ConsumptionItemEmpWrap> empWraps;
	
	
	public ConsumptionItemWrap() {
	}
	
	
	/**
	 * Assigns each argument directly to its field in parameter order; empWraps keeps the same list
	 * instance the caller passed.
	 */
	public ConsumptionItemWrap(String cardNum, String name, Double price, Double cost, PositionScaleTypeEnum type,
			List<ConsumptionItemEmpWrap> empWraps) {
		super();
		this.cardNum = cardNum;
		this.name = name;
		this.price = price;
		this.cost = cost;
		this.type = type;
		this.empWraps = empWraps;
	}



	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public Double getPrice() {
		return price;
	}
	public void setPrice(Double price) {
		this.price = price;
	}
	public Double getCost() {
		return cost;
	}
	public void setCost(Double cost) {
		this.cost = cost;
	}


	public PositionScaleTypeEnum getType() {
		return type;
	}


	public void setType(PositionScaleTypeEnum type) {
		this.type = type;
	}


	/**
	 * Returns the stored list itself, not a copy, and returns null if it was never set.
	 */
	public List<ConsumptionItemEmpWrap> getEmpWraps() {
		return empWraps;
	}


	public void setEmpWraps(List<ConsumptionItemEmpWrap> empWraps) {
		this.empWraps = empWraps;
	}


	public String getCardNum() {
		return cardNum;
	}


	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}
	
	
}
