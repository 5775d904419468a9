/*
 * Sends one distributor product to the server to add a distributor together with its product
 * record, then returns the same object that was passed to setArguments.
 */
package com.altarex.shop.client.agent.inventory;

import com.altarex.common.pojo.DistributorProduct;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.DistributorProductService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

/**
 * 仓谏管理 配销商产品信息  添加配销商和商品记录
 *
 */
public class AddDistributorAndProductAgent extends AbstractAgent<com.altarex.common.pojo.DistributorProduct>{

	private DistributorProduct pro;
	
	public void setArguments(com.altarex.common.pojo.DistributorProduct pro){
		this.pro = pro;
	}
	
	/**
	 * A failure surfaces as HttpRPCException before the return, so a returned value means the
	 * remote call completed without throwing; nothing is read back from it.
	 */
	@Override
	protected com.altarex.common.pojo.DistributorProduct doExecute() throws HttpRPCException {
		DistributorProductService service = HttpRPC.getService(DistributorProductService.class,
				ClientContext.getJk2cloudServerRPCURL());
		service.addDistributorAndProduct(pro);
		return pro;
	}
}
