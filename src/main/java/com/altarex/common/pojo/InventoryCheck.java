/*
 * Records one stock-check result for a distributor product at a given check time: the previous
 * stock, claimed and pre-shipped quantities, the counted and book figures, their deviation,
 * purchases and damaged returns, plus who ran the check and creation audit fields. Values are
 * stored and returned as given; no field is derived from another here. Equality and hashing use
 * distributorProductId and checkTime together, so one product checked at two different times gives
 * two distinct records.
 */
package com.altarex.common.pojo;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

public class InventoryCheck implements Serializable {
    private static final long serialVersionUID = -4641915858878720246L;

    private String distributorProductId;
    private String productName;
    private Date checkTime; //盘点时间
    private Integer lastCheckInventoryNum;  //上次库存量
    private Integer claimNum;         //领用数量
    /**
     * Field and accessor names keep the underscore form take_out_num, unlike the camel-case names
     * around it.
     */
    private Integer take_out_num;     //预出货数量
    private Integer realityCheckInventoryNum; //当日盘点数量
    private Integer realityClaimResidueNum;  //账面剩余数
    /**
     * Stored as given; this class does not compute it from realityCheckInventoryNum and
     * realityClaimResidueNum.
     */
    private Integer checkDeviation;   //盘点偏差
    private String checkPrincipal;     //盘点负责人
    private Integer purchaseNum; //采购数量
    private Integer rtPurchaseNum; //包含残件返回的采购数量
    private Integer damagedNum; //残件数量
    private Date createTime;
    private String creater;

    public String getDistributorProductId() {
        return distributorProductId;
    }

    public void setDistributorProductId(String distributorProductId) {
        this.distributorProductId = distributorProductId;
    }

    /**
     * Returns the stored Date itself. Changing its time through this reference changes the hash of
     * a record already placed in a hash-based set or map.
     */
    public Date getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(Date checkTime) {
        this.checkTime = checkTime;
    }

    public Integer getLastCheckInventoryNum() {
        return lastCheckInventoryNum;
    }

    public void setLastCheckInventoryNum(Integer lastCheckInventoryNum) {
        this.lastCheckInventoryNum = lastCheckInventoryNum;
    }

    public Integer getClaimNum() {
        return claimNum;
    }

    public void setClaimNum(Integer claimNum) {
        this.claimNum = claimNum;
    }

    public Integer getTake_out_num() {
        return take_out_num;
    }

    public void setTake_out_num(Integer take_out_num) {
        this.take_out_num = take_out_num;
    }

    public Integer getRealityCheckInventoryNum() {
        return realityCheckInventoryNum;
    }

    public void setRealityCheckInventoryNum(Integer realityCheckInventoryNum) {
        this.realityCheckInventoryNum = realityCheckInventoryNum;
    }

    public Integer getRealityClaimResidueNum() {
        return realityClaimResidueNum;
    }

    public void setRealityClaimResidueNum(Integer realityClaimResidueNum) {
        this.realityClaimResidueNum = realityClaimResidueNum;
    }

    public Integer getCheckDeviation() {
        return checkDeviation;
    }

    public void setCheckDeviation(Integer checkDeviation) {
        this.checkDeviation = checkDeviation;
    }

    public String getCheckPrincipal() {
        return checkPrincipal;
    }

    public void setCheckPrincipal(String checkPrincipal) {
        this.checkPrincipal = checkPrincipal;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getCreater() {
        return creater;
    }

    public void setCreater(String creater) {
        this.creater = creater;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public Integer getPurchaseNum() {
        return purchaseNum;
    }

    public void setPurchaseNum(Integer purchaseNum) {
        this.purchaseNum = purchaseNum;
    }

    public Integer getRtPurchaseNum() {
        return rtPurchaseNum;
    }

    public void setRtPurchaseNum(Integer rtPurchaseNum) {
        this.rtPurchaseNum = rtPurchaseNum;
    }

    public Integer getDamagedNum() {
        return damagedNum;
    }

    public void setDamagedNum(Integer damagedNum) {
        this.damagedNum = damagedNum;
    }

    @Override
    public int hashCode() {
        // Seed 5, multiplier 83 over the product id, then the check time. With both null the
        // result is 83*5 = 415, then 83*415 = 34445.
        int hash = 5;
        hash = 83 * hash + Objects.hashCode(this.distributorProductId);
        hash = 83 * hash + Objects.hashCode(this.checkTime);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        // Rejects null and objects of any other runtime class, then compares product id and check
        // time with Objects.equals. Date equality compares millisecond values, so two checks of
        // the same product a millisecond apart are different records.
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final InventoryCheck other = (InventoryCheck) obj;
        if (!Objects.equals(this.distributorProductId, other.distributorProductId)) {
            return false;
        }
        if (!Objects.equals(this.checkTime, other.checkTime)) {
            return false;
        }
        return true;
    }

}
