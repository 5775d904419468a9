/*
 * Fetches sales-trend data for a month from MonthStatService over HttpRPC, using the month set
 * through setMonthDate. buildDemo builds a random SalesTendencyInfo whose two maps are keyed by
 * the same series of dates derived from monthDate.
 */
package com.altarex.shop.client.agent.stat;

import com.altarex.common.model.stat.SettlementAmountByType;
import com.altarex.common.util.DateUtil;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.model.stat.SalesTendencyInfo;
import com.altarex.shop.common.rpc.stat.MonthStatService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class StatSalesTendencyByMonthAgent extends AbstractAgent<SalesTendencyInfo> {
	
	/**
	 * Read by both doExecute and buildDemo, so setMonthDate has to run before either.
	 */
	private Date monthDate;
	
	@Override
	protected SalesTendencyInfo doExecute() throws HttpRPCException {
		MonthStatService service = HttpRPC.getService(MonthStatService.class, 
				 ClientContext.getJk2cloudServerRPCURL());
		return service.getSalesTendencyInfoByMonth(monthDate);
	}
	
	public void setMonthDate(Date monthDate) {
		this.monthDate = monthDate;
	}
	
	/**
	 * 建造模拟数据，用于产品演示
	 */
	private SalesTendencyInfo buildDemo() {
		SalesTendencyInfo info = new SalesTendencyInfo();
		// LinkedHashMap keeps insertion order, so both maps iterate from offset 0 (monthDate
		// itself) back to offset -10, in the order the loops add them.
		Map<Date, SettlementAmountByType> settlementAmountMap = new LinkedHashMap<Date, SettlementAmountByType>();
		Map<Date, Double> rechargeAmountMap = new LinkedHashMap<Date, Double>();
		// i runs 0 through 10 inclusive, giving 11 entries; each settlement field is random in [0,
		// 1000), while recharge amounts below lie in [0, 5000).
		for(int i = 0; i <= 10; i++) {
			Date month = DateUtil.addMonth2Date(monthDate, -i);
			SettlementAmountByType type = new SettlementAmountByType();
			type.setDiscountRechargeAmount(Math.random() * 1000);
			type.setServerAmount(Math.random() * 1000);
			type.setTakeOutProductAmount(Math.random() * 1000);
			settlementAmountMap.put(month, type);
		}
		for(int i = 0; i <= 10; i++) {
			Date month = DateUtil.addMonth2Date(monthDate, -i);
			rechargeAmountMap.put(month, Math.random() * 5000);
		}
		info.setSettlementAmountMap(settlementAmountMap);
		info.setRechargeAmountMap(rechargeAmountMap);
		return info;
	}

}
