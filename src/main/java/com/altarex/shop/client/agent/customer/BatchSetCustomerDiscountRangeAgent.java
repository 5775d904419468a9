/*
 * Applies one discount range, carried in a CustomerDiscountWrap, to a batch of customers in a
 * single CustomerService call, along with a server number and an inventory string. All four values
 * are set together through setParam before the agent runs.
 */
package com.altarex.shop.client.agent.customer;

import com.altarex.common.pojo.Customer;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.model.CustomerDiscountWrap;
import com.altarex.shop.common.rpc.CustomerService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

public class BatchSetCustomerDiscountRangeAgent extends AbstractAgent<String> {

	private CustomerDiscountWrap wrap;
	private List<Customer> customers;
	private String serverNum;
	private String inventoryStr;
	
	/**
	 * The service proxy is looked up on each execution from the client context's RPC URL.
	 */
	@Override
	protected String doExecute() throws HttpRPCException {
		CustomerService service = HttpRPC
				.getService(CustomerService.class,ClientContext.getJk2cloudServerRPCURL());
		service.batchSetCustomerDiscountRange(wrap, customers,serverNum,inventoryStr);
		// SUCCESS means only that batchSetCustomerDiscountRange returned without throwing; this
		// method does not report results for each customer.
		return "SUCCESS";
	}
	
	/**
	 * The customers list is kept by reference. serverNum and
	 * inventoryStr are passed through unchanged.
	 */
	public void setParam(CustomerDiscountWrap wrap,List<Customer> customers,String serverNum,String inventoryStr){
		this.wrap = wrap;
		this.customers = customers;
		this.serverNum = serverNum;
		this.inventoryStr = inventoryStr;
	}

}
