/*
 * Loads a month's customer growth figures from the remote MonthStatService. It passes the
 * monthDate set by setMonthDate to an HttpRPC proxy at ClientContext's server URL, so the setter
 * must run first. buildDemo instead fills two date-keyed series with random counts.
 */
package com.altarex.shop.client.agent.stat;

import com.altarex.common.util.DateUtil;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.model.stat.CustomerIncreaseInfo;
import com.altarex.shop.common.rpc.stat.MonthStatService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class StatCustomerIncreaseByMonthAgent extends AbstractAgent<CustomerIncreaseInfo> {
	
	private Date monthDate;

	@Override
	protected CustomerIncreaseInfo doExecute() throws HttpRPCException {
		MonthStatService service = HttpRPC.getService(MonthStatService.class, ClientContext.getJk2cloudServerRPCURL());
		return service.getCustomerIncreaseInfoByMonth(monthDate);
	}

	public void setMonthDate(Date monthDate) {
		this.monthDate = monthDate;
	}

	private CustomerIncreaseInfo buildDemo() {
		// Replaces the monthDate field with the current time, so both series are anchored to now.
		// A later doExecute on this instance would query that date.
		monthDate = new Date();
		CustomerIncreaseInfo info = new CustomerIncreaseInfo();
		Map<Date, Integer> newMemberCount = new LinkedHashMap<Date, Integer>();
		Map<Date, Integer> nonMemberTime = new LinkedHashMap<Date, Integer>();
		// Offsets run from -11 up to 0, so each LinkedHashMap holds twelve keys in insertion
		// order, oldest offset first. Each count is an int from 0 to 499.
		for (int i = 11; i >= 0; i--) {
			Date month = DateUtil.addMonth2Date(monthDate, -i);
			newMemberCount.put(month, (int)(Math.random() * 500));
		}
		for (int i = 11; i >= 0; i--) {
			Date month = DateUtil.addMonth2Date(monthDate, -i);
			nonMemberTime.put(month, (int)(Math.random() * 500));
		}
		info.setNewMemberCount(newMemberCount);
		info.setNonMemberTime(nonMemberTime);
		return info;
	}
}
