/*
 * Serializable tree node for one consumption entry, holding its code, name, type, quantity, unit,
 * coupon and price fields. Each node links up through parent and down through children. nodeLevel
 * records depth, with 0 at the top, so a child of a root has level 1. Nothing in the class keeps
 * parent, children and nodeLevel consistent, so whoever builds the tree sets all three together.
 * toString returns only the code, which is the text produced wherever the node is turned into a
 * string.
 */
package com.altarex.shop.common.model;

import com.altarex.common.enums.PositionScaleTypeEnum;
import com.altarex.common.pojo.DiscountCoupon;

import java.io.Serializable;
import java.util.List;

public class ConsumptionWrap implements Serializable {

	private static final long serialVersionUID = 4533411742576100567L;

	// 编号
	private String code;
	// 消费品名称
	private String name;
	// 虚拟服务/服务/商品
	private PositionScaleTypeEnum type;
	// 数量
	private Integer number;
	// 单位
	private String unit;
	// 优惠券
	private DiscountCoupon coupon;
	// 售价
	private Double sellPrice;
	// 折扣比例
	private Double discount;
	// 金额
	private Double amountPrice;
	// 打折后
	private Double discountAfterPrice;
	// 父级
	private ConsumptionWrap parent;
	// 子集
	private List<ConsumptionWrap> children;
	// 节点等级, 顶级为0
	private int nodeLevel;

	/**
	 * Leaves children null and nodeLevel 0, so a node built this way has the top-level value and
	 * no child list.
	 */
	public ConsumptionWrap() {
	}

	/**
	 * Takes every field, including parent and children, but does not link them back. A node made
	 * with parent P and nodeLevel 1 is not added to P.getChildren(), and the children passed in
	 * keep their old parent values.
	 */
	public ConsumptionWrap(String code, String name, PositionScaleTypeEnum type, Integer number, String unit,
			DiscountCoupon coupon, Double sellPrice, Double discount, Double amountPrice, Double discountAfterPrice,
			ConsumptionWrap parent, List<ConsumptionWrap> children, int nodeLevel) {
		super();
		this.code = code;
		this.name = name;
		this.type = type;
		this.number = number;
		this.unit = unit;
		this.coupon = coupon;
		this.sellPrice = sellPrice;
		this.discount = discount;
		this.amountPrice = amountPrice;
		this.discountAfterPrice = discountAfterPrice;
		this.parent = parent;
		this.children = children;
		this.nodeLevel = nodeLevel;
	}

	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public PositionScaleTypeEnum getType() {
		return type;
	}
	public void setType(PositionScaleTypeEnum type) {
		this.type = type;
	}
	public Integer getNumber() {
		return number;
	}
	public void setNumber(Integer number) {
		this.number = number;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public DiscountCoupon getCoupon() {
		return coupon;
	}
	public void setCoupon(DiscountCoupon coupon) {
		this.coupon = coupon;
	}
	public Double getSellPrice() {
		return sellPrice;
	}
	public void setSellPrice(Double sellPrice) {
		this.sellPrice = sellPrice;
	}
	public Double getDiscount() {
		return discount;
	}
	public void setDiscount(Double discount) {
		this.discount = discount;
	}
	public Double getAmountPrice() {
		return amountPrice;
	}
	public void setAmountPrice(Double amountPrice) {
		this.amountPrice = amountPrice;
	}
	public Double getDiscountAfterPrice() {
		return discountAfterPrice;
	}
	public void setDiscountAfterPrice(Double discountAfterPrice) {
		this.discountAfterPrice = discountAfterPrice;
	}


	public ConsumptionWrap getParent() {
		return parent;
	}


	/**
	 * Changes only this node's link; the children lists of the old and new parents stay as they
	 * were.
	 */
	public void setParent(ConsumptionWrap parent) {
		this.parent = parent;
	}


	public List<ConsumptionWrap> getChildren() {
		return children;
	}


	/**
	 * Stores the list by reference and leaves each member's parent and nodeLevel untouched.
	 */
	public void setChildren(List<ConsumptionWrap> children) {
		this.children = children;
	}


	public int getNodeLevel() {
		return nodeLevel;
	}


	public void setNodeLevel(int nodeLevel) {
		this.nodeLevel = nodeLevel;
	}


	/**
	 * Because only code is returned, two nodes with the same code print the same, and a node whose
	 * code is null returns null here.
	 */
	@Override
	public String toString() {
		return code;
	}

}
