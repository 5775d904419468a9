/*
 * Fetches the list of server project entries from ServerProjectService over HttpRPC, using the RPC
 * URL from ClientContext, and returns that list as the agent's result.
 */
package com.altarex.shop.client.agent.customer;

import com.altarex.common.pojo.ServerInfo;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.ServerProjectService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

public class QuerySelectServerProjectAgent extends AbstractAgent<List<ServerInfo>> {

	@Override
	protected List<ServerInfo> doExecute() throws HttpRPCException {
		ServerProjectService service = HttpRPC.getService(ServerProjectService.class,ClientContext.getJk2cloudServerRPCURL());
    	return service.getServerInfoByList();
	}

	

}
