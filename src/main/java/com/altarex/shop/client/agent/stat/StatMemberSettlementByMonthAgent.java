/*
 * Fetches one month's member settlement statistics over HTTP RPC from the server address held by
 * ClientContext. setMonthDate stores the month, and doExecute later sends it, so the setter must
 * run before execution; an unset month stays null. buildDemo builds an offline sample with random
 * values: pre-store amounts and counts per activity type, counts per recharge range and age range,
 * counts by sex and settlement counts by hour.
 */
package com.altarex.shop.client.agent.stat;

import com.altarex.common.enums.stat.AgeRangeEnum;
import com.altarex.common.enums.stat.CustomerActivityType;
import com.altarex.common.enums.stat.RechargeRangeEnum;
import com.altarex.common.model.stat.MemberAgeWrap;
import com.altarex.common.model.stat.MemberPreStoreByActivity;
import com.altarex.common.model.stat.MemberRechargeRange;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.model.stat.MemberSettlementStatInfo;
import com.altarex.shop.common.rpc.stat.MonthStatService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads member settlement statistics for the month given to setMonthDate.
 */
public class StatMemberSettlementByMonthAgent extends AbstractAgent<MemberSettlementStatInfo> {
	
	/**
	 * Read only by doExecute; buildDemo does not use it.
	 */
	private Date monthDate;

	@Override
	protected MemberSettlementStatInfo doExecute() throws HttpRPCException {
		// The server URL is read from ClientContext on every execution rather than kept in a
		// field.
		MonthStatService service = HttpRPC.getService(MonthStatService.class, ClientContext.getJk2cloudServerRPCURL());
		// Whatever object the server returns is handed back as is, with no client-side filtering.
		return service.getMemberSettlementStatInfoByMonth(monthDate);
	}

	public void setMonthDate(Date monthDate) {
		this.monthDate = monthDate;
	}

	/**
	 * Each enum-driven list gets one entry per constant, in declaration order. Adding a constant
	 * adds an entry.
	 */
	private MemberSettlementStatInfo buildDemo() {
		MemberSettlementStatInfo memberSettlementStatInfo = new MemberSettlementStatInfo();
		
		List<MemberPreStoreByActivity> memberPreStoreByActivityList = new ArrayList<MemberPreStoreByActivity>();
		List<MemberRechargeRange> memberRechargeRangeList = new ArrayList<MemberRechargeRange>();
		List<MemberPreStoreByActivity> memberActivity = new ArrayList<MemberPreStoreByActivity>();
		Map<String, Integer> sexStatMap = new HashMap<String, Integer>();
		List<MemberAgeWrap> ageStatList = new ArrayList<MemberAgeWrap>();
		// Keys are hours of the day. Like sexStatMap, this HashMap has no defined iteration order.
		Map<Integer, Integer> memberSettlementCountByTimeMap = new HashMap<Integer, Integer>();

		for (CustomerActivityType type : CustomerActivityType.values()) {
			MemberPreStoreByActivity memberPreStoreByActivity = new MemberPreStoreByActivity();
			memberPreStoreByActivity.setActivityType(type);
			// Amounts keep fractions and fall in [0, 5000).
			memberPreStoreByActivity.setValue(Math.random() * 5000d);
			memberPreStoreByActivityList.add(memberPreStoreByActivity);
		}
		
		for (RechargeRangeEnum rangeType : RechargeRangeEnum.values()) {
			MemberRechargeRange range = new MemberRechargeRange();
			range.setRechargeRange(rangeType);
			// The truncating cast gives whole counts from 0 to 99, the same range used by every
			// count below.
			range.setCount((int)(Math.random() * 100));
			memberRechargeRangeList.add(range);
		}
		
		// memberActivity reuses the pre-store wrapper, but its values are whole counts from 0 to
		// 99, not amounts.
		for (CustomerActivityType type : CustomerActivityType.values()) {
			MemberPreStoreByActivity memberPreStoreByActivity = new MemberPreStoreByActivity();
			memberPreStoreByActivity.setActivityType(type);
			memberPreStoreByActivity.setValue((int)(Math.random() * 100));
			memberActivity.add(memberPreStoreByActivity);
		}
		
		// Sex keys are the strings "1", "0" and "-1". A HashMap keeps no insertion order, so
		// readers must look them up by key.
		sexStatMap.put("1", (int)(Math.random() * 100));
		sexStatMap.put("0", (int)(Math.random() * 100));
		sexStatMap.put("-1", (int)(Math.random() * 100));
		
		// The age list follows the same one-entry-per-constant rule as the activity and recharge
		// lists.
		for (AgeRangeEnum range : AgeRangeEnum.values()) {
			MemberAgeWrap wrap = new MemberAgeWrap();
			wrap.setAgeRange(range);
			wrap.setCount((int)(Math.random() * 100));
			ageStatList.add(wrap);
		}
		
		// Covers hours 8 through 22 (15 entries), because the bound 23 is exclusive.
		for (int i = 8; i < 23; i++) {
			memberSettlementCountByTimeMap.put(i, (int)(Math.random() * 100));
		}
		
		// Both CustomerActivityType lists iterate values() in the same order, so the entry at each
		// index refers to the same activity type in both lists.
		memberSettlementStatInfo.setMemberPreStoreByActivityList(memberPreStoreByActivityList);
		memberSettlementStatInfo.setMemberRechargeRangeList(memberRechargeRangeList);
		memberSettlementStatInfo.setMemberActivity(memberActivity);
		memberSettlementStatInfo.setSexStatMap(sexStatMap);
		memberSettlementStatInfo.setAgeStatList(ageStatList);
		memberSettlementStatInfo.setMemberSettlementCountByTimeMap(memberSettlementCountByTimeMap);
		
		return memberSettlementStatInfo;
	}
}
