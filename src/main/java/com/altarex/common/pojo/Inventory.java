/*
 * Carries one stock record: its inventoryId, the distributor-product it belongs to, a purchase
 * price and expiry, pricing, stock counts for check, claim, purchase and damaged items, audit
 * fields, and attached SystemConfig entries. The getters return fields as stored and the setters
 * replace them directly, with no checks and no derived values. Equality and hashing use
 * inventoryId alone, so two records with the same id match whatever their other fields hold.
 * toString yields just the product name.
 */
package com.altarex.common.pojo;

import com.altarex.aspi.common.enums.RecordState;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * 库存
 *
 */
public class Inventory implements Serializable {
    /**
     * Shared constant holding the text "all"; it is not part of any record's state.
     */
    public static final String ALL = "all";
    private static final long serialVersionUID = -1681325184880196016L;

    /**
     * Identity of the record: equals and hashCode look only at this field, so it must be set
     * before instances go into hash-based sets or maps.
     */
    private String inventoryId;

    /**
     * Same id that InventoryPK pairs with purchasePrice and pastDueTime; here it is plain data and
     * takes no part in equality.
     */
    private String distributorProductId;  //经销商+产品ID
    private String unitCode;
    private String distributorName;
    private Double purchasePrice;     //进价
    private Date pastDueTime;        //到期时间
    private String productName;
    private String productTypeCode;  //产品分类代码
    private Double sellPrice;        //售价
    private Integer preCheckNum;     //预检库存
    private Integer newestInventoryNum;      //最新库存量
    private Integer takeOutNum;
    private Integer claimNum;    //领用数量
    private Integer purchaseNum; //采购数量
    private Integer rtPurchaseNum; //包含残件返回的采购数量
    private Integer damagedNum;  //残件数量
    private String brandCode; //品牌
    private String seriesCode; //系列
    private String specification; //规格
    private Boolean isSellProduct;   //是否在售  0.否  1.是
    private String memo;
    private RecordState recordState;   //(1,'有效') (0,'无效')
    private Date createTime;
    private Date modifyTime;
    private String creater;
    private String modifier;

    private Double scaleNum; // 比例数

    /**
     * These three counts share their names with InventoryCheck's fields for the day's counted
     * stock, the book remaining count and the deviation. Here they are stored as given, with no
     * calculation.
     */
    private Integer checkDeviation;      //盘点偏差
    private Integer realityCheckInventoryNum;
    private Integer realityClaimResidueNum;

    /**
     * List of SystemConfig entries stored by reference; it stays null until setSystemConfig
     * supplies one.
     */
    private List<SystemConfig> systemConfig;
    //上次采购日期
    private Date lastPurchaseDate;
    private String lastPurchaser; // 上次采购员姓名
    /**
     * Total purchase price kept alongside the last purchase details; nothing here computes it from
     * purchasePrice or purchaseNum.
     */
    private Double purchaseTotalPrice;

    /**
     * No-argument constructor leaves every field null, including inventoryId.
     */
    public Inventory() {
    }

    /**
     * Sets only the distributor-product id. inventoryId stays null, so equals treats the result as
     * equal to any other Inventory whose inventoryId is also null.
     */
    public Inventory(String distributorProductId) {
        this.distributorProductId = distributorProductId;
    }

    /**
     * Fills the same three values InventoryPK is built from, but inventoryId stays null, so
     * equality still depends on setting it afterwards.
     */
    public Inventory(String distributorProductId, Double purchasePrice, Date pastDueTime) {
        this.distributorProductId = distributorProductId;
        this.purchasePrice = purchasePrice;
        this.pastDueTime = pastDueTime;
    }

    public String getDistributorProductId() {
        return distributorProductId;
    }

    public void setDistributorProductId(String distributorProductId) {
        this.distributorProductId = distributorProductId;
    }

    public Double getPurchasePrice() {
        return purchasePrice;
    }

    public void setPurchasePrice(Double purchasePrice) {
        this.purchasePrice = purchasePrice;
    }

    /**
     * Returns the stored Date itself, so changing it through the returned reference also changes
     * this record.
     */
    public Date getPastDueTime() {
        return pastDueTime;
    }

    public void setPastDueTime(Date pastDueTime) {
        this.pastDueTime = pastDueTime;
    }

    public String getInventoryId() {
        return inventoryId;
    }

    public void setInventoryId(String inventoryId) {
        this.inventoryId = inventoryId;
    }

    public String getProductTypeCode() {
        return productTypeCode;
    }

    public void setProductTypeCode(String productTypeCode) {
        this.productTypeCode = productTypeCode;
    }

    public Double getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(Double sellPrice) {
        this.sellPrice = sellPrice;
    }

    public Integer getPreCheckNum() {
        return preCheckNum;
    }

    public void setPreCheckNum(Integer preCheckNum) {
        this.preCheckNum = preCheckNum;
    }

    public Integer getTakeOutNum() {
        return takeOutNum;
    }

    public void setTakeOutNum(Integer takeOutNum) {
        this.takeOutNum = takeOutNum;
    }

    /**
     * Accessor named getIsSellProduct to match the field. The value is a Boolean and may be null
     * as well as true or false.
     */
    public Boolean getIsSellProduct() {
        return isSellProduct;
    }

    public void setIsSellProduct(Boolean isSellProduct) {
        this.isSellProduct = isSellProduct;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public RecordState getRecordState() {
        return recordState;
    }

    public void setRecordState(RecordState recordState) {
        this.recordState = recordState;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(Date modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getCreater() {
        return creater;
    }

    public void setCreater(String creater) {
        this.creater = creater;
    }

    public String getModifier() {
        return modifier;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public Integer getNewestInventoryNum() {
        return newestInventoryNum;
    }

    public void setNewestInventoryNum(Integer newestInventoryNum) {
        this.newestInventoryNum = newestInventoryNum;
    }

    public Integer getClaimNum() {
        return claimNum;
    }

    public void setClaimNum(Integer claimNum) {
        this.claimNum = claimNum;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public Double getScaleNum() {
        return scaleNum;
    }

    public void setScaleNum(Double scaleNum) {
        this.scaleNum = scaleNum;
    }

    public String getDistributorName() {
        return distributorName;
    }

    public void setDistributorName(String distributorName) {
        this.distributorName = distributorName;
    }

    public Integer getCheckDeviation() {
        return checkDeviation;
    }

    public void setCheckDeviation(Integer checkDeviation) {
        this.checkDeviation = checkDeviation;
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

    /**
     * Returns the list held in the field, which may be null; edits made to it show up in this
     * record.
     */
    public List<SystemConfig> getSystemConfig() {
        return systemConfig;
    }

    public void setSystemConfig(List<SystemConfig> systemConfig) {
        this.systemConfig = systemConfig;
    }

    public String getBrandCode() {
        return brandCode;
    }

    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    public String getSeriesCode() {
        return seriesCode;
    }

    public void setSeriesCode(String seriesCode) {
        this.seriesCode = seriesCode;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public Date getLastPurchaseDate() {
        return lastPurchaseDate;
    }

    public void setLastPurchaseDate(Date lastPurchaseDate) {
        this.lastPurchaseDate = lastPurchaseDate;
    }

    public String getLastPurchaser() {
        return lastPurchaser;
    }

    public void setLastPurchaser(String lastPurchaser) {
        this.lastPurchaser = lastPurchaser;
    }

    public Double getPurchaseTotalPrice() {
        return purchaseTotalPrice;
    }

    public void setPurchaseTotalPrice(Double purchaseTotalPrice) {
        this.purchaseTotalPrice = purchaseTotalPrice;
    }

    @Override
    public int hashCode() {
        // Seed 5 times 29 plus the inventoryId hash. For a null id this is 145, so every record
        // without an id lands in the same bucket.
        int hash = 5;
        hash = 29 * hash + Objects.hashCode(this.inventoryId);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares only inventoryId with Objects.equals, after rejecting null and any object whose
        // runtime class differs. A subclass instance never equals a plain Inventory, and two
        // records with the same id but different counts or prices are equal.
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Inventory other = (Inventory) obj;
        if (!Objects.equals(this.inventoryId, other.inventoryId)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns productName alone, which is null when the name was never set; no other field
        // appears in the text.
        return productName;
    }

}
