/*
 * Marks a customer discount configuration as paid and sends it to the server's
 * CustomerDeltailService, returning the server's result. The config must be set through
 * setCustomerDiscount before the agent runs.
 */
package com.altarex.shop.client.agent.customer;

import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.CustomerDeltailService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

public class AddCustomerDiscountConfigAgent extends
		AbstractAgent<CustomerDiscountConfig> {

	private CustomerDiscountConfig customerDiscount;

	@Override
	protected CustomerDiscountConfig doExecute() throws HttpRPCException {
		CustomerDeltailService service = (CustomerDeltailService) HttpRPC
				.getService(CustomerDeltailService.class,
						ClientContext.getJk2cloudServerRPCURL());
		// The flag is set on the caller's own object, since the setter keeps the reference, so the
		// caller's instance also ends up with isPayment true.
		customerDiscount.setIsPayment(true);
		return service.addCustomerDiscountConfig(customerDiscount);
	}

	public void setCustomerDiscount(CustomerDiscountConfig customerDiscount) {
		this.customerDiscount = customerDiscount;
	}
	
	

}
