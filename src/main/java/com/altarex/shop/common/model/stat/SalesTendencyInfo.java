/*
 * Holds two time series keyed by Date: a settlement breakdown object per date and a recharge
 * amount per date. Both are stored and returned by reference.
 */
package com.altarex.shop.common.model.stat;

import com.altarex.common.model.stat.SettlementAmountByType;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

/** 
 * @Description 销售走势情况
 *
 */

public class SalesTendencyInfo implements Serializable {

	private static final long serialVersionUID = -8560991969672183236L;
	
	/** 时间->结账情况映射 */
	private Map<Date, SettlementAmountByType> settlementAmountMap;
	
	/** 时间->预存款映射 */
	private Map<Date, Double> rechargeAmountMap;

	/**
	 * Date keys compare by millisecond value, so a lookup with a different time on the same day
	 * misses. A missing date yields null, not an empty breakdown.
	 */
	public Map<Date, SettlementAmountByType> getSettlementAmountMap() {
		return settlementAmountMap;
	}

	public void setSettlementAmountMap(
			Map<Date, SettlementAmountByType> settlementAmountMap) {
		this.settlementAmountMap = settlementAmountMap;
	}

	public Map<Date, Double> getRechargeAmountMap() {
		return rechargeAmountMap;
	}

	public void setRechargeAmountMap(Map<Date, Double> rechargeAmountMap) {
		this.rechargeAmountMap = rechargeAmountMap;
	}
	
	
	

}
