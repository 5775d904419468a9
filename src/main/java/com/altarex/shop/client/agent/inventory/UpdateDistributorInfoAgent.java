/*
 * Sends an edited distributor record to the distributor service for update and returns that
 * distributor's name.
 */
package com.altarex.shop.client.agent.inventory;

import com.altarex.common.pojo.Distributor;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.DistributorService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

/**更新商家信息
 */
public class UpdateDistributorInfoAgent extends AbstractAgent<String> {
	private Distributor distributor;
	public void setArguments(Distributor distributor) {
		this.distributor = distributor;
	}

	@Override
	protected String doExecute() throws HttpRPCException {
		DistributorService service = HttpRPC.getService(
				DistributorService.class, ClientContext.getJk2cloudServerRPCURL());
		// The returned name is read from the local object after the call, so it is the name that
		// was sent. The distributor must first be set through setArguments or setDistributor,
		// which both assign the same field.
		service.updateDistributor(distributor);
		return distributor.getName();
	}
	
	public Distributor getDistributor() {
		return distributor;
	}

	public void setDistributor(Distributor distributor) {
		this.distributor = distributor;
	}
}
