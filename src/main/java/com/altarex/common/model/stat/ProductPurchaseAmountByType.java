/*
 * Holds two purchase-volume totals, one for take-out products and one for all other products.
 */
package com.altarex.common.model.stat;

import java.io.Serializable;

/**
 * 外卖或非外卖的进货量
 */
public class ProductPurchaseAmountByType implements Serializable {

    private static final long serialVersionUID = -6077285471189439081L;
    
    // 外卖商品进货量
    private double takeOutProductAmount;
    
    // 非外卖商品进货量
    private double nonTakeOutProductAmount;

    /**
     * Both totals are primitive doubles that default to 0.0 when never set. Being binary floating
     * point, sums of decimal amounts may carry small rounding errors.
     */
    public double getTakeOutProductAmount() {
        return takeOutProductAmount;
    }

    public void setTakeOutProductAmount(double takeOutProductAmount) {
        this.takeOutProductAmount = takeOutProductAmount;
    }

    public double getNonTakeOutProductAmount() {
        return nonTakeOutProductAmount;
    }

    public void setNonTakeOutProductAmount(double nonTakeOutProductAmount) {
        this.nonTakeOutProductAmount = nonTakeOutProductAmount;
    }
    
}
