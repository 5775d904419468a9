/*
 * Deletes a customer discount configuration by id through CustomerDeltailService and returns the
 * MemberLevelEnum that delCustomerDiscountConfig reports.
 */
package com.altarex.shop.client.agent.customer;

import com.altarex.common.enums.MemberLevelEnum;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.CustomerDeltailService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

public class DelCustomerDiscountConfigAgent extends
		AbstractAgent<MemberLevelEnum> {
	private String discountID;

	@Override
	protected MemberLevelEnum doExecute() throws HttpRPCException {
		CustomerDeltailService service = HttpRPC
				.getService(CustomerDeltailService.class,ClientContext.getJk2cloudServerRPCURL());
		return service.delCustomerDiscountConfig(discountID);
	}

	/**
	 * Must be called before execution, or the id sent to the server is null.
	 */
	public void setDiscountID(String discountID) {
		this.discountID = discountID;
	}

	
	
}
