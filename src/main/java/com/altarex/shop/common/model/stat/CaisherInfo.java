/*
 * Holds one finance statistics result as independent mutable fields that a caller fills through
 * setters and reads back through getters. No method computes a value or checks one field against
 * another. Seven figures have a lastMonth partner field. The cash, present, expend-cash,
 * expend-present, new-cash and new-present figures and the settlement breakdown have none. Every
 * numeric field starts at zero and the breakdown at null until its setter runs, so a reader cannot
 * tell an unset figure from a real zero.
 */
package com.altarex.shop.common.model.stat;

import com.altarex.common.model.stat.SettlementAmountByType;

import java.io.Serializable;

/** 
 * @Description 财务统计结果
 *
 */

public class CaisherInfo implements Serializable {

	/**
	 * Fixed serialization id: changing it makes previously serialized instances fail to
	 * deserialize with InvalidClassException. Adding or removing fields under the same id is
	 * tolerated, and fields absent from the stream are left at their defaults.
	 */
	private static final long serialVersionUID = 1937345588466566179L;
	
	/** 应收金额 */
	private double shouldAmount;
	
	/** 上月应收金额 */
	private double lastMonthShouldAmount;
	
	/** 实收金额 */
	private double practicalAmount;
	
	/** 上月实收金额 */
	private double lastMonthPracticalAmount;
	
	/** 结账笔数 */
	private int settlementCount;
	
	/** 上月结账笔数 */
	private int lastMonthSettlementCount;
	
	/** 预存款 */
	private double preStoreAmount;
	
	/** 重金 */
	private double cashAmount;

	/** 赠金 */
	private double presentAmount;
	
	/** 上月预存款 */
	private double lastMonthPreStoreAmount;
	
	/** 消耗预存款 */
	private double expendPreStoreAmount;
	
	/** 消耗重金 */
	private double expendCashAmount;
	
	/** 消耗赠金 */
	private double expendPresentAmount;
	
	/** 上月消耗预存款 */
	private double lastMonthExpendPreStoreAmount;
	
	/** 新增预存款 */
	private double newPreStoreAmount;
	
	/** 新增重金 */
	private double newCashAmount;
	
	/**新增赠金*/
	private double newPresentAmount;
	
	/** 上月新增预存款 */
	private double lastMonthNewPreStoreAmount;
	
	/** 剩余欠款 */
	private double debtAmount;
	
	/** 上月剩余欠款 */
	private double lastMonthDebtAmount;
	
	/** 结账方式统计 */
	private SettlementAmountByType settlementAmountByType;

	/**
	 * Amounts are doubles, so totals built by adding them carry binary rounding (0.1 + 0.2 yields
	 * 0.30000000000000004). Round before display and compare with a tolerance rather than ==.
	 */
	public double getShouldAmount() {
		return shouldAmount;
	}

	public void setShouldAmount(double shouldAmount) {
		this.shouldAmount = shouldAmount;
	}

	public double getPracticalAmount() {
		return practicalAmount;
	}

	public void setPracticalAmount(double practicalAmount) {
		this.practicalAmount = practicalAmount;
	}

	/**
	 * Counts are plain int and no setter rejects negative values, so the range is whatever the
	 * caller supplies.
	 */
	public int getSettlementCount() {
		return settlementCount;
	}

	public void setSettlementCount(int settlementCount) {
		this.settlementCount = settlementCount;
	}

	public double getPreStoreAmount() {
		return preStoreAmount;
	}

	public void setPreStoreAmount(double preStoreAmount) {
		this.preStoreAmount = preStoreAmount;
	}

	public double getExpendPreStoreAmount() {
		return expendPreStoreAmount;
	}

	public void setExpendPreStoreAmount(double expendPreStoreAmount) {
		this.expendPreStoreAmount = expendPreStoreAmount;
	}

	public double getNewPreStoreAmount() {
		return newPreStoreAmount;
	}

	public void setNewPreStoreAmount(double newPreStoreAmount) {
		this.newPreStoreAmount = newPreStoreAmount;
	}

	public double getDebtAmount() {
		return debtAmount;
	}

	public void setDebtAmount(double debtAmount) {
		this.debtAmount = debtAmount;
	}

	/**
	 * Returns the stored reference itself, so changes made to the returned object show up in this
	 * result; null until the setter runs.
	 */
	public SettlementAmountByType getSettlementAmountByType() {
		return settlementAmountByType;
	}

	/**
	 * Stores the given object without copying and accepts null. For Java serialization of this
	 * class to succeed, the stored object must itself be serializable whenever it is non-null.
	 */
	public void setSettlementAmountByType(
			SettlementAmountByType settlementAmountByType) {
		this.settlementAmountByType = settlementAmountByType;
	}

	/**
	 * Last-month values live in separate fields set independently, and nothing here derives a
	 * month-over-month change. A caller comparing shouldAmount 1200.0 with lastMonthShouldAmount
	 * 1000.0 computes the 200.0 difference itself.
	 */
	public double getLastMonthShouldAmount() {
		return lastMonthShouldAmount;
	}

	public void setLastMonthShouldAmount(double lastMonthShouldAmount) {
		this.lastMonthShouldAmount = lastMonthShouldAmount;
	}

	public double getLastMonthPracticalAmount() {
		return lastMonthPracticalAmount;
	}

	public void setLastMonthPracticalAmount(double lastMonthPracticalAmount) {
		this.lastMonthPracticalAmount = lastMonthPracticalAmount;
	}

	public int getLastMonthSettlementCount() {
		return lastMonthSettlementCount;
	}

	public void setLastMonthSettlementCount(int lastMonthSettlementCount) {
		this.lastMonthSettlementCount = lastMonthSettlementCount;
	}

	public double getLastMonthPreStoreAmount() {
		return lastMonthPreStoreAmount;
	}

	public void setLastMonthPreStoreAmount(double lastMonthPreStoreAmount) {
		this.lastMonthPreStoreAmount = lastMonthPreStoreAmount;
	}

	public double getLastMonthExpendPreStoreAmount() {
		return lastMonthExpendPreStoreAmount;
	}

	public void setLastMonthExpendPreStoreAmount(
			double lastMonthExpendPreStoreAmount) {
		this.lastMonthExpendPreStoreAmount = lastMonthExpendPreStoreAmount;
	}

	public double getLastMonthNewPreStoreAmount() {
		return lastMonthNewPreStoreAmount;
	}

	public void setLastMonthNewPreStoreAmount(double lastMonthNewPreStoreAmount) {
		this.lastMonthNewPreStoreAmount = lastMonthNewPreStoreAmount;
	}

	public double getLastMonthDebtAmount() {
		return lastMonthDebtAmount;
	}

	public void setLastMonthDebtAmount(double lastMonthDebtAmount) {
		this.lastMonthDebtAmount = lastMonthDebtAmount;
	}

	/**
	 * No code here ties cashAmount and presentAmount to preStoreAmount; any sum relationship among
	 * them is kept only by whoever fills the object.
	 */
	public double getCashAmount() {
		return cashAmount;
	}

	public void setCashAmount(double cashAmount) {
		this.cashAmount = cashAmount;
	}
	
	public double getPresentAmount() {
		return presentAmount;
	}

	public void setPresentAmount(double presentAmount) {
		this.presentAmount = presentAmount;
	}

	/**
	 * The expend and new cash/present figures are likewise unchecked against expendPreStoreAmount
	 * and newPreStoreAmount.
	 */
	public double getExpendCashAmount() {
		return expendCashAmount;
	}

	public void setExpendCashAmount(double expendCashAmount) {
		this.expendCashAmount = expendCashAmount;
	}

	public double getExpendPresentAmount() {
		return expendPresentAmount;
	}

	public void setExpendPresentAmount(double expendPresentAmount) {
		this.expendPresentAmount = expendPresentAmount;
	}

	public double getNewCashAmount() {
		return newCashAmount;
	}

	public void setNewCashAmount(double newCashAmount) {
		this.newCashAmount = newCashAmount;
	}

	public double getNewPresentAmount() {
		return newPresentAmount;
	}

	public void setNewPresentAmount(double newPresentAmount) {
		this.newPresentAmount = newPresentAmount;
	}

}
