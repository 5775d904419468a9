/*
 * Removes one consigned product for a customer through ConsignProductService. It returns the list
 * that delConsignProductAndReturnList sends back.
 */
package com.altarex.shop.client.agent.customer;

import com.altarex.common.pojo.ConsignProduct;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.ConsignProductService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

public class DeleteConsignInfoAgent extends AbstractAgent<List<ConsignProduct>>{
	private String consignProductId;
	private String customerId;
	
	/**
	 * There are no single-field setters, so this is the only way to fill the two ids; they are
	 * sent in this same order.
	 */
	public void setArguments(String consignProductId,String customerId){
		this.consignProductId=consignProductId;
		this.customerId=customerId;
	}
	
	@Override
	protected List<ConsignProduct> doExecute() throws HttpRPCException {
	
		ConsignProductService service = HttpRPC
					.getService(ConsignProductService.class,ClientContext.getJk2cloudServerRPCURL());
		return service.delConsignProductAndReturnList(consignProductId,customerId);
			
	}

}
