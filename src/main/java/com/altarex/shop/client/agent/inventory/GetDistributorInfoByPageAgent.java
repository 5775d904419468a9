/*
 * Fetches the distributor list from the distributor service. Despite the class name, it takes no
 * page arguments and makes a single call with none.
 */
package com.altarex.shop.client.agent.inventory;

import com.altarex.common.pojo.Distributor;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.DistributorService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

/**
 * 仓谏管理 销售管理  获取配销商信息
 *
 */
public class GetDistributorInfoByPageAgent extends AbstractAgent<List<Distributor>>{

	/**
	 * Holds no state, so each run issues a fresh service lookup and call.
	 */
	@Override
	protected List<Distributor> doExecute() throws HttpRPCException {
		DistributorService service = HttpRPC.getService(DistributorService.class, ClientContext.getJk2cloudServerRPCURL());
		return service.getDistributorByList();
	}

	
}
