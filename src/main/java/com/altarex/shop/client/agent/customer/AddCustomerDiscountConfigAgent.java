/*
 * Saves a new customer discount configuration on the server and returns the saved copy with its
 * customer attached. setCustomerDiscount must supply the config before doExecute runs. The config
 * is marked as paid and sent to be added, and then the customer is loaded using the input config's
 * customer id.
 */
package com.altarex.shop.client.agent.customer;

import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.CustomerDeltailService;
import com.altarex.shop.common.rpc.CustomerService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

public class AddCustomerDiscountConfigAgent extends AbstractAgent<CustomerDiscountConfig> {
	
	private CustomerDiscountConfig customerDiscount;
	
	@Override
	protected CustomerDiscountConfig doExecute() throws HttpRPCException {
		CustomerDeltailService service=HttpRPC.getService(CustomerDeltailService.class, ClientContext.getJk2cloudServerRPCURL());
		
		// Sets the flag on the caller's own object before sending it, so the caller's reference
		// also carries the paid mark afterwards.
		customerDiscount.setIsPayment(true);
		
		CustomerDiscountConfig customerDiscountConfig= service.addCustomerDiscountConfig(customerDiscount);
		
		//增添客户到客户优惠资料里
		CustomerService cusService=HttpRPC.getService(CustomerService.class, ClientContext.getJk2cloudServerRPCURL());
		customerDiscountConfig.setCustomer(cusService.getCustomer(customerDiscount.getCustomerId()));
		return customerDiscountConfig;
   }


	public void setCustomerDiscount(CustomerDiscountConfig customerDiscount) {
		this.customerDiscount = customerDiscount;
	}

}
