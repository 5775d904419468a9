/*
 * Adds a product type through ProductTypeService and yields the very object it was given, since
 * any return value of the call is not read.
 */
package com.altarex.shop.client.agent.basiccode;

import com.altarex.common.pojo.ProductType;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.ProductTypeService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

public class AddProductTypeAgent extends AbstractAgent<ProductType>{
	private ProductType productType;
	
	/**
	 * Named setArgument in the singular, unlike setArguments in other agents. It must run before
	 * the agent executes.
	 */
	public void setArgument(ProductType productType) {
		this.productType = productType;
	}
	
	@Override
	protected ProductType doExecute() throws HttpRPCException {
		ProductTypeService service = HttpRPC.getService(ProductTypeService.class, ClientContext.getJk2cloudServerRPCURL());
		service.addProductType(productType);
		return productType;
	}
	
}
