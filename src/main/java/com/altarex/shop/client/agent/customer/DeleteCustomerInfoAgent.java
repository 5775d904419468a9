/*
 * Deletes a customer by id through CustomerService.delCustomer and returns SUCCESS when the remote
 * call completes.
 */
package com.altarex.shop.client.agent.customer;

import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.CustomerService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

public class DeleteCustomerInfoAgent extends AbstractAgent<String>{
	private String customerId;
	
	/**
	 * Writes the same field as setCustomerId.
	 */
	public void setArguments(String customerId){
		this.customerId=customerId;
	}
	
	@Override
	protected String doExecute() throws HttpRPCException {
		CustomerService service = HttpRPC
				.getService(CustomerService.class,ClientContext.getJk2cloudServerRPCURL());
		service.delCustomer(customerId);
		// An HttpRPCException from delCustomer propagates instead of this value.
		return "SUCCESS";
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	

	

}
