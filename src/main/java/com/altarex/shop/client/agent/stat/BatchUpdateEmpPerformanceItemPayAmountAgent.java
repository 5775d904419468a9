/*
 * Passes a monthly employee performance and its item list to the month statistics service, found
 * at the client's configured server address, and returns the performance it answers with.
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

/**
 * Sends a monthly performance with its items in one batch call and returns what the service gives
 * back; fields stay null until setParam is called.
 */
public class BatchUpdateEmpPerformanceItemPayAmountAgent extends AbstractAgent<StatMonthEmployeePerformance> {

	private StatMonthEmployeePerformance performance;
	private List<StatEmployeePerformanceItem> performanceItems;
	private double amount;

	@Override
	protected StatMonthEmployeePerformance doExecute() throws HttpRPCException, JK2CException {
		// The proxy is looked up on every run, so the server address is read from ClientContext at
		// that moment.
		MonthStatService service = HttpRPC.getService(MonthStatService.class, ClientContext.getJk2cloudServerRPCURL());
		return service.batchUpdateEmpPerformanceItemPayAmount(performance, performanceItems);
	}

	/**
	 * Each call replaces all three fields; the list is kept as the same reference passed in, so
	 * changes the caller makes to it before execution are part of the request.
	 */
	public void setParam(StatMonthEmployeePerformance performance, List<StatEmployeePerformanceItem> performanceItems, double amount) {
		this.performance = performance;
		this.performanceItems = performanceItems;
		this.amount = amount;
	}

}
