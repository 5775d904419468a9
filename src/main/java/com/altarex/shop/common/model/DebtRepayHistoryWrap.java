/*
 * Serializable page of debt repayment history: latestRecords holds DebtRepayHistory entries,
 * totalCount an overall count, and debtPrice a boxed amount that stays null until set.
 */
package com.altarex.shop.common.model;

import com.altarex.common.pojo.DebtRepayHistory;

import java.io.Serializable;
import java.util.List;

/**
 * 欠款偿还管理
 */
public class DebtRepayHistoryWrap implements Serializable {

	private static final long serialVersionUID = -8791758969050639146L;

	// 总记录数
	private int totalCount;
	// 欠款偿还信息
	private List<DebtRepayHistory> latestRecords;
	/**
	 * A Double rather than a double, so an unset value is null, and unboxing it in arithmetic
	 * throws NullPointerException.
	 */
	private Double debtPrice;

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public List<DebtRepayHistory> getLatestRecords() {
		return latestRecords;
	}

	public void setLatestRecords(List<DebtRepayHistory> latestRecords) {
		this.latestRecords = latestRecords;
	}

	public Double getDebtPrice() {
		return debtPrice;
	}

	public void setDebtPrice(Double debtPrice) {
		this.debtPrice = debtPrice;
	}

}
