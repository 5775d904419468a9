/*
 * Pairs a distributor product id with a product name; the object is built either empty or from
 * both values, and the two-argument constructor takes the id first.
 */
package com.altarex.shop.common.model;

import java.io.Serializable;

public class SelectInventoryWarp implements Serializable {

    private static final long serialVersionUID = -768777746137889011L;

    private String productName;
    private String distributorProductId;

    public SelectInventoryWarp() {
    }

    public SelectInventoryWarp(String distributorProductId, String productName) {
        this.distributorProductId = distributorProductId;
        this.productName = productName;
    }

    public String getProductName() {
        return productName;
    }

    public String getDistributorProductId() {
        return distributorProductId;
    }

    /**
     * Returns only the product name, so any component that renders items by toString shows the
     * name and not the id; a null name yields null.
     */
    @Override
    public String toString() {
        return productName;
    }

    public void setDistributorProductId(String distributorProductId) {
        this.distributorProductId = distributorProductId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
