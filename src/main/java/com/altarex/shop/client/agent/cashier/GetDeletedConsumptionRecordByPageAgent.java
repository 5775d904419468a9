/*
 * Fetches one page of deleted consumption records from the cashier service. It mirrors the regular
 * paged consumption query but has no status filter. All filters and paging values arrive together
 * through setArgument, since the class has no other setters, and doExecute sends them to the
 * server in one call.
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

public class GetDeletedConsumptionRecordByPageAgent extends AbstractAgent<PageResult<Consumption>> {

	private String searchStr;
	
	private Date startTime;
	
	private Date endTime;

	private boolean isPrintTicket;
	
	private String serverNum;
	
	private String disProductId;
	
	private int curPage;
	private int pageSize;
	
	/**
	 * Arguments are stored as given, with no checks. The server call later takes the dates first
	 * and the search string third, so its order differs from this method's.
	 */
	public void setArgument(String searchStr, Date startTime, Date endTime, boolean isPrintTicket,String serverNum,String disProductId,int curPage,int pageSize) {
		this.searchStr = searchStr;
		this.startTime = startTime;
		this.endTime = endTime;
		this.isPrintTicket = isPrintTicket;
		this.serverNum = serverNum;
		this.disProductId = disProductId;
		this.curPage = curPage;
		this.pageSize = pageSize;
	}
	
	public GetDeletedConsumptionRecordByPageAgent() {
	}
	
	@Override
	protected PageResult<Consumption> doExecute() throws HttpRPCException {
		CashierService cashierService = HttpRPC.getService(CashierService.class, ClientContext.getJk2cloudServerRPCURL());
		CustomerDeltailService customerDeltailService = HttpRPC.getService(CustomerDeltailService.class, ClientContext.getJk2cloudServerRPCURL());
		PageResult<Consumption> pageResult = cashierService.getDeletedConsumptionByPage(startTime, endTime, searchStr, isPrintTicket, serverNum,disProductId, curPage, pageSize);
		return pageResult;
	}

}
