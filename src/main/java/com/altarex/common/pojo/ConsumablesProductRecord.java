/*
 * Records one consumable product used during a consumption: the consumption number, the
 * beautician's number and the distributor product id, with the loaded DistributorProduct attached.
 * Equality covers the three ids only, so the attached object never affects comparison or hashing.
 */
package com.altarex.common.pojo;

import java.io.Serializable;
import java.util.Objects;

/**
 * 消费项目中的耗材商品记录
 */
public class ConsumablesProductRecord implements Serializable {

    private static final long serialVersionUID = -8372816680874050619L;

    // 消费编号 SH_XHSP.xfh
    private String consumptionNum;

    // 美容师编号 SH_XHSP.mrsh
    private String serverNum;

    // 配送商品guid
    private String distributorProductId;
    
    // 配送商品
    private DistributorProduct distributorProduct;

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

    public DistributorProduct getDistributorProduct() {
        return distributorProduct;
    }

    public void setDistributorProduct(DistributorProduct distributorProduct) {
        this.distributorProduct = distributorProduct;
    }

    /**
     * Seed 3 and multiplier 37 over the three ids, counting null as 0: with all ids null the
     * result is 37 * (37 * (37 * 3)) = 151959. Must cover the same fields as equals.
     */
    @Override
    public int hashCode() {
        int hash = 3;
        hash = 37 * hash + Objects.hashCode(this.consumptionNum);
        hash = 37 * hash + Objects.hashCode(this.serverNum);
        hash = 37 * hash + Objects.hashCode(this.distributorProductId);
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
        // Compares the fields in order and returns false at the first mismatch, with two nulls
        // counting as equal. The getClass check above means a subclass instance never equals this
        // class.
        final ConsumablesProductRecord other = (ConsumablesProductRecord) obj;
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
