/*
 * Holds customer flow figures as int fields that are set and read individually. Five figures have
 * a last-month partner, while nonMemberTime and memberCount have none. Nothing here derives one
 * figure from another, and every field is zero until its setter runs.
 */
package com.altarex.shop.common.model.stat;

import java.io.Serializable;

/** 
 * @Description 客流量概况统计信息
 *
 */

public class PassengerFlowInfo implements Serializable {

	/**
	 * Fixed serialization id; changing it breaks deserialization of earlier serialized instances.
	 */
	private static final long serialVersionUID = -8615819166905579253L;
	
	/** 结账单笔数 */
	private int settlementTime;
	
	/** 上月结账单笔数 */
	private int lastMonthSettlementTime;
	
	/** 会员客流量 */
	private int memberTime;
	
	/** 上月会员客流量 */
	private int lastMonthMemberTime;
	
	/** 顾客总数 */
	private int customerCount;
	
	/** 上月顾客总数 */
	private int lastMonthCustomerCount;
	
	/** 非会员客流量 */
	private int nonMemberTime;
	
	/** 会员总数 */
	private int memberCount;
	
	/** 新增会员数 */
	private int addMemberCount;
	
	/** 上月新增会员数 */
	private int lastAddMemberCount;
	
	/** 新增非会员客流量 */
	private int addNonMemberTime;
	
	/** 上月新增非会员客流量 */
	private int lastAddNonMemberTime;

	public int getSettlementTime() {
		return settlementTime;
	}

	public void setSettlementTime(int settlementTime) {
		this.settlementTime = settlementTime;
	}

	public int getLastMonthSettlementTime() {
		return lastMonthSettlementTime;
	}

	public void setLastMonthSettlementTime(int lastMonthSettlementTime) {
		this.lastMonthSettlementTime = lastMonthSettlementTime;
	}

	public int getMemberTime() {
		return memberTime;
	}

	public void setMemberTime(int memberTime) {
		this.memberTime = memberTime;
	}

	public int getLastMonthMemberTime() {
		return lastMonthMemberTime;
	}

	public void setLastMonthMemberTime(int lastMonthMemberTime) {
		this.lastMonthMemberTime = lastMonthMemberTime;
	}

	/**
	 * customerCount is set on its own. If a caller sets memberTime 30 and nonMemberTime 20,
	 * customerCount stays at whatever was set, 0 by default, rather than becoming 50.
	 */
	public int getCustomerCount() {
		return customerCount;
	}

	public void setCustomerCount(int customerCount) {
		this.customerCount = customerCount;
	}

	public int getLastMonthCustomerCount() {
		return lastMonthCustomerCount;
	}

	public void setLastMonthCustomerCount(int lastMonthCustomerCount) {
		this.lastMonthCustomerCount = lastMonthCustomerCount;
	}

	/**
	 * nonMemberTime has no last-month partner, unlike the new non-member figure below it.
	 */
	public int getNonMemberTime() {
		return nonMemberTime;
	}

	public void setNonMemberTime(int nonMemberTime) {
		this.nonMemberTime = nonMemberTime;
	}

	public int getMemberCount() {
		return memberCount;
	}

	public void setMemberCount(int memberCount) {
		this.memberCount = memberCount;
	}

	public int getAddMemberCount() {
		return addMemberCount;
	}

	public void setAddMemberCount(int addMemberCount) {
		this.addMemberCount = addMemberCount;
	}

	/**
	 * The last-month new-count fields are named lastAdd rather than lastMonth, so their accessors
	 * are getLastAddMemberCount and getLastAddNonMemberTime.
	 */
	public int getLastAddMemberCount() {
		return lastAddMemberCount;
	}

	public void setLastAddMemberCount(int lastAddMemberCount) {
		this.lastAddMemberCount = lastAddMemberCount;
	}

	public int getAddNonMemberTime() {
		return addNonMemberTime;
	}

	public void setAddNonMemberTime(int addNonMemberTime) {
		this.addNonMemberTime = addNonMemberTime;
	}

	public int getLastAddNonMemberTime() {
		return lastAddNonMemberTime;
	}

	public void setLastAddNonMemberTime(int lastAddNonMemberTime) {
		this.lastAddNonMemberTime = lastAddNonMemberTime;
	}
	
}
