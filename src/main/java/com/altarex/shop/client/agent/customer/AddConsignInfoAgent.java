/*
 * Adds one consigned product through ConsignProductService and returns the list the server sends
 * back from addConsignProductAndReturnList. This lets a caller refresh its list in the same round
 * trip as the add.
 */
package com.altarex.shop.client.agent.customer;

import com.altarex.common.pojo.ConsignProduct;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.ConsignProductService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

public class AddConsignInfoAgent extends AbstractAgent<List<ConsignProduct>>{
	private ConsignProduct consignProduct;
	
	/**
	 * setArguments and setConsignProduct write the same field; either one can be used before
	 * execution.
	 */
	public void setArguments(ConsignProduct consignProduct){
		this.consignProduct=consignProduct;
	}
	
	
	@Override
	protected List<ConsignProduct> doExecute() throws HttpRPCException {
		
			ConsignProductService service = HttpRPC
					.getService(ConsignProductService.class,ClientContext.getJk2cloudServerRPCURL());
			// The returned list is the server's reply; the local consignProduct field is left as
			// passed in.
			return service.addConsignProductAndReturnList(consignProduct);
			
	}


	public ConsignProduct getConsignProduct() {
		return consignProduct;
	}


	public void setConsignProduct(ConsignProduct consignProduct) {
		this.consignProduct = consignProduct;
	}
	
	

}
