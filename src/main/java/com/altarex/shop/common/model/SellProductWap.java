/*
 * Serializable pairing of an Inventory record with a boolean flag, Isexist.
 */
package com.altarex.shop.common.model;

import com.altarex.common.pojo.Inventory;

import java.io.Serializable;

public class SellProductWap implements Serializable{

	private static final long serialVersionUID = -7971032452650152639L;

	private Inventory inventory;
	
	private boolean Isexist;

	public Inventory getInventory() {
		return inventory;
	}

	public void setInventory(Inventory inventory) {
		this.inventory = inventory;
	}

	/**
	 * Primitive boolean, so it reads false until set; the getter name makes the bean property
	 * isexist.
	 */
	public boolean isIsexist() {
		return Isexist;
	}

	public void setIsexist(boolean isexist) {
		Isexist = isexist;
	}
	
}
