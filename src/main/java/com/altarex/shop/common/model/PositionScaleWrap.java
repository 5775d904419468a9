/*
 * Serializable bean carrying one commission rule for a position together with the item it applies
 * to: type, name, prices and distributor. Which scale fields matter depends on scaleMethod, but
 * nothing here checks that the right ones are set or that minAmount is at most maxAmount. Every
 * getter returns its field directly, and toString yields only the name.
 */
package com.altarex.shop.common.model;

import com.altarex.common.enums.PositionScaleTypeEnum;
import com.altarex.common.enums.ScaleBasicEnum;
import com.altarex.common.enums.ScaleMethodEnum;

import java.io.Serializable;
import java.util.Date;

/**
 * 用于员工提成包装的各种形式的对象
 *
 */
public class PositionScaleWrap implements Serializable {

	/**
	 * A fixed serialVersionUID keeps previously serialized instances readable after compatible
	 * field changes, instead of letting the JVM derive a new ID.
	 */
	private static final long serialVersionUID = -5659441148438727008L;

	public static final String DEFAULT_NEW_NAME_SPLIT = "~";
	
	private String positionId;
	// 若不为空则是传递了消费项目的提成或者商品的提成
	private String consumptionId;
	
	private PositionScaleTypeEnum type;
	private String name;
	// 采购价格
	private Double purchasePrice;
	// 销售价格 如为增项则销售价格为服务项目或者消费项目的销售价
	private Double sellPrice;
	// 供应商
	private String distributor;
	
	private ScaleMethodEnum scaleMethod;
	private ScaleBasicEnum scaleBasic;
	// 若提成方式为：销售价格，以百分比的形式乘算 提成金额 浮动提成基数，即员工数量
	private Double scaleNum;
	// 若提成方式为：低于一定价格，按低于价格的百分比乘算 固定提成基数，即价格作为封顶金额
	private double fixedScaleNum;
	// 若提成方式为：区间提成金额范围的最小区间金额
	private Double minAmount;
	// 若提成方式为：区间提成 金额范围的最大区间金额
	private Double maxAmount;
	
	/**
	 * Date is mutable, and the getter and setter hand over the same instance, so a caller that
	 * changes the returned Date changes this object's timestamp too.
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
	/**
	 * This getter returns a boxed Double that is null when unset; assigning it to a primitive
	 * double then throws NullPointerException, so check it first.
	 */
	public Double getScaleNum() {
		return scaleNum;
	}
	public void setScaleNum(Double scaleNum) {
		this.scaleNum = scaleNum;
	}
	/**
	 * Unlike the Double amounts, this is a primitive double: when never set it reads 0 rather than
	 * null, so a zero cap can't be told apart from no cap.
	 */
	public double getFixedScaleNum() {
		return fixedScaleNum;
	}
	public void setFixedScaleNum(double fixedScaleNum) {
		this.fixedScaleNum = fixedScaleNum;
	}
	/**
	 * minAmount and maxAmount are both boxed and stay null unless set, so rules that don't use a
	 * range leave them null.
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
	public Date getLatestModifyTime() {
		return latestModifyTime;
	}
	public void setLatestModifyTime(Date latestModifyTime) {
		this.latestModifyTime = latestModifyTime;
	}
	/**
	 * Returns only the name, so lists or combo boxes that render this object show the name; if
	 * name is unset, string concatenation produces the text null.
	 */
	@Override
	public String toString() {
		return name;
	}
	
	
}
