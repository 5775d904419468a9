/*
 * Keys a consumable by a server number paired with a distributor product id. Two instances are
 * equal and hash the same only when both strings match, nulls included.
 */
package com.altarex.common.pojo;

import java.io.Serializable;
import java.util.Objects;

public class ServerConsumablesPK implements Serializable {
    private static final long serialVersionUID = -2979955037743067854L;
    
    private String serverNum;
    private String distributorProductId;
    
    /**
     * Leaves both parts null until the setters run.
     */
    public ServerConsumablesPK() {
    }

    public ServerConsumablesPK(String serverNum, String distributorProductId) {
        this.serverNum = serverNum;
        this.distributorProductId = distributorProductId;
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

    @Override
    public int hashCode() {
        // Seed 5, multiplier 31. With both parts null the result is 31*5 = 155, then 31*155 =
        // 4805.
        int hash = 5;
        hash = 31 * hash + Objects.hashCode(this.serverNum);
        hash = 31 * hash + Objects.hashCode(this.distributorProductId);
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
        final ServerConsumablesPK other = (ServerConsumablesPK) obj;
        // The order of the two comparisons only affects which mismatch is found first; the result
        // is the same either way.
        if (!Objects.equals(this.serverNum, other.serverNum)) {
            return false;
        }
        if (!Objects.equals(this.distributorProductId, other.distributorProductId)) {
            return false;
        }
        return true;
    }
}
