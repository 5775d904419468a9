/*
 * Fetches one page of deleted consumption records from the server over HTTP RPC. The caller first
 * stores the filter and paging values with setArgument. The AbstractAgent base then runs
 * doExecute, which passes those values to CashierService.getDeletedConsumptionByPage and returns
 * the page unchanged.
 */
package com.altarex.shop.client.agent.cashier;

import com.altarex.common.pojo.Consumption;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.CashierService;
import com.altarex.shop.common.rpc.CustomerDeltailService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.sql.PageResult;

import java.util.Date;

public class GetDeletedConsumptionRecordByPageAgent extends
		AbstractAgent<PageResult<Consumption>> {

	private String searchStr;
	private Date startTime;
	private Date endTime;
	private boolean isPrintTicket;
	private String serverNum;
	private int curPage;
	private int pageSize;

	/**
	 * Stores the query values only and sends nothing. Until it is called, doExecute sends the
	 * field defaults: nulls, false and zeros.
	 */
	public void setArgument(String searchStr, Date startTime, Date endTime,
			boolean isPrintTicket, String serverNum, int curPage, int pageSize) {
		this.searchStr = searchStr;
		this.startTime = startTime;
		this.endTime = endTime;
		this.isPrintTicket = isPrintTicket;
		this.serverNum = serverNum;
		this.curPage = curPage;
		this.pageSize = pageSize;
	}

	@Override
	protected PageResult<Consumption> doExecute() throws HttpRPCException {
		CashierService cashierService = HttpRPC.getService(
				CashierService.class, ClientContext.getJk2cloudServerRPCURL());
		CustomerDeltailService customerDeltailService = HttpRPC.getService(
				CustomerDeltailService.class,
				ClientContext.getJk2cloudServerRPCURL());
		// The service takes the time range first and the search text after it, which differs from
		// the order used by setArgument.
		PageResult<Consumption> pageResult = cashierService
				.getDeletedConsumptionByPage(startTime, endTime, searchStr,
						isPrintTicket, serverNum, curPage, pageSize);

		return pageResult;
	}

}
