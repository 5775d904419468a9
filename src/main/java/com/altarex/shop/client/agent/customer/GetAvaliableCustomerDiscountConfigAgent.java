/*
 * Takes no inputs and returns, unchanged, the list of CustomerDiscountWrap that
 * CustomerService.getValidateCustomerDiscountConfigs gives.
 */
package com.altarex.shop.client.agent.customer;

import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.model.CustomerDiscountWrap;
import com.altarex.shop.common.rpc.CustomerService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

public class GetAvaliableCustomerDiscountConfigAgent extends AbstractAgent<List<CustomerDiscountWrap>>{

	@Override
	protected List<CustomerDiscountWrap> doExecute() throws HttpRPCException {
		CustomerService service = HttpRPC
				.getService(CustomerService.class,ClientContext.getJk2cloudServerRPCURL());
		// A new service proxy is obtained on each execution, so the list reflects the server's
		// state at call time.
		return service.getValidateCustomerDiscountConfigs();
	}
	
	
}
