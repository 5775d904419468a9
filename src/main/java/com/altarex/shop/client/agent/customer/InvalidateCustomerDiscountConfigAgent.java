/*
 * Invalidates one discount configuration on the server and returns the result with its customer
 * attached. The customer is looked up by the separately supplied customerId, not read from the
 * returned config. setArguments should therefore receive the id of the customer that the discount
 * belongs to.
 */
package com.altarex.shop.client.agent.customer;

import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.CustomerDeltailService;
import com.altarex.shop.common.rpc.CustomerService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

public class InvalidateCustomerDiscountConfigAgent extends AbstractAgent<CustomerDiscountConfig>{
   
	private String discountID;
	private String customerId;
	
	public void setArguments(String discountID,String customerId){
		this.discountID=discountID;
		this.customerId=customerId;
	}
	/**
	 * Changes only the discount id; customerId keeps whatever value setArguments last stored.
	 */
	public void setDiscountID(String discountID) {
		this.discountID = discountID;
	}

	@Override
	protected CustomerDiscountConfig doExecute() throws HttpRPCException {
		CustomerDeltailService service=HttpRPC.getService(CustomerDeltailService.class, ClientContext.getJk2cloudServerRPCURL());
		CustomerDiscountConfig customerDiscountConfig=service.invalidateCustomerDiscountConfig(discountID);
		CustomerService cusService=HttpRPC.getService(CustomerService.class, ClientContext.getJk2cloudServerRPCURL());
		customerDiscountConfig.setCustomer(cusService.getCustomer(customerId));
		return customerDiscountConfig;
	}

}
