/*
 * Serializable carrier for one stock row during an import. It holds the distributor id and name,
 * product naming, brand, series, type and unit codes, the profession type, expiry date, purchase
 * and sell prices, stock count and a memo. It only stores and returns values: no setter checks,
 * converts or links fields, so validating and looking up the codes happens elsewhere. Prices and
 * count use wrapper types, so a field that was never set reads as null rather than 0.
 */
package com.altarex.shop.common.model;

import com.altarex.common.enums.ProfessionTypeEnum;

import java.io.Serializable;
import java.util.Date;

public class ImportInventoryWrap implements Serializable{

	/**
	 * Fixed serialization id, so adding fields does not by itself stop earlier serialized
	 * instances from loading.
	 */
	private static final long serialVersionUID = 4035030427677311576L;

	
	/**
     * 经销商Id
     */
    private String distributorId;
    /**
     * 经销商名称
     */
    private String distributorName;
    /**
     * 项目名称
     */
    private String inventoryName;
    /**
     * 品牌
     */
    private String brandCode;
    /**
     * 系列
     */
    private String seriesCode;
    /**
     * 专业类型
     */
    private ProfessionTypeEnum professionType;
    /**
     * 产品类型
     */
    private String productTypeCode;
    /**
     * 产品单位
     */
    private String unitCode;
    /**
     * 产品型号
     */
    private String specification;
    /**
     * 有效期
     */
    private Date pastDueTime;
    /**
     * 采购价格
     */
    private Double purchasePrice;
    /**
     * 库存数量
     */
    private Integer inventoryNum;
    /**
     * 备注
     */
    private String memo;
    /**
     * 售价
     */
    private Double sellPrice;
    
	public String getDistributorId() {
		return distributorId;
	}
	public void setDistributorId(String distributorId) {
		this.distributorId = distributorId;
	}
	/**
	 * The name is stored apart from distributorId, and nothing here keeps the two in agreement.
	 */
	public String getDistributorName() {
		return distributorName;
	}
	public void setDistributorName(String distributorName) {
		this.distributorName = distributorName;
	}
	public String getInventoryName() {
		return inventoryName;
	}
	public void setInventoryName(String inventoryName) {
		this.inventoryName = inventoryName;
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
	public ProfessionTypeEnum getProfessionType() {
		return professionType;
	}
	public void setProfessionType(ProfessionTypeEnum professionType) {
		this.professionType = professionType;
	}
	public String getProductTypeCode() {
		return productTypeCode;
	}
	public void setProductTypeCode(String productTypeCode) {
		this.productTypeCode = productTypeCode;
	}
	public String getUnitCode() {
		return unitCode;
	}
	public void setUnitCode(String unitCode) {
		this.unitCode = unitCode;
	}
	public String getSpecification() {
		return specification;
	}
	public void setSpecification(String specification) {
		this.specification = specification;
	}
	/**
	 * Hands out the stored Date itself, so a caller that mutates it also changes this row's
	 * expiry.
	 */
	public Date getPastDueTime() {
		return pastDueTime;
	}
	public void setPastDueTime(Date pastDueTime) {
		this.pastDueTime = pastDueTime;
	}
	public Double getPurchasePrice() {
		return purchasePrice;
	}
	public void setPurchasePrice(Double purchasePrice) {
		this.purchasePrice = purchasePrice;
	}
	/**
	 * Integer, so an empty count stays null; unboxing it into an int would throw
	 * NullPointerException.
	 */
	public Integer getInventoryNum() {
		return inventoryNum;
	}
	public void setInventoryNum(Integer inventoryNum) {
		this.inventoryNum = inventoryNum;
	}
	public String getMemo() {
		return memo;
	}
	public void setMemo(String memo) {
		this.memo = memo;
	}
	/**
	 * The sell price sits beside purchasePrice with no check between them, so a sell price below
	 * cost is accepted.
	 */
	public Double getSellPrice() {
		return sellPrice;
	}
	public void setSellPrice(Double sellPrice) {
		this.sellPrice = sellPrice;
	}
    
	
	
}
