/*
 * Holds member statistics as lists and maps that a caller fills and reads. These are two lists of
 * the same activity entry type, a recharge range list, an age list, a String-keyed count map and
 * an Integer-keyed count map. Each is stored and returned by reference without copying and is null
 * until set.
 */
package com.altarex.shop.common.model.stat;

import com.altarex.common.model.stat.MemberAgeWrap;
import com.altarex.common.model.stat.MemberPreStoreByActivity;
import com.altarex.common.model.stat.MemberRechargeRange;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/** 
 * @Description 会员结账情况概述统计信息
 *
 */

public class MemberSettlementStatInfo implements Serializable {
	
	/**
	 * Fixed serialization id; every list element and map held here must be serializable whenever
	 * present, or serializing this class fails.
	 */
	private static final long serialVersionUID = -6715316400131611861L;
	
	/** 按类型统计会员办理项目的选择情况 */
	private List<MemberPreStoreByActivity> memberPreStoreByActivityList;
	
	/** 会员开卡余额分布图 */
	private List<MemberRechargeRange> memberRechargeRangeList;
	
	/** 会员活动参与度 */
	private List<MemberPreStoreByActivity> memberActivity;
	
	/** 会员性别占比 */
	private Map<String , Integer> sexStatMap;
	
	/** 会员年龄占比 */
	private List<MemberAgeWrap> ageStatList;
	
	/** 会员结账单笔数统计 */
	private Map<Integer , Integer> memberSettlementCountByTimeMap;

	public List<MemberPreStoreByActivity> getMemberPreStoreByActivityList() {
		return memberPreStoreByActivityList;
	}

	public void setMemberPreStoreByActivityList(
			List<MemberPreStoreByActivity> memberPreStoreByActivityList) {
		this.memberPreStoreByActivityList = memberPreStoreByActivityList;
	}

	public List<MemberRechargeRange> getMemberRechargeRangeList() {
		return memberRechargeRangeList;
	}

	public void setMemberRechargeRangeList(
			List<MemberRechargeRange> memberRechargeRangeList) {
		this.memberRechargeRangeList = memberRechargeRangeList;
	}

	/**
	 * memberActivity shares its element type with memberPreStoreByActivityList, but the two are
	 * separate fields; setting one leaves the other untouched.
	 */
	public List<MemberPreStoreByActivity> getMemberActivity() {
		return memberActivity;
	}

	public void setMemberActivity(List<MemberPreStoreByActivity> memberActivity) {
		this.memberActivity = memberActivity;
	}

	public List<MemberAgeWrap> getAgeStatList() {
		return ageStatList;
	}

	public void setAgeStatList(List<MemberAgeWrap> ageStatList) {
		this.ageStatList = ageStatList;
	}

	/**
	 * Values are boxed Integer, so unboxing the result of get for an absent key throws
	 * NullPointerException. Use getOrDefault or containsKey, because a missing key means no entry
	 * rather than zero.
	 */
	public Map<String, Integer> getSexStatMap() {
		return sexStatMap;
	}

	public void setSexStatMap(Map<String, Integer> sexStatMap) {
		this.sexStatMap = sexStatMap;
	}

	/**
	 * Both key and value are boxed Integer, so the same rule holds: get on an absent key returns
	 * null, and assigning it to an int throws NullPointerException.
	 */
	public Map<Integer, Integer> getMemberSettlementCountByTimeMap() {
		return memberSettlementCountByTimeMap;
	}

	public void setMemberSettlementCountByTimeMap(
			Map<Integer, Integer> memberSettlementCountByTimeMap) {
		this.memberSettlementCountByTimeMap = memberSettlementCountByTimeMap;
	}
}
