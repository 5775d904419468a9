/*
 * Fetches the customers with outstanding debt for a month from the remote MonthStatService.
 * monthDate must be set beforehand, because doExecute forwards it unchanged through an HttpRPC
 * proxy. buildDemo produces ten random entries locally.
 */
package com.altarex.shop.client.agent.stat;

import com.altarex.common.model.stat.DebtCustomerInfo;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.stat.MonthStatService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class StatDebtCustomerByMonthAgent extends AbstractAgent<List<DebtCustomerInfo>> {
	
	private Date monthDate;

	@Override
	protected List<DebtCustomerInfo> doExecute() throws HttpRPCException {
		MonthStatService service = HttpRPC.getService(MonthStatService.class, ClientContext.getJk2cloudServerRPCURL());
		return service.getDebtCustomerInfoByMonth(monthDate);
	}

	public void setMonthDate(Date monthDate) {
		this.monthDate = monthDate;
	}

	private List<DebtCustomerInfo> buildDemo() {
		List<DebtCustomerInfo> list = new ArrayList<DebtCustomerInfo>();
		// Each of the ten entries gets a fresh random UUID id and a name made of a fixed prefix
		// plus its index. It also gets a debt amount in [0, 500), a count from 0 to 9, and
		// monthDate as its latest date, which is null if setMonthDate was not called.
		for (int i = 0; i < 10; i++) {
			DebtCustomerInfo info = new DebtCustomerInfo();
			info.setCustomerId(UUID.randomUUID().toString());
			info.setCustomerName("张三" + i);
			info.setDebtAmount(Math.random() * 500d);
			info.setDebtCount((int)(Math.random() * 10));
			info.setLatestDate(monthDate);
			list.add(info);
		}
		return list;
	}
}
