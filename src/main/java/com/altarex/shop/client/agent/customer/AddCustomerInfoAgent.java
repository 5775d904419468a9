/*
 * Creates a customer through CustomerService.addCustomer, then fetches that customer back by id
 * and returns the server's copy.
 */
package com.altarex.shop.client.agent.customer;

import com.altarex.common.pojo.Customer;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.CustomerService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

public class AddCustomerInfoAgent extends AbstractAgent<Customer>{
	private Customer customer;
	
	public void setArguments(Customer customer){
		this.customer=customer;
	}
	
	@Override
	protected Customer doExecute() throws HttpRPCException {
		CustomerService service = HttpRPC
				.getService(CustomerService.class,ClientContext.getJk2cloudServerRPCURL());
		service.addCustomer(customer);
		// The lookup uses the id held on the local customer object, so that id has to be set on
		// the object for the fetch to find the new record.
		return service.getCustomer(customer.getId());
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

}
