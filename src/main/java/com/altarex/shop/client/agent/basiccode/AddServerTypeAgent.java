/*
 * Adds a server type through ServerTypeService and yields the object the caller passed in, not any
 * server reply.
 */
package com.altarex.shop.client.agent.basiccode;

import com.altarex.common.pojo.ServerType;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.ServerTypeService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

public class AddServerTypeAgent extends AbstractAgent<ServerType> {
	private ServerType serverType;
	
	/**
	 * Must be called before the agent runs, as doExecute uses serverType without a check.
	 */
	public void setArgument(ServerType serverType) {
		this.serverType = serverType;
	}
	
	@Override
	protected ServerType doExecute() throws HttpRPCException {
		ServerTypeService service = HttpRPC.getService(ServerTypeService.class, ClientContext.getJk2cloudServerRPCURL());
		service.addServerType(serverType);
		return serverType;
	}
	

}
