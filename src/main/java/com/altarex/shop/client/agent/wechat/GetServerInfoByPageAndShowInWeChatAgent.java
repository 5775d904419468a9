/*
 * Fetches one page of server info entries filtered by the show-in-WeChat flag from the project RPC
 * service on the main server. setParam must be called first, since doExecute only forwards the
 * stored fields.
 */
package com.altarex.shop.client.agent.wechat;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.common.pojo.ServerInfo;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.ServerProjectService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.sql.PageResult;

public class GetServerInfoByPageAndShowInWeChatAgent extends AbstractAgent<PageResult<ServerInfo>>{
	
	private int curPage;
	private int pageSize;
	private Boolean showInWeChat;
	
	
	@Override
	protected PageResult<ServerInfo> doExecute() throws HttpRPCException, JK2CException {
		ServerProjectService service = HttpRPC.getService(ServerProjectService.class,ClientContext.getJk2cloudServerRPCURL());
		// Here the flag goes first, then page, then size; the employee paging agent passes the
		// flag last, so the two calls are not interchangeable.
		PageResult<ServerInfo> result = service.getServerInfoByPageAndShowInWeChat(showInWeChat,curPage, pageSize);
		return result;
	}
	
	/**
	 * Same parameter order as the employee agent's setParam, even though the RPC calls differ.
	 */
	public void setParam(Boolean showInWeChat,int curPage,int pageSize){
		this.showInWeChat = showInWeChat;
		this.curPage = curPage;
		this.pageSize = pageSize;
	}
}
