/*
 * Registers a distributor together with one of its products on the server, then returns the same
 * two objects in a DistributorProductWrap. setArguments must run first so that both fields are set
 * when doExecute makes the call.
 */
package com.altarex.shop.client.agent.inventory;

import com.altarex.common.pojo.Distributor;
import com.altarex.common.pojo.DistributorProduct;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.model.DistributorProductWrap;
import com.altarex.shop.common.rpc.DistributorProductService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

public class AddDistributorAndDistributorProductAgent extends AbstractAgent<DistributorProductWrap> {
	private DistributorProduct pro;
	private Distributor dis;
	public void setArguments(DistributorProduct pro,Distributor dis){
		this.pro=pro;
		this.dis=dis;
	}
	@Override
	protected DistributorProductWrap doExecute() throws HttpRPCException {
		DistributorProductService service = HttpRPC.getService(
				DistributorProductService.class,
				ClientContext.getJk2cloudServerRPCURL());
		// The result of addDistributorAndProduct is not used. The wrap is built from the two
		// objects passed in through setArguments.
		service.addDistributorAndProduct(pro, dis);
		DistributorProductWrap wrap = new DistributorProductWrap();
		wrap.setProduct(pro);
		wrap.setDistributor(dis);
		return wrap;
	}

}
