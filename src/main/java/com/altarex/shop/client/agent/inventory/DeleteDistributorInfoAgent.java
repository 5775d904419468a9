/*
 * Deletes a distributor on the server by its id and returns that id as the result.
 */
package com.altarex.shop.client.agent.inventory;

import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.DistributorService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

/**
 * 仓谏管理 销售管理 删除供货商信息
 *
 */
public class DeleteDistributorInfoAgent extends AbstractAgent<String>{

	/**
	 * Set by setArguments or setDistributorId, which are interchangeable. It is sent as given, so
	 * a null or unknown id reaches the server unchecked.
	 */
	private String distributorId;
	
	public void setArguments(String distributorId){
		this.distributorId = distributorId;
	}
	
	/**
	 * The returned id is the input echoed back, so it does not show whether a record was removed.
	 * Failures surface as HttpRPCException.
	 */
	@Override
	protected String doExecute() throws HttpRPCException {
		DistributorService service = HttpRPC.getService(DistributorService.class, ClientContext.getJk2cloudServerRPCURL());
		service.delDistributor(distributorId);
		return distributorId;
	}

	public String getDistributorId() {
		return distributorId;
	}

	public void setDistributorId(String distributorId) {
		this.distributorId = distributorId;
	}

}
