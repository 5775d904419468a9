/*
 * Saves edited employee performance items through the monthly statistics service, then reads back
 * the performance list for one consumption from the cashier service. The write comes first so that
 * the list returned reflects the update. Both setters should be called before the agent runs.
 */
package com.altarex.shop.client.agent.cashier;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.common.pojo.stat.StatEmployeePerformanceItem;
import com.altarex.common.pojo.stat.StatMonthEmployeePerformance;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.CashierService;
import com.altarex.shop.common.rpc.stat.MonthStatService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

public class BatchUpdateEmpPerformanceItemAgent extends AbstractAgent<List<StatMonthEmployeePerformance>> {

	private String consumptionID;
	
	private List<StatEmployeePerformanceItem> performanceItems;

	@Override
	protected List<StatMonthEmployeePerformance> doExecute() throws HttpRPCException,JK2CException {
		CashierService cashierService = HttpRPC.getService(CashierService.class, ClientContext.getJk2cloudServerRPCURL());
		MonthStatService service = HttpRPC.getService(MonthStatService.class, ClientContext.getJk2cloudServerRPCURL());
		service.batchUpdateEmpPerformanceItem(performanceItems);
		// consumptionID is passed as the consumption-number argument of this lookup, and the list
		// it returns is the agent's result.
		return cashierService.getEmployeePerformanceByConsumptionNum(consumptionID);
	}

	public void setConsumptionID(String consumptionID) {
		this.consumptionID = consumptionID;
	}

	public void setPerformanceItems(List<StatEmployeePerformanceItem> performanceItems) {
		this.performanceItems = performanceItems;
	}

}
