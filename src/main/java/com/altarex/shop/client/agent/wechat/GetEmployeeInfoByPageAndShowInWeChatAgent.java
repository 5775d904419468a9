/*
 * Fetches one page of employees, filtered by the show-in-WeChat flag, from the employee RPC
 * service on the main server (not the ASPI server). Call setParam first, because doExecute only
 * forwards the three stored fields.
 */
package com.altarex.shop.client.agent.wechat;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.common.pojo.Employee;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.EmployeeService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.sql.PageResult;

public class GetEmployeeInfoByPageAndShowInWeChatAgent extends AbstractAgent<PageResult<Employee>>{
	
	private int curPage;
	private int pageSize;
	private Boolean showInWeChat;
	
	@Override
	protected PageResult<Employee> doExecute() throws HttpRPCException, JK2CException {
		EmployeeService service = HttpRPC.getService(EmployeeService.class,ClientContext.getJk2cloudServerRPCURL());
		// The RPC takes page, size, flag in that order, which differs from setParam, where the
		// flag comes first.
		return service.getEmployeeByShowInWeChat(curPage,pageSize,showInWeChat);
	}
	
	/**
	 * Until this is called, curPage and pageSize stay 0 and showInWeChat stays null.
	 */
	public void setParam(Boolean showInWeChat,int curPage,int pageSize){
		this.showInWeChat = showInWeChat;
		this.curPage = curPage;
		this.pageSize = pageSize;
	}
}
