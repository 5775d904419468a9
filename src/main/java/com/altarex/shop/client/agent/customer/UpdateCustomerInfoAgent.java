/*
 * Sends a customer to the customer service for update over HttpRPC and returns the customer the
 * server gives back.
 */
package com.altarex.shop.client.agent.customer;

import com.altarex.common.pojo.Customer;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.CustomerService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

public class UpdateCustomerInfoAgent extends AbstractAgent<Customer> {
	private Customer customer;

	public void setArguments(Customer customer) {
		this.customer = customer;
	}

	@Override
	protected Customer doExecute() throws HttpRPCException {
		CustomerService service = HttpRPC.getService(CustomerService.class,ClientContext.getJk2cloudServerRPCURL());
		Customer c = service.updateCustomer(customer);
		return c;
	}

	/**
	 * Returns the customer that was set, not the one doExecute received from the server. Both
	 * setArguments and setCustomer write this field.
	 */
	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}
	
}
