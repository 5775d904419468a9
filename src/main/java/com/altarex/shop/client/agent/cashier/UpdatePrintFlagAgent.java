/*
 * Tells the server's SettlementService whether a consumption, identified by its number, has had
 * its ticket printed. Both values are set with setArguments before execution.
 */
package com.altarex.shop.client.agent.cashier;

import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.SettlementService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

public class UpdatePrintFlagAgent extends AbstractAgent<String> {

	private String consumptionNum = null;
	private boolean isPrint = false;

	public void setArguments(String consumptionNum, boolean isPrint) {
		this.consumptionNum = consumptionNum;
		this.isPrint = isPrint;
	}

	@Override
	protected String doExecute() throws HttpRPCException {
		SettlementService cashierService = HttpRPC
				.getService(SettlementService.class,
						ClientContext.getJk2cloudServerRPCURL());
		cashierService.changeConsumptionPrintTicket(consumptionNum, isPrint);
		// SUCCESS comes back whenever the remote call returns; an HttpRPCException reaches the
		// caller instead.
		return "SUCCESS";
	}

	

}
