/*
 * Fetches the consigned products for one customer from ConsignProductService and returns the
 * server's list as is. The customer id is set before execution.
 */
package com.altarex.shop.client.agent.customer;

import com.altarex.common.pojo.ConsignProduct;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.ConsignProductService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

public class GetConsignProductByCusIdAgent extends AbstractAgent<List<ConsignProduct>> {

	private String customerInfoId;
	/**
	 * Writes the same field as setCustomerInfoId; if neither is called, a null id is sent.
	 */
	public void setArguments(String customerInfoId) {
		this.customerInfoId = customerInfoId;
	}
	@Override
	protected List<ConsignProduct> doExecute() throws HttpRPCException {
		ConsignProductService service = HttpRPC
				.getService(ConsignProductService.class,ClientContext.getJk2cloudServerRPCURL());
		return service.getConsignProductList(customerInfoId);
	}
	public String getCustomerInfoId() {
		return customerInfoId;
	}
	public void setCustomerInfoId(String customerInfoId) {
		this.customerInfoId = customerInfoId;
	}
	
	

}
