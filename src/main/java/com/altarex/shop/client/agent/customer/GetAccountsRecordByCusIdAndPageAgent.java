/*
 * Fetches one page of a customer's consumption records from CustomerDeltailService, filtered by
 * customer id and server number. The server's PageResult is returned unchanged. The inputs are set
 * through setArguments or the individual setters before execution.
 */
package com.altarex.shop.client.agent.customer;

import com.altarex.common.pojo.Consumption;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.CustomerDeltailService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.sql.PageResult;

public class GetAccountsRecordByCusIdAndPageAgent extends AbstractAgent<PageResult<Consumption>>{
	private String cusId;
	private String serverNum;
	private int curPage;
	private int pageSize;
	
	/**
	 * curPage and pageSize are ints that stay 0 if never set; they are sent as given, with no
	 * range check here.
	 */
	public void setArguments(String cusId,String serverNum,int curPage,int pageSize){
		this.cusId=cusId;
		this.serverNum=serverNum;
		this.curPage=curPage;
		this.pageSize=pageSize;
	}
		
	@Override
	protected PageResult<Consumption> doExecute() throws HttpRPCException {
		
		 CustomerDeltailService service = HttpRPC
					.getService(CustomerDeltailService.class,ClientContext.getJk2cloudServerRPCURL());
		 // Arguments go in the order id, server number, page, size.
		 return service.getConsumptionList(cusId, serverNum, curPage, pageSize);
		 
	}

	public String getCusId() {
		return cusId;
	}

	public void setCusId(String cusId) {
		this.cusId = cusId;
	}

	public int getCurPage() {
		return curPage;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public String getServerNum() {
		return serverNum;
	}

	public void setServerNum(String serverNum) {
		this.serverNum = serverNum;
	}
	
	
}
