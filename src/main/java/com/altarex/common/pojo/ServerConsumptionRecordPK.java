/*
 * Combines a consumption document number with an operator number into one serializable key that is
 * compared and hashed on both.
 */
package com.altarex.common.pojo;

import java.io.Serializable;
import java.util.Objects;

public class ServerConsumptionRecordPK implements Serializable {

    private static final long serialVersionUID = -3942852327788558430L;

    private String consumptionNum; //消耗单据编号
    private String serverNum;      //操作人员编号

    /**
     * Both parts start null. Set them before using the key in a hash-based collection, since
     * changing them later alters its hash.
     */
    public ServerConsumptionRecordPK() {
    }

    public ServerConsumptionRecordPK(String consumptionNum, String serverNum) {
        this.consumptionNum = consumptionNum;
        this.serverNum = serverNum;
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

    @Override
    public int hashCode() {
        // Seed 7, multiplier 43, the same constants as MemberDiscountConfigPK. With both numbers
        // null this gives 301, then 12943.
        int hash = 7;
        hash = 43 * hash + Objects.hashCode(this.consumptionNum);
        hash = 43 * hash + Objects.hashCode(this.serverNum);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        // Null and objects of other runtime classes return false before any field is read, so the
        // cast below cannot fail.
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final ServerConsumptionRecordPK other = (ServerConsumptionRecordPK) obj;
        if (!Objects.equals(this.consumptionNum, other.consumptionNum)) {
            return false;
        }
        if (!Objects.equals(this.serverNum, other.serverNum)) {
            return false;
        }
        return true;
    }

}
