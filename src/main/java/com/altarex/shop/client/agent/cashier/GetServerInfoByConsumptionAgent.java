/*
 * Fetches the list of service info entries used during consumption entry. It takes no arguments:
 * doExecute gets a CashierService for the server RPC URL and returns the result of
 * getServerInfoByConsumption directly.
 */
package com.altarex.shop.client.agent.cashier;

import com.altarex.common.pojo.ServerInfo;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.CashierService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

/**消费录入中获取服务信息列表
 */
public class GetServerInfoByConsumptionAgent extends
		AbstractAgent<List<ServerInfo>> {

	@Override
	protected List<ServerInfo> doExecute() throws HttpRPCException {
		CashierService service = HttpRPC.getService(CashierService.class,
				ClientContext.getJk2cloudServerRPCURL());
		return service.getServerInfoByConsumption();
	}

}
