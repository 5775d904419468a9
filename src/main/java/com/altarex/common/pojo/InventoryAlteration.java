/*
 * Serializable header of one stock change document: who it belongs to, who created it and when,
 * its receipt number and type, a count and total, and its detail lines. Each field is a plain
 * nullable reference moved in and out by accessors, with no checks or derived values. Any
 * agreement between kindNum, amount and the detail list is up to the code that fills it.
 */
package com.altarex.common.pojo;

import com.altarex.common.enums.ReceiptsTypeEnum;
import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class InventoryAlteration implements Serializable {

    private static final long serialVersionUID = -5497632336718931644L;

    private String principalName;
    /**
     * Integer rather than int, so an unset count reads as null, and unboxing it without a check
     * throws NullPointerException.
     */
    private Integer kindNum;
    /**
     * Binary floating point, so a total built by adding prices can drift slightly; for example,
     * 0.1 + 0.2 gives 0.30000000000000004.
     */
    private Double amount;
    /**
     * Date is mutable and the setter keeps the caller's instance, so changing that Date later also
     * changes this document's time.
     */
    private Date alterationTime;
    private String creater;
    private String memo;
    private String receiptsNum;
    private String principal;
    /**
     * The setter stores the list reference as passed, so later edits to the caller's list change
     * this document's lines; null is accepted too.
     */
    private List<InventoryAlterationDetail> inventoryAlterationDetailList;
    private ReceiptsTypeEnum receiptsType;

    public String getPrincipalName() {
        return principalName;
    }

    public Integer getKindNum() {
        return kindNum;
    }

    public void setKindNum(Integer kindNum) {
        this.kindNum = kindNum;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public Date getAlterationTime() {
        return alterationTime;
    }

    public void setAlterationTime(Date alterationTime) {
        this.alterationTime = alterationTime;
    }

    public String getCreater() {
        return creater;
    }

    public void setCreater(String creater) {
        this.creater = creater;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getReceiptsNum() {
        return receiptsNum;
    }

    public void setReceiptsNum(String receiptsNum) {
        this.receiptsNum = receiptsNum;
    }

    public void setPrincipal(String principal) {
        this.principal = principal;
    }

    public void setInventoryAlterationDetailList(List<InventoryAlterationDetail> inventoryAlterationDetailList) {
        this.inventoryAlterationDetailList = inventoryAlterationDetailList;
    }

    public void setReceiptsType(ReceiptsTypeEnum receiptsType) {
        this.receiptsType = receiptsType;
    }

    public void setPrincipalName(String principalName) {
        this.principalName = principalName;
    }

    public String getPrincipal() {
        return principal;
    }

    public List<InventoryAlterationDetail> getInventoryAlterationDetailList() {
        return inventoryAlterationDetailList;
    }

    public ReceiptsTypeEnum getReceiptsType() {
        return receiptsType;
    }
}
