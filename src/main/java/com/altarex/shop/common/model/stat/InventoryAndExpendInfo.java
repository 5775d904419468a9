/*
 * Holds one inventory and expense statistics result. It has seven numeric figures, each with a
 * lastMonth partner, plus a purchase breakdown object, a list of non-takeout breakdown items and a
 * list of inventory check records. Fields are filled one by one through setters and read through
 * getters, and none is computed from another here. Numeric fields default to zero and the three
 * reference fields to null.
 */
package com.altarex.shop.common.model.stat;

import com.altarex.common.model.stat.ProductPurchaseAmountByType;
import com.altarex.common.model.stat.StatItemWrap;
import com.altarex.common.pojo.InventoryCheck;

import java.io.Serializable;
import java.util.List;

/** 
 * @Description 库存和支出情况统计信息
 *
 */

public class InventoryAndExpendInfo implements Serializable {

	/**
	 * Fixed serialization id; changing it breaks deserialization of earlier serialized instances.
	 * The breakdown object and the list elements held here must be serializable whenever present,
	 * or serializing this class fails.
	 */
	private static final long serialVersionUID = 4237490098234214082L;
	
	/** 库存 */
	private double inventoryAmount;
	
	/**
	 * Each unlabelled lastMonth field is the partner of the labelled field just above it and is
	 * set independently of it.
	 */
	private double lastMonthInventoryAmount;
	
	/** 负库存 */
	private double negativeInventoryAmount;
	/**
	 * Plain double with no sign check, so whether this is kept as a positive magnitude or a
	 * negative number depends on the caller that sets it.
	 */
	private double lastMonthNegativeInventoryAmount;
	
	/** 外卖产品 */
	private double takeOutProductAmount;
	
	/**
	 * Spelled Takeout with a lower-case o, while the current field is takeOutProductAmount.
	 * Accessors follow each field's own spelling, so getLastMonthTakeoutProductAmount pairs with
	 * getTakeOutProductAmount.
	 */
	private double lastMonthTakeoutProductAmount;
	
	/** 进货金额 */
	private double purchaseAmount;
	
	/**
	 * purchaseAmount and rtPurchaseAmount are separate fields and no difference is derived here.
	 * With 5000.0 and 300.0, a caller wanting 4700.0 subtracts itself.
	 */
	private double lastMonthPurchaseAmount;
	
	/** 盘点次数 */
	private int inventoryCheckCount;
	
	/**
	 * Kept apart from inventoryCheckList, and nothing here forces inventoryCheckCount to equal
	 * that list's size.
	 */
	private int lastMonthInventoryCheckCount;
	
	/** 报损金额 */
	private double damagedAmount;
	
	private double lastMonthDamagedAmount;
	
	/** 退货金额 */
	private double rtPurchaseAmount;
	
	private double lastMonthRtPurchaseAmount;
	
	/** 进货品类占比 */
	private ProductPurchaseAmountByType productPurchaseAmountByType;
	
	/** 主营产品占比 */
	private List<StatItemWrap> nonTakeOutPurchaseAmountByType;
	
	/** 盘点记录 */
	private List<InventoryCheck> inventoryCheckList;
	
	public double getInventoryAmount() {
		return inventoryAmount;
	}
	public void setInventoryAmount(double inventoryAmount) {
		this.inventoryAmount = inventoryAmount;
	}
	public double getTakeOutProductAmount() {
		return takeOutProductAmount;
	}
	public void setTakeOutProductAmount(double takeOutProductAmount) {
		this.takeOutProductAmount = takeOutProductAmount;
	}
	public double getPurchaseAmount() {
		return purchaseAmount;
	}
	public void setPurchaseAmount(double purchaseAmount) {
		this.purchaseAmount = purchaseAmount;
	}
	public int getInventoryCheckCount() {
		return inventoryCheckCount;
	}
	public void setInventoryCheckCount(int inventoryCheckCount) {
		this.inventoryCheckCount = inventoryCheckCount;
	}
	public double getDamagedAmount() {
		return damagedAmount;
	}
	public void setDamagedAmount(double damagedAmount) {
		this.damagedAmount = damagedAmount;
	}
	public double getRtPurchaseAmount() {
		return rtPurchaseAmount;
	}
	public void setRtPurchaseAmount(double rtPurchaseAmount) {
		this.rtPurchaseAmount = rtPurchaseAmount;
	}
	/**
	 * Returns the held breakdown object by reference; null until set.
	 */
	public ProductPurchaseAmountByType getProductPurchaseAmountByType() {
		return productPurchaseAmountByType;
	}
	public void setProductPurchaseAmountByType(
			ProductPurchaseAmountByType productPurchaseAmountByType) {
		this.productPurchaseAmountByType = productPurchaseAmountByType;
	}
	/**
	 * Returns the list itself, not a copy; it may be null rather than empty when never set.
	 */
	public List<StatItemWrap> getNonTakeOutPurchaseAmountByType() {
		return nonTakeOutPurchaseAmountByType;
	}
	public void setNonTakeOutPurchaseAmountByType(
			List<StatItemWrap> nonTakeOutPurchaseAmountByType) {
		this.nonTakeOutPurchaseAmountByType = nonTakeOutPurchaseAmountByType;
	}
	public double getLastMonthInventoryAmount() {
		return lastMonthInventoryAmount;
	}
	public void setLastMonthInventoryAmount(double lastMonthInventoryAmount) {
		this.lastMonthInventoryAmount = lastMonthInventoryAmount;
	}
	public double getLastMonthTakeoutProductAmount() {
		return lastMonthTakeoutProductAmount;
	}
	public void setLastMonthTakeoutProductAmount(
			double lastMonthTakeoutProductAmount) {
		this.lastMonthTakeoutProductAmount = lastMonthTakeoutProductAmount;
	}
	public double getLastMonthPurchaseAmount() {
		return lastMonthPurchaseAmount;
	}
	public void setLastMonthPurchaseAmount(double lastMonthPurchaseAmount) {
		this.lastMonthPurchaseAmount = lastMonthPurchaseAmount;
	}
	public int getLastMonthInventoryCheckCount() {
		return lastMonthInventoryCheckCount;
	}
	public void setLastMonthInventoryCheckCount(int lastMonthInventoryCheckCount) {
		this.lastMonthInventoryCheckCount = lastMonthInventoryCheckCount;
	}
	public double getLastMonthDamagedAmount() {
		return lastMonthDamagedAmount;
	}
	public void setLastMonthDamagedAmount(double lastMonthDamagedAmount) {
		this.lastMonthDamagedAmount = lastMonthDamagedAmount;
	}
	public double getLastMonthRtPurchaseAmount() {
		return lastMonthRtPurchaseAmount;
	}
	public void setLastMonthRtPurchaseAmount(double lastMonthRtPurchaseAmount) {
		this.lastMonthRtPurchaseAmount = lastMonthRtPurchaseAmount;
	}

	/**
	 * inventoryCheckList is null, not empty, when never set, so callers must null-check it before
	 * iterating.
	 */
	public List<InventoryCheck> getInventoryCheckList() {
		return inventoryCheckList;
	}

	public void setInventoryCheckList(List<InventoryCheck> inventoryCheckList) {
		this.inventoryCheckList = inventoryCheckList;
	}
	public double getNegativeInventoryAmount() {
		return negativeInventoryAmount;
	}
	public void setNegativeInventoryAmount(double negativeInventoryAmount) {
		this.negativeInventoryAmount = negativeInventoryAmount;
	}
	public double getLastMonthNegativeInventoryAmount() {
		return lastMonthNegativeInventoryAmount;
	}
	public void setLastMonthNegativeInventoryAmount(
			double lastMonthNegativeInventoryAmount) {
		this.lastMonthNegativeInventoryAmount = lastMonthNegativeInventoryAmount;
	}

}
