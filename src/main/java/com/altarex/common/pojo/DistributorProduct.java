/*
 * Describes a product as one supplier offers it: name, last purchase price, unit, type, brand and
 * series codes, specification, memo, the supplier's id and a linked product id. Equality and
 * hashing use id alone, clone gives a shallow copy, and through INameObjectItem the name is its
 * display value.
 */
package com.altarex.common.pojo;

import com.altarex.common.model.INameObjectItem;
import java.io.Serializable;
import java.util.Objects;

public class DistributorProduct implements Serializable, Cloneable, INameObjectItem {

    private static final long serialVersionUID = -906629343526223572L;

    private String id;
    private String name;
    /**
     * Boxed, so an unset price reads null rather than 0.
     */
    private Double lastPurchasePrice;
    private String unitCode;
    private String productTypeCode;
    private String memo;
    /**
     * Refers to a Distributor by that class's id, the same field its equals rests on.
     */
    private String distributorId;
    private String inlayProductId;
    private String specification;
    private String brandCode;
    private String seriesCode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getLastPurchasePrice() {
        return lastPurchasePrice;
    }

    public void setLastPurchasePrice(Double lastPurchasePrice) {
        this.lastPurchasePrice = lastPurchasePrice;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public String getProductTypeCode() {
        return productTypeCode;
    }

    public void setProductTypeCode(String productTypeCode) {
        this.productTypeCode = productTypeCode;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getDistributorId() {
        return distributorId;
    }

    public void setDistributorId(String distributorId) {
        this.distributorId = distributorId;
    }

    public String getInlayProductId() {
        return inlayProductId;
    }

    public void setInlayProductId(String inlayProductId) {
        this.inlayProductId = inlayProductId;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public String getBrandCode() {
        return brandCode;
    }

    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    public String getSeriesCode() {
        return seriesCode;
    }

    public void setSeriesCode(String seriesCode) {
        this.seriesCode = seriesCode;
    }

    @Override
    public DistributorProduct clone() {
        DistributorProduct distributorProduct = null;
        try {
            // Every field is a String or a boxed Double, both immutable, so the shallow copy
            // shares no state that can change under it.
            distributorProduct = (DistributorProduct) super.clone();
        } catch (CloneNotSupportedException ex) {
            ex.printStackTrace();
        }
        return distributorProduct;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Exact class match, so a subclass never equals this type even with the same id.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Both ids null also counts as equal.
        return Objects.equals(id, ((DistributorProduct) o).id);
    }

    @Override
    public int hashCode() {
        // Kept in step with equals; a null id hashes to 0.
        return Objects.hashCode(id);
    }

    @Override
    public String getDisplayValue() {
        // Returns name unchanged, which is null if it was never set.
        return name;
    }
}
