/*
 * Serializable pair of two Integer counters, expired and inventorySurplus, with plain accessors;
 * both stay null until set, so readers must check before unboxing.
 */
package com.altarex.shop.common.model;

import java.io.Serializable;

public class InventoryNotice implements Serializable{

	private static final long serialVersionUID = 2443865340625046424L;
	
	private Integer expired;
	
	private Integer inventorySurplus;

	public Integer getExpired() {
		return expired;
	}

	public void setExpired(Integer expired) {
		this.expired = expired;
	}

	public Integer getInventorySurplus() {
		return inventorySurplus;
	}

	public void setInventorySurplus(Integer inventorySurplus) {
		this.inventorySurplus = inventorySurplus;
	}
}
