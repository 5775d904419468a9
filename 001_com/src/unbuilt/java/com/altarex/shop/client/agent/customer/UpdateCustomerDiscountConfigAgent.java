/*
 * Sends one customer discount configuration to the customer detail service over HttpRPC and
 * returns the configuration the server sends back.
 */
package com.altarex.shop.client.agent.customer;

import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.CustomerDeltailService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

public class UpdateCustomerDiscountConfigAgent extends AbstractAgent<CustomerDiscountConfig> {
	private CustomerDiscountConfig customerDiscount;
	

	@Override
	protected CustomerDiscountConfig doExecute() throws HttpRPCException {
		CustomerDeltailService service = (CustomerDeltailService) HttpRPC.getService(CustomerDeltailService.class,ClientContext.getJk2cloudServerRPCURL());
		// Sends whatever setCustomerDiscount stored last, or null if it was never called.
		return service.updateCustomerDiscountConfig(customerDiscount);
	}

	/**
	 * Call this before the agent runs; the stored value stays in place for any later run.
	 */
	public void setCustomerDiscount(CustomerDiscountConfig customerDiscount) {
		this.customerDiscount = customerDiscount;
	}

}
