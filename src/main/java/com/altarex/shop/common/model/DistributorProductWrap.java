/*
 * Holds a distributor product together with its distributor and that distributor's name. It has
 * only plain getters and setters and does not override equals, so instances compare by identity.
 */
package com.altarex.shop.common.model;

import com.altarex.common.pojo.Distributor;
import com.altarex.common.pojo.DistributorProduct;

import java.io.Serializable;

/**
 * 物料包装类
 *
 */
public class DistributorProductWrap implements Serializable {

    private static final long serialVersionUID = -3375717186039100545L;

    /**
     * The wrapped product stays null until setProduct is called, because no constructor sets it.
     */
    private DistributorProduct product;

    /**
     * 冗余字段
     */
    private String distributorName;

    /**
     * 冗余字段
     */
    private Distributor distributor;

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

    public Distributor getDistributor() {
        return distributor;
    }

    public void setDistributor(Distributor distributor) {
        this.distributor = distributor;
    }
}
