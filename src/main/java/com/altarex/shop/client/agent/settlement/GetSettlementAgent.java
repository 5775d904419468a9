/*
 * Fetches one settlement by its consumption number. setArguments stores the number, and doExecute
 * looks up SettlementService, calls sleepIfNecessary on a TimeFairy built with 1000L, then returns
 * the Consumption from getConsumptionByConsumptionNum.
 */
package com.altarex.shop.client.agent.settlement;

import com.altarex.common.pojo.Consumption;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.SettlementService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.util.TimeFairy;

public class GetSettlementAgent extends AbstractAgent<Consumption> {
	private String consumptionNum;

	public void setArguments(String consumptionNum){
		this.consumptionNum = consumptionNum;
	}

	@Override
	protected Consumption doExecute() throws HttpRPCException {
		SettlementService settlementService = HttpRPC.getService(SettlementService.class, ClientContext.getJk2cloudServerRPCURL());
		// Runs before the RPC, so any wait it imposes comes before the fetch.
		new TimeFairy(1000L).sleepIfNecessary();
		return settlementService.getConsumptionByConsumptionNum(consumptionNum);
	}

}
