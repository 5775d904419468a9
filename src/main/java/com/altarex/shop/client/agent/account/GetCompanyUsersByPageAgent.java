/*
 * Fetches one page of a company's users, filtered by searchStr, from the user service and returns
 * the service's PageResult unchanged.
 */
package com.altarex.shop.client.agent.account;

import com.altarex.aspi.common.pojo.UserCompanyMap;
import com.altarex.aspi.common.rpc.UserService;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.sql.PageResult;

public class GetCompanyUsersByPageAgent extends AbstractAgent<PageResult<UserCompanyMap>> {
	private String companyNum;
	private int curPage;
	private int pageSize;
	private String searchStr;
	
	/**
	 * The fields stay zero or null until setArguments is called.
	 */
	public GetCompanyUsersByPageAgent() {

	}
	
	/**
	 * Values are forwarded as given. The service decides how pages are numbered and how a null or
	 * empty searchStr is treated.
	 */
	public void setArguments(String companyNum,int curPage, int pageSize,String searchStr) {
		this.companyNum = companyNum;
		this.curPage = curPage;
		this.pageSize = pageSize;
		this.searchStr = searchStr;
	}
	
	@Override
	protected PageResult<UserCompanyMap> doExecute() throws HttpRPCException {
		UserService rservice = HttpRPC.getService(UserService.class, ClientContext.getJk2cloudAspiServerRPCURL());
		return rservice.getCompanyUsersByPage(companyNum, curPage, pageSize, searchStr);
	}

}
