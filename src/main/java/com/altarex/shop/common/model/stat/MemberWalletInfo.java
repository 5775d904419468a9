/*
 * Carries two per-date money series for member wallets, consumption and new amounts, each a
 * Date-to-Double map stored and returned by reference.
 */
package com.altarex.shop.common.model.stat;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

/** 
 * @Description 会员钱包统计信息
 *
 */

public class MemberWalletInfo implements Serializable {

	private static final long serialVersionUID = 2254860625095966872L;
	
	/** 会员钱包日消耗金额 */
	private Map<Date, Double> memberWalletExpendAmount;
	
	/** 会员钱包日新增金额 */
	private Map<Date, Double> memberNewWalletAmount;

	/**
	 * get on an absent date returns null, and unboxing that to double throws NullPointerException;
	 * Date keys match only on the exact millisecond.
	 */
	public Map<Date, Double> getMemberWalletExpendAmount() {
		return memberWalletExpendAmount;
	}

	public void setMemberWalletExpendAmount(
			Map<Date, Double> memberWalletExpendAmount) {
		this.memberWalletExpendAmount = memberWalletExpendAmount;
	}

	public Map<Date, Double> getMemberNewWalletAmount() {
		return memberNewWalletAmount;
	}

	public void setMemberNewWalletAmount(Map<Date, Double> memberNewWalletAmount) {
		this.memberNewWalletAmount = memberNewWalletAmount;
	}

}
