/*
 * Fetches a month's passenger-flow statistics: setMonthDate supplies the month, then doExecute
 * looks up MonthStatService over HttpRPC and returns its PassengerFlowInfo, letting
 * HttpRPCException propagate. buildDemo fills a PassengerFlowInfo with random counts instead and
 * makes no network call.
 */
package com.altarex.shop.client.agent.stat;

import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.model.stat.PassengerFlowInfo;
import com.altarex.shop.common.rpc.stat.MonthStatService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.Date;

public class StatPassengerFlowByMonthAgent extends AbstractAgent<PassengerFlowInfo> {

	/**
	 * Read by doExecute; if setMonthDate was never called, null is sent to the service.
	 */
	private Date monthDate;
	
	@Override
	protected PassengerFlowInfo doExecute() throws HttpRPCException {
		MonthStatService service = HttpRPC.getService(MonthStatService.class, 
				 ClientContext.getJk2cloudServerRPCURL());
		return service.getPassengerFlowInfoByMonth(monthDate);
	}
	
	public void setMonthDate(Date monthDate) {
		this.monthDate = monthDate;
	}
	
	/**
	 * 建造模拟数据，用于产品演示
	 */
	private PassengerFlowInfo buildDemo() {
		PassengerFlowInfo info = new PassengerFlowInfo();
		// Each (int)(Math.random() * 100) truncates a value in [0, 100), so every count is 0 to
		// 99; e.g. 0.734 * 100 = 73.4 becomes 73.
		info.setSettlementTime((int)(Math.random() * 100));
		info.setLastMonthSettlementTime((int)(Math.random() * 100));
		info.setMemberTime((int)(Math.random() * 100));
		info.setLastMonthMemberTime((int)(Math.random() * 100));
		info.setCustomerCount((int)(Math.random() * 100));
		info.setLastMonthCustomerCount((int)(Math.random() * 100));
		info.setNonMemberTime((int)(Math.random() * 100));
		info.setMemberCount((int)(Math.random() * 100));
		return info;
	}

}
