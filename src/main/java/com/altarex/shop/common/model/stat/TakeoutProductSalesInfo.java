/*
 * Holds two takeout product lists, by amount and by settlement count, each stored and returned by
 * reference and null until set.
 */
package com.altarex.shop.common.model.stat;

import com.altarex.common.model.stat.StatItemWrap;

import java.io.Serializable;
import java.util.List;

/** 
 * @Description 外卖产品销售统计信息
 *
 */

public class TakeoutProductSalesInfo implements Serializable {

	private static final long serialVersionUID = 5707602703548957668L;
	
	/** 产品业绩top信息 */
	private List<StatItemWrap> takeOutPracticalTop;
	
	/** 销售笔数top信息 */
	private List<StatItemWrap> takeOutSettlementCountTop;

	/**
	 * Returns the list itself, not a copy; nothing here orders or caps it, so any ranking must
	 * already be in place when the setter receives it.
	 */
	public List<StatItemWrap> getTakeOutPracticalTop() {
		return takeOutPracticalTop;
	}

	public void setTakeOutPracticalTop(List<StatItemWrap> takeOutPracticalTop) {
		this.takeOutPracticalTop = takeOutPracticalTop;
	}

	public List<StatItemWrap> getTakeOutSettlementCountTop() {
		return takeOutSettlementCountTop;
	}

	public void setTakeOutSettlementCountTop(
			List<StatItemWrap> takeOutSettlementCountTop) {
		this.takeOutSettlementCountTop = takeOutSettlementCountTop;
	}
	
}
