/*
 * Fetches a month's takeout product sales rankings from MonthStatService over HttpRPC once
 * setMonthDate has given the month. buildDemo fills a TakeoutProductSalesInfo with two random
 * 20-entry lists that share labels.
 */
package com.altarex.shop.client.agent.stat;

import com.altarex.common.model.stat.StatItemWrap;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.model.stat.TakeoutProductSalesInfo;
import com.altarex.shop.common.rpc.stat.MonthStatService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class StatTakeoutSalesByMonthAgent extends AbstractAgent<TakeoutProductSalesInfo> {

	/**
	 * Passed unchanged to getTakeoutProductSalesInfoByMonth; null unless setMonthDate ran first.
	 */
	private Date monthDate;
	
	@Override
	protected TakeoutProductSalesInfo doExecute() throws HttpRPCException {
		MonthStatService service = HttpRPC.getService(MonthStatService.class, 
				 ClientContext.getJk2cloudServerRPCURL());
		return service.getTakeoutProductSalesInfoByMonth(monthDate);
	}
	
	public void setMonthDate(Date monthDate) {
		this.monthDate = monthDate;
	}

	/**
	 * 建造模拟数据，用于产品演示
	 */
	private TakeoutProductSalesInfo buildDemo() {
		TakeoutProductSalesInfo info = new TakeoutProductSalesInfo();
		List<StatItemWrap> takeOutPracticalTop = new ArrayList<StatItemWrap>();
		List<StatItemWrap> takeOutSettlementCountTop = new ArrayList<StatItemWrap>();
		Random rd = new Random();
		for(int i = 0; i < 20; i++) {
			StatItemWrap wrap = new StatItemWrap();
			wrap.setId("外卖" + i);
			// nextDouble() is in [0, 1), so amounts lie in [0, 1000); e.g. 0.25 gives 250.0.
			wrap.setValue(rd.nextDouble() * 1000);
			takeOutPracticalTop.add(wrap);
		}
		for(int i = 0; i < 20; i++) {
			StatItemWrap wrap = new StatItemWrap();
			wrap.setId("外卖" + i);
			// nextInt(100) yields whole counts 0 to 99, stored through setValue; entry i here
			// carries the same label as entry i of the first list.
			wrap.setValue(rd.nextInt(100));
			takeOutSettlementCountTop.add(wrap);
		}
		info.setTakeOutPracticalTop(takeOutPracticalTop);
		info.setTakeOutSettlementCountTop(takeOutSettlementCountTop);
		return info;
	}

}
