/*
 * Adds a distributor on the server through the distributor service and reports the fixed result
 * "SUCCESS".
 */
package com.altarex.shop.client.agent.inventory;

import com.altarex.common.pojo.Distributor;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.DistributorService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

/**
 * 仓谏管理 销售管理  添加配销商信息
 *
 */
public class AddDistributorInfoAgent extends AbstractAgent<String>{

	private Distributor distributor;
	
	/**
	 * Has the same effect as setDistributor; one of them must run before execution, or null is
	 * sent.
	 */
	public void setArguments(Distributor distributor){
		this.distributor = distributor;
	}
	
	/**
	 * "SUCCESS" does not come from the server. An HttpRPCException thrown by the lookup or the
	 * call replaces it.
	 */
	@Override
	protected String doExecute() throws HttpRPCException {
		DistributorService service = HttpRPC.getService(DistributorService.class, ClientContext.getJk2cloudServerRPCURL());
		service.addDistributor(distributor);
		return "SUCCESS";
	}

	public Distributor getDistributor() {
		return distributor;
	}

	public void setDistributor(Distributor distributor) {
		this.distributor = distributor;
	}

	
}
