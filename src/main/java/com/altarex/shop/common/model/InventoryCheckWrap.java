/*
 * Serializable pair of an Inventory record with three integer counts from a stock check, grouped
 * so a whole check can be passed around or listed in IreportInventoryCheckList.
 */
package com.altarex.shop.common.model;

import com.altarex.common.pojo.Inventory;

import java.io.Serializable;

public class InventoryCheckWrap implements Serializable{

	private static final long serialVersionUID = 1088656890375849024L;
	
	private Inventory inventory;
	
	/**
	 * No code here derives checkDeviation from the other two counts, so the caller must keep them
	 * consistent; any of the three may be null.
	 */
	private Integer checkDeviation;
	
	private Integer realityCheckInventoryNum;

	private Integer realityClaimResidueNum;


	public Inventory getInventory() {
		return inventory;
	}

	public void setInventory(Inventory inventory) {
		this.inventory = inventory;
	}

	public Integer getCheckDeviation() {
		return checkDeviation;
	}

	public void setCheckDeviation(Integer checkDeviation) {
		this.checkDeviation = checkDeviation;
	}

	public Integer getRealityCheckInventoryNum() {
		return realityCheckInventoryNum;
	}

	public void setRealityCheckInventoryNum(Integer realityCheckInventoryNum) {
		this.realityCheckInventoryNum = realityCheckInventoryNum;
	}

	public Integer getRealityClaimResidueNum() {
		return realityClaimResidueNum;
	}

	public void setRealityClaimResidueNum(Integer realityClaimResidueNum) {
		this.realityClaimResidueNum = realityClaimResidueNum;
	}
}
