/*
 * Composite key made of the same three values as ConsumablesProductRecord: the consumption number,
 * the beautician number and the distributor product id. Keys are compared by value, so two keys
 * built from equal strings are equal and hash alike.
 */
package com.altarex.common.pojo;

import java.io.Serializable;
import java.util.Objects;

/**
 * 消费商品记录ID
 */
public class ConsumablesProductRecordPK implements Serializable {

    private static final long serialVersionUID = 6106938758409570968L;

    // 消费编号 SH_XHSP.xfh
    private String consumptionNum;

    // 美容师编号 SH_XHSP.mrsh
    private String serverNum;

    // 配送商品guid
    private String distributorProductId;

    /**
     * The no-argument constructor leaves all three fields null; they are then filled through the
     * setters.
     */
    public ConsumablesProductRecordPK() {
    }

    public ConsumablesProductRecordPK(String consumptionNum, String serverNum, String distributorProductId) {
        this.consumptionNum = consumptionNum;
        this.serverNum = serverNum;
        this.distributorProductId = distributorProductId;
    }

    public String getConsumptionNum() {
        return consumptionNum;
    }

    public void setConsumptionNum(String consumptionNum) {
        this.consumptionNum = consumptionNum;
    }

    public String getServerNum() {
        return serverNum;
    }

    public void setServerNum(String serverNum) {
        this.serverNum = serverNum;
    }

    public String getDistributorProductId() {
        return distributorProductId;
    }

    public void setDistributorProductId(String distributorProductId) {
        this.distributorProductId = distributorProductId;
    }

    /**
     * Seed 7 and multiplier 29, counting null as 0: with all fields null the result is 29 * (29 *
     * (29 * 7)) = 170723. Keep this in step with equals.
     */
    @Override
    public int hashCode() {
        int hash = 7;
        hash = 29 * hash + Objects.hashCode(this.consumptionNum);
        hash = 29 * hash + Objects.hashCode(this.serverNum);
        hash = 29 * hash + Objects.hashCode(this.distributorProductId);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Requires the exact same class, then compares the three fields in order with
        // Objects.equals, where null equals null.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final ConsumablesProductRecordPK other = (ConsumablesProductRecordPK) obj;
        if (!Objects.equals(this.consumptionNum, other.consumptionNum)) {
            return false;
        }
        if (!Objects.equals(this.serverNum, other.serverNum)) {
            return false;
        }
        if (!Objects.equals(this.distributorProductId, other.distributorProductId)) {
            return false;
        }
        return true;
    }

}
