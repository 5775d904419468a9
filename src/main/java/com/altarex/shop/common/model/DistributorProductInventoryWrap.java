/*
 * Serializable pair that links a DistributorProduct, the product sold, with an Inventory, the
 * purchased stock item, so the two can be passed together as one mapping.
 */
package com.altarex.shop.common.model;

import com.altarex.common.pojo.DistributorProduct;
import com.altarex.common.pojo.Inventory;

import java.io.Serializable;

/**
 * 销售商品与进货商品的映射作用
 */
public class DistributorProductInventoryWrap implements Serializable {

	/**
	 * Changing this identifier makes instances serialized earlier fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -3265490663734164080L;
	/**
	 * 销售商品
	 */
	private DistributorProduct distributorProduct;
	/**
	 * 进货商品
	 */
	private Inventory inventory;

	public DistributorProduct getDistributorProduct() {
		return distributorProduct;
	}

	public void setDistributorProduct(DistributorProduct distributorProduct) {
		this.distributorProduct = distributorProduct;
	}

	public Inventory getInventory() {
		return inventory;
	}

	public void setInventory(Inventory inventory) {
		this.inventory = inventory;
	}

}
