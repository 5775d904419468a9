/*
 * Carries the id of one product that can be claimed from a shop gift package. The id is the only
 * state, and it is stored as given.
 */
package com.altarex.aspi.common.pojo;

import java.io.Serializable;

/**
 * 门店礼包中可领取的产品
 */
public class PromotedProduct implements Serializable {

    private static final long serialVersionUID = 4912144546846611279L;

    private String productId;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

}
