/*
 * Sends an edited consumption to the server's SettlementService as an update and returns the
 * Consumption the server replies with. setConsumption stores the consumption, the message flag and
 * both maps, and it must run before doExecute, which forwards them in one HTTP RPC call.
 */
package com.altarex.shop.client.agent.settlement;

import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.ConsumptionServiceStaffRecord;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.model.StoredValueCardPayWrap;
import com.altarex.shop.common.rpc.SettlementService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;
import java.util.Map;

public class UpdateSettlementAgent extends AbstractAgent<Consumption> {

	private Consumption consumption;

	private boolean sendMsg;
	private Map<String, List<ConsumptionServiceStaffRecord>> newOrderMap;

	private Map<String, StoredValueCardPayWrap> storedPayMap;

	@Override
	protected Consumption doExecute() throws HttpRPCException {
		SettlementService service = HttpRPC
				.getService(SettlementService.class,ClientContext.getJk2cloudServerRPCURL());
		
		return service.updateConsumption(consumption, newOrderMap, sendMsg,
				storedPayMap);
	}

	/**
	 * The staff map arrives as newMap but is stored and sent as newOrderMap. Unlike adding a
	 * settlement, no appointment is passed.
	 */
	public void setConsumption(Consumption consumption, boolean sendMsg,
			Map<String, List<ConsumptionServiceStaffRecord>> newMap, Map<String, StoredValueCardPayWrap> storedPayMap) {
		this.consumption = consumption;
		this.sendMsg = sendMsg;
		this.newOrderMap = newMap;
		this.storedPayMap = storedPayMap;
	}

}
