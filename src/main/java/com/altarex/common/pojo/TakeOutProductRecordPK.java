/*
 * Links a consumption document number to one inventory record id, as a serializable key with value
 * equality over both strings.
 */
package com.altarex.common.pojo;

import java.io.Serializable;
import java.util.Objects;

public class TakeOutProductRecordPK implements Serializable {
    private static final long serialVersionUID = -535568607808174710L;
    
    private String consumptionNum; //消耗单据编号
    /**
     * Named like Inventory's identity field; nothing here checks that such a record exists.
     */
    private String inventoryId;    //进价、到期时间编号

    /**
     * Leaves both ids null until the setters run.
     */
    public TakeOutProductRecordPK() {
    }

    public TakeOutProductRecordPK(String consumptionNum, String inventoryId) {
        this.consumptionNum = consumptionNum;
        this.inventoryId = inventoryId;
    }

    public String getConsumptionNum() {
        return consumptionNum;
    }

    public void setConsumptionNum(String consumptionNum) {
        this.consumptionNum = consumptionNum;
    }

    public String getInventoryId() {
        return inventoryId;
    }

    public void setInventoryId(String inventoryId) {
        this.inventoryId = inventoryId;
    }

    @Override
    public int hashCode() {
        // Seed 7, multiplier 29. With both ids null this gives 29*7 = 203, then 29*203 = 5887.
        int hash = 7;
        hash = 29 * hash + Objects.hashCode(this.consumptionNum);
        hash = 29 * hash + Objects.hashCode(this.inventoryId);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Other runtime classes are rejected first, so the cast below always succeeds.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final TakeOutProductRecordPK other = (TakeOutProductRecordPK) obj;
        if (!Objects.equals(this.consumptionNum, other.consumptionNum)) {
            return false;
        }
        if (!Objects.equals(this.inventoryId, other.inventoryId)) {
            return false;
        }
        return true;
    }
    
}
