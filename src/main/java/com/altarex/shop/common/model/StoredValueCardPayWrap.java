/*
 * Serializable bean recording how one stored-value card payment is split between the cash amount
 * and the present amount, plus an optional discount ID and the cashier's job number used only for
 * ticket printing.
 */
package com.altarex.shop.common.model;

import java.io.Serializable;

/**
 * 消费时用于储值卡支付的包装类
 *
 */
public class StoredValueCardPayWrap implements Serializable {

	private static final long serialVersionUID = -4800019089527389554L;

	// 完成使用储值卡消费后，若用于一个CustomerConsumptionModifyPayStep步骤
	// 如果没有消费赠金，该值则为空
	private String customerDiscountID;
	
	// 使用现金消费的额度
	private double useCashAmount;
	// 使用赠送消费的额度
	private double usePresentAmount;
	
	// 当前收银员jobNumber，仅仅用于打印标签小票，无业务意义
	private String curEmpJobNumber;

	
	
	/**
	 * Returned as stored, with no default; callers must handle null.
	 */
	public String getCustomerDiscountID() {
		return customerDiscountID;
	}

	public void setCustomerDiscountID(String customerDiscountID) {
		this.customerDiscountID = customerDiscountID;
	}

	/**
	 * Both amounts are primitive doubles that default to 0, so a freshly created wrap reports no
	 * card usage until set; being binary doubles, sums such as 0.1 plus 0.2 don't come out exactly
	 * 0.3.
	 */
	public double getUseCashAmount() {
		return useCashAmount;
	}

	public void setUseCashAmount(double useCashAmount) {
		this.useCashAmount = useCashAmount;
	}

	public double getUsePresentAmount() {
		return usePresentAmount;
	}

	public void setUsePresentAmount(double usePresentAmount) {
		this.usePresentAmount = usePresentAmount;
	}

	public String getCurEmpJobNumber() {
		return curEmpJobNumber;
	}

	public void setCurEmpJobNumber(String curEmpJobNumber) {
		this.curEmpJobNumber = curEmpJobNumber;
	}
	
	
}
