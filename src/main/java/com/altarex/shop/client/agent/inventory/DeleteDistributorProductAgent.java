/*
 * Deletes one distributor product on the server by its id through the distributor product service
 * and returns the same id.
 */
package com.altarex.shop.client.agent.inventory;

import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.DistributorProductService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

/**
 * 仓谏管理 销售管理 删除配销商产品
 *
 */
public class DeleteDistributorProductAgent extends AbstractAgent<String>{

	/**
	 * Written by both setArguments and setDistributorProductId, with the same effect. It is not
	 * validated, so null or an empty string is sent unchanged.
	 */
	private String distributorProductId;
	
	public void setArguments(String distributorProductId){
		this.distributorProductId =distributorProductId;
	}
	
	/**
	 * The result is the id that was sent, not a server confirmation. Only a call that does not
	 * throw reaches the return.
	 */
	@Override
	protected String doExecute() throws HttpRPCException {
		DistributorProductService service = HttpRPC.getService(DistributorProductService.class, ClientContext.getJk2cloudServerRPCURL());
		service.delDistributorProduct(distributorProductId);
		return distributorProductId;
	}

	public String getDistributorProductId() {
		return distributorProductId;
	}

	public void setDistributorProductId(String distributorProductId) {
		this.distributorProductId = distributorProductId;
	}

}
