/*
 * Identifies a stock batch by distributor product, purchase price and expiry time together, with
 * equality and hashing over all three values.
 */
package com.altarex.common.pojo;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

public class InventoryPK implements Serializable {
    private static final long serialVersionUID = -5737724833037950483L;

    private String distributorProductId; //经销商产品ID
    private Double  purchasePrice; //进价
    private Date pastDueTime; //到期时间

    /**
     * No-argument constructor leaves all three parts null; the three-argument constructor is the
     * only way to set them.
     */
    public InventoryPK() {
    }

    public InventoryPK(String distributorProductId, Double  purchasePrice, Date pastDueTime) {
        this.distributorProductId = distributorProductId;
        this.purchasePrice = purchasePrice;
        this.pastDueTime = pastDueTime;
    }

    @Override
    public int hashCode() {
        int hash = 5;
        hash = 29 * hash + Objects.hashCode(this.distributorProductId);
        hash = 29 * hash + Objects.hashCode(this.purchasePrice);
        hash = 29 * hash + Objects.hashCode(this.pastDueTime);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final InventoryPK other = (InventoryPK) obj;
        if (!Objects.equals(this.distributorProductId, other.distributorProductId)) {
            return false;
        }
        // Double.equals compares bit patterns, so 0.0 and -0.0 are different prices while two NaN
        // prices match; the same rule holds in hashCode.
        if (!Objects.equals(this.purchasePrice, other.purchasePrice)) {
            return false;
        }
        
        if (!Objects.equals(this.pastDueTime, other.pastDueTime)) {
            return false;
        }
        return true;
    }

}
