/*
 * Fetches a month's member wallet figures from the remote MonthStatService, forwarding the
 * monthDate set by setMonthDate through an HttpRPC proxy. buildDemo builds two date-keyed series
 * of random amounts anchored to the current time.
 */
package com.altarex.shop.client.agent.stat;

import com.altarex.common.util.DateUtil;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.model.stat.MemberWalletInfo;
import com.altarex.shop.common.rpc.stat.MonthStatService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class StatMemberWalletByMonthAgent extends AbstractAgent<MemberWalletInfo> {
	
	private Date monthDate;

	@Override
	protected MemberWalletInfo doExecute() throws HttpRPCException {
		MonthStatService service = HttpRPC.getService(MonthStatService.class, ClientContext.getJk2cloudServerRPCURL());
		return service.getMemberWalletInfoByMonth(monthDate);
	}

	public void setMonthDate(Date monthDate) {
		this.monthDate = monthDate;
	}

	private MemberWalletInfo buildDemo() {
		// Overwrites monthDate with the current time. A later doExecute on the same instance would
		// then send that date.
		monthDate = new Date();
		MemberWalletInfo info = new MemberWalletInfo();
		Map<Date, Double> memberWalletExpendAmount = new LinkedHashMap<Date, Double>();
		Map<Date, Double> memberNewWalletAmount = new LinkedHashMap<Date, Double>();
		// Offsets run from 0 down to -12, so each map holds thirteen keys, newest offset first in
		// insertion order. Amounts fall in [0, 5000).
		for (int i = 0; i <= 12; i++) {
			Date month = DateUtil.addMonth2Date(monthDate, -i);
			memberWalletExpendAmount.put(month, Math.random() * 5000d);
		}
		for (int i = 0; i <= 12; i++) {
			Date month = DateUtil.addMonth2Date(monthDate, -i);
			memberNewWalletAmount.put(month, Math.random() * 5000d);
		}
		info.setMemberWalletExpendAmount(memberWalletExpendAmount);
		info.setMemberNewWalletAmount(memberNewWalletAmount);
		return info;
	}
}
