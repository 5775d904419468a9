/*
 * Adds a single distributor product record on the server through the distributor product service
 * and returns the constant "SUCCESS" when the call does not throw.
 */
package com.altarex.shop.client.agent.inventory;

import com.altarex.common.pojo.DistributorProduct;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.DistributorProductService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

/**
 * 仓谏管理 销售管理 配销商产品信息 添加配销商和商品记录
 *
 */
public class AddDistributorProductAgent extends AbstractAgent<String>{

	/**
	 * Set by either setArguments or setDistributorProduct, which do the same thing; the getter
	 * returns whatever was set last.
	 */
	private DistributorProduct distributorProduct;
	
	public void setArguments(DistributorProduct distributorProduct){
		this.distributorProduct = distributorProduct;
	}
	
	/**
	 * Unlike the agent that adds a distributor and product together, this one calls
	 * addDistributorProduct and returns a fixed string, not the record itself.
	 */
	@Override
	protected String doExecute() throws HttpRPCException {
		DistributorProductService service = HttpRPC.getService(DistributorProductService.class, ClientContext.getJk2cloudServerRPCURL());
		service.addDistributorProduct(distributorProduct);
		return "SUCCESS";
	}

	public DistributorProduct getDistributorProduct() {
		return distributorProduct;
	}

	public void setDistributorProduct(DistributorProduct distributorProduct) {
		this.distributorProduct = distributorProduct;
	}

}
