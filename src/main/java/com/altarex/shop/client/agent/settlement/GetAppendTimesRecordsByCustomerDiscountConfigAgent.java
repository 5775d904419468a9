/*
 * Fetches from the server's SettlementService the append-times records tied to one customer
 * discount configuration ID. setParam stores the ID, and doExecute forwards it in a single HTTP
 * RPC call and returns the server's list as is.
 */
package com.altarex.shop.client.agent.settlement;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.model.AppendTimesRecordWrap;
import com.altarex.shop.common.rpc.SettlementService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

public class GetAppendTimesRecordsByCustomerDiscountConfigAgent
		extends
		AbstractAgent<List<AppendTimesRecordWrap>> {

	private String customerDiscountConfigID;

	@Override
	protected List<AppendTimesRecordWrap> doExecute() throws HttpRPCException, JK2CException {
		SettlementService service = HttpRPC
				.getService(SettlementService.class,ClientContext.getJk2cloudServerRPCURL());
		List<AppendTimesRecordWrap> list =service.getAppendTimesRecordsByCustomerDiscountConfigID(customerDiscountConfigID);
		return list;
	}

	/**
	 * Must be called before the agent runs, because the ID is passed to the server without any
	 * check.
	 */
	public void setParam(String customerDiscountConfigID) {
		this.customerDiscountConfigID = customerDiscountConfigID;
	}
}
