/*
 * Serializable holder for one commission setting row. It carries the position and consumption ids
 * the setting applies to, the setting type, product prices and distributor, and the commission's
 * method, base, value and bounds. It has no logic beyond plain field access and a toString that
 * yields only the name, so any rule about these values is kept by the code that fills and reads
 * it. Fields may be set in any order, and object fields left unset stay null.
 */
package com.altarex.shop.common.model;

import com.altarex.common.enums.PositionScaleTypeEnum;
import com.altarex.common.enums.ScaleBasicEnum;
import com.altarex.common.enums.ScaleMethodEnum;

import java.io.Serializable;
import java.util.Date;

public class PositionScaleWrap implements Serializable {

	/**
	 * Fixed serialization id, so instances serialized earlier can still load after compatible
	 * field changes.
	 */
	private static final long serialVersionUID = -5659441148438727008L;
	
	/**
	 * One-character separator string made public so other code can share it; nothing in this class
	 * reads it.
	 */
	public static final String DEFAULT_NEW_NAME_SPLIT = "\u007e";
	
	/**
	 *岗位Id
	 */
	private String positionId;

    /**
     *消费类型Id
     */
    private String consumptionId;
    
    /**
     * 提成设置类型
     */
    private PositionScaleTypeEnum type;
    
    /**
     * 产品/职位 名称
     */
    private String name;
    
    /**
     * 采购价格
     */
    private Double purchasePrice;
    
    /**
     * 售价
     */
    private Double sellPrice;
	
	/**
	 * 经销商
	 */
	private String distributor;
    
    /**
     * 提成 统计方式
     */
    private ScaleMethodEnum scaleMethod;
    
    /**
     * 提成基础
     */
    private ScaleBasicEnum scaleBasic;
    
    /**
     * 提成数值
     */
    private Double scaleNum;
    
    /**
     * 最小值
     */
    private Double minAmount;
    
    /**
     * 最大值
     */
    private Double maxAmount;

    /**
     * 最新编辑时间
     */
    private Date latestModifyTime;
    
	public String getPositionId() {
		return positionId;
	}

	public void setPositionId(String positionId) {
		this.positionId = positionId;
	}

	public String getConsumptionId() {
		return consumptionId;
	}

	public void setConsumptionId(String consumptionId) {
		this.consumptionId = consumptionId;
	}

	public PositionScaleTypeEnum getType() {
		return type;
	}

	public void setType(PositionScaleTypeEnum type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ScaleMethodEnum getScaleMethod() {
		return scaleMethod;
	}

	public void setScaleMethod(ScaleMethodEnum scaleMethod) {
		this.scaleMethod = scaleMethod;
	}

	public ScaleBasicEnum getScaleBasic() {
		return scaleBasic;
	}

	public void setScaleBasic(ScaleBasicEnum scaleBasic) {
		this.scaleBasic = scaleBasic;
	}

	public Double getScaleNum() {
		return scaleNum;
	}

	public void setScaleNum(Double scaleNum) {
		this.scaleNum = scaleNum;
	}

	/**
	 * Neither this getter nor any setter compares the bounds, so minAmount may exceed maxAmount
	 * and either may be null.
	 */
	public Double getMinAmount() {
		return minAmount;
	}

	public void setMinAmount(Double minAmount) {
		this.minAmount = minAmount;
	}

	public Double getMaxAmount() {
		return maxAmount;
	}

	public void setMaxAmount(Double maxAmount) {
		this.maxAmount = maxAmount;
	}

	public Double getPurchasePrice() {
		return purchasePrice;
	}

	public void setPurchasePrice(Double purchasePrice) {
		this.purchasePrice = purchasePrice;
	}

	public Double getSellPrice() {
		return sellPrice;
	}

	public void setSellPrice(Double sellPrice) {
		this.sellPrice = sellPrice;
	}

	public String getDistributor() {
		return distributor;
	}

	public void setDistributor(String distributor) {
		this.distributor = distributor;
	}

	/**
	 * Returns the stored Date object itself rather than a copy, so mutating it elsewhere also
	 * changes this record's time.
	 */
	public Date getLatestModifyTime() {
		return latestModifyTime;
	}

	public void setLatestModifyTime(Date latestModifyTime) {
		this.latestModifyTime = latestModifyTime;
	}

	/**
	 * Shows only the name, for example in lists or logs; if name was never set this returns null
	 * rather than text.
	 */
	@Override
	public String toString() {
		return name;
	}
	
}
