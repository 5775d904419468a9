/*
 * Saves the pay amounts of many employee performance items in one call. setParam stores the month
 * performance and its items. doExecute passes both to
 * MonthStatService.batchUpdateEmpPerformanceItemPayAmount at the cloud RPC URL and returns the
 * updated month performance. Besides HttpRPCException, the call can raise JK2CException.
 */
package com.altarex.shop.client.agent.stat;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.common.pojo.stat.StatEmployeePerformanceItem;
import com.altarex.common.pojo.stat.StatMonthEmployeePerformance;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.stat.MonthStatService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

public class BatchSaveEmpPerformanceItemPayAmountAgent extends AbstractAgent<StatMonthEmployeePerformance> {

	private StatMonthEmployeePerformance performance;
	private List<StatEmployeePerformanceItem> performanceItems;

	@Override
	protected StatMonthEmployeePerformance doExecute() throws HttpRPCException, JK2CException {
		MonthStatService service = (MonthStatService) HttpRPC.getService(MonthStatService.class, ClientContext.getJk2cloudServerRPCURL());
		return service.batchUpdateEmpPerformanceItemPayAmount(performance, performanceItems);
	}

	/**
	 * Both values go to the server as given; call this before execution.
	 */
	public void setParam(StatMonthEmployeePerformance performance, List<StatEmployeePerformanceItem> performanceItems) {
		this.performance = performance;
		this.performanceItems = performanceItems;
	}

}
