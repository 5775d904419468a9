/*
 * Retrieves a month's cashier summary from the remote MonthStatService, with current and
 * last-month figures side by side. setMonthDate must run before execution, because doExecute
 * passes monthDate straight to getCaisherInfoByMonth on an HttpRPC proxy built from
 * ClientContext's server URL. buildDemo assembles a CaisherInfo from fixed sample values without a
 * remote call.
 */
package com.altarex.shop.client.agent.stat;

import com.altarex.common.model.stat.SettlementAmountByType;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.model.stat.CaisherInfo;
import com.altarex.shop.common.rpc.stat.MonthStatService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.Date;

public class StatCaisherInfoByMonthAgent extends AbstractAgent<CaisherInfo> {
	
	private Date monthDate;

	@Override
	protected CaisherInfo doExecute() throws HttpRPCException {
		MonthStatService service = HttpRPC.getService(MonthStatService.class, ClientContext.getJk2cloudServerRPCURL());
		return service.getCaisherInfoByMonth(monthDate);
	}

	public void setMonthDate(Date monthDate) {
		this.monthDate = monthDate;
	}

	/**
	 * Every figure is a constant paired with its last-month counterpart, so each comparison has a
	 * known direction. For example, the should amount is 1000 against 1500, and the settlement
	 * count is 50 against 35.
	 */
	private CaisherInfo buildDemo() {
		CaisherInfo cash = new CaisherInfo();
		cash.setShouldAmount(1000d);
		cash.setLastMonthShouldAmount(1500d);
		cash.setPracticalAmount(900d);
		cash.setLastMonthPracticalAmount(920d);
		cash.setSettlementCount(50);
		cash.setLastMonthSettlementCount(35);
		cash.setPreStoreAmount(500d);
		cash.setLastMonthPreStoreAmount(200d);
		cash.setExpendPreStoreAmount(150d);
		cash.setLastMonthExpendPreStoreAmount(0d);
		cash.setNewPreStoreAmount(130d);
		cash.setLastMonthNewPreStoreAmount(20d);
		cash.setDebtAmount(500d);
		cash.setLastMonthDebtAmount(10d);
		// The three per-type settlement amounts total 200 + 100 + 50 = 350.
		SettlementAmountByType settlementAmountByType = new SettlementAmountByType();
		settlementAmountByType.setDiscountRechargeAmount(200d);
		settlementAmountByType.setServerAmount(100d);
		settlementAmountByType.setTakeOutProductAmount(50d);
		cash.setSettlementAmountByType(settlementAmountByType);
		return cash;
	}
}
