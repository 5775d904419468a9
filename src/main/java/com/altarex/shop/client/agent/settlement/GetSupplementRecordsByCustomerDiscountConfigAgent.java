/*
 * Fetches from the server's SettlementService the supplement records tied to one customer discount
 * configuration ID. setParam stores the ID, and doExecute sends it in a single HTTP RPC call and
 * returns the resulting list unchanged.
 */
package com.altarex.shop.client.agent.settlement;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.model.SupplementRecordWrap;
import com.altarex.shop.common.rpc.SettlementService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

public class GetSupplementRecordsByCustomerDiscountConfigAgent
		extends
		AbstractAgent<List<SupplementRecordWrap>> {

	private String customerDiscountConfigID;

	@Override
	protected List<SupplementRecordWrap> doExecute() throws HttpRPCException, JK2CException {
		SettlementService service = HttpRPC
				.getService(SettlementService.class,ClientContext.getJk2cloudServerRPCURL());
		List<SupplementRecordWrap> list = service.getSupplementRecordsByCustomerDiscountConfigID(customerDiscountConfigID);
		return list;
	}

	/**
	 * Must run before the agent executes, and a null or unknown ID goes to the server as given.
	 */
	public void setParam(String customerDiscountConfigID) {
		this.customerDiscountConfigID = customerDiscountConfigID;
	}
}
