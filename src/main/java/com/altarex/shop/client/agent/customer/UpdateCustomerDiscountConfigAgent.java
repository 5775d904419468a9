/*
 * Sends a changed customer discount configuration to the server and returns the updated copy with
 * its customer attached. The config must be given through setCustomerDiscount before doExecute
 * runs. The customer is fetched by the customer id of that input config, not of the returned one.
 */
package com.altarex.shop.client.agent.customer;

import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.CustomerDeltailService;
import com.altarex.shop.common.rpc.CustomerService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

public class UpdateCustomerDiscountConfigAgent extends AbstractAgent<CustomerDiscountConfig>{

     private CustomerDiscountConfig customerDiscount;
     
     
	@Override
	protected CustomerDiscountConfig doExecute() throws HttpRPCException {
		CustomerDeltailService service=HttpRPC.getService(CustomerDeltailService.class, ClientContext.getJk2cloudServerRPCURL());
		CustomerDiscountConfig customerDiscountConfig =service.updateCustomerDiscountConfig(customerDiscount);
		CustomerService cusService=HttpRPC.getService(CustomerService.class, ClientContext.getJk2cloudServerRPCURL());
		// The customer is attached to the object the update call returned. This agent does not
		// change the input config it was given.
		customerDiscountConfig.setCustomer(cusService.getCustomer(customerDiscount.getCustomerId()));
		return customerDiscountConfig;
	}

	public void setCustomerDiscount(CustomerDiscountConfig customerDiscount) {
		this.customerDiscount = customerDiscount;
	}
     
     
}
