/*
 * Fetches a month's profit statistics, split into service and takeout lists, from MonthStatService
 * over HttpRPC once setMonthDate has supplied the month. buildDemo produces a random
 * ProfitStatInfo of the same shape without any network call.
 */
package com.altarex.shop.client.agent.stat;

import com.altarex.common.model.stat.StatItemWrap;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.model.stat.ProfitStatInfo;
import com.altarex.shop.common.rpc.stat.MonthStatService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StatProfitByMonthAgent extends AbstractAgent<ProfitStatInfo> {

	/**
	 * Passed unchanged to getProfitStatInfoByMonth; stays null until setMonthDate is called.
	 */
	private Date monthDate;
	
	@Override
	protected ProfitStatInfo doExecute() throws HttpRPCException {
		MonthStatService service = HttpRPC.getService(MonthStatService.class, 
				 ClientContext.getJk2cloudServerRPCURL());
		return service.getProfitStatInfoByMonth(monthDate);
	}
	
	public void setMonthDate(Date monthDate) {
		this.monthDate = monthDate;
	}
	
	/**
	 * 建造模拟数据，用于产品演示
	 */
	private ProfitStatInfo buildDemo() {
		ProfitStatInfo info = new ProfitStatInfo();
		List<StatItemWrap> serverProfitStatList = new ArrayList<StatItemWrap>();
		List<StatItemWrap> takeoutProfitStatList = new ArrayList<StatItemWrap>();
		for(int i = 0; i < 21; i++) {
			StatItemWrap wrap = new StatItemWrap();
			// Indices 0 to 19 get numbered labels and index 20, the 21st and last entry, gets the
			// fixed "其他" label, so each list holds 20 numbered items followed by one catch-all.
			wrap.setId(i == 20 ? "其他" : "服务" + i);
			wrap.setValue(Math.random() * 100);
			serverProfitStatList.add(wrap);
		}
		for(int i = 0; i < 21; i++) {
			StatItemWrap wrap = new StatItemWrap();
			wrap.setId(i == 20 ? "其他": "外卖" + i);
			wrap.setValue(Math.random() * 100);
			takeoutProfitStatList.add(wrap);
		}
		info.setServerProfitStatList(serverProfitStatList);
		info.setTakeoutProfitStatList(takeoutProfitStatList);
		return info;
	}

}
