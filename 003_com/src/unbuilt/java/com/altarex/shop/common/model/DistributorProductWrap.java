/*
 * Serializable holder that pairs a DistributorProduct with a distributor name string; both fields
 * start null and change only through the setters.
 */
package com.altarex.shop.common.model;

import com.altarex.common.pojo.DistributorProduct;

import java.io.Serializable;

public class DistributorProductWrap implements Serializable {

	/**
	 * Fixed stream identifier that keeps serialized instances readable after compatible edits.
	 */
	private static final long serialVersionUID = -3375717186039100545L;
	private DistributorProduct product;
	private String distributorName;

	public DistributorProduct getProduct() {
		return product;
	}

	public void setProduct(DistributorProduct product) {
		this.product = product;
	}

	public String getDistributorName() {
		return distributorName;
	}

	public void setDistributorName(String distributorName) {
		this.distributorName = distributorName;
	}

}
