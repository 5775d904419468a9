/*
 * Changes a settlement's status. setArguments stores the consumption and the target
 * ConsumptionStatusEnum, and doExecute sends both to SettlementService.changeConsumptionStatus at
 * the cloud RPC URL, returning the Consumption the server sends back. Both fields stay null until
 * setArguments is called.
 */
package com.altarex.shop.client.agent.settlement;

import com.altarex.common.enums.ConsumptionStatusEnum;
import com.altarex.common.pojo.Consumption;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.SettlementService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

public class ChangeSettlementStatusAgent extends AbstractAgent<Consumption> {
	private Consumption consumption;
	private ConsumptionStatusEnum status;

	@Override
	protected Consumption doExecute() throws HttpRPCException {
		SettlementService service = HttpRPC.getService(SettlementService.class, ClientContext.getJk2cloudServerRPCURL());
		return service.changeConsumptionStatus(this.consumption, this.status);
	}

	public void setArguments(Consumption consumption, ConsumptionStatusEnum status){
		this.consumption = consumption;
		this.status = status;
	}
}
