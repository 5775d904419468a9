/*
 * Updates an existing settlement. setConsumption stores the consumption, the SMS flag and the
 * staff-record map. doExecute sends them to SettlementService.updateConsumption at the cloud RPC
 * URL and returns the Consumption the server gives back. Unlike the add call, no appointment is
 * passed.
 */
package com.altarex.shop.client.agent.settlement;

import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.ConsumptionServiceStaffRecord;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.SettlementService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;
import java.util.Map;

/**
 * 修改结算.
 */
public class UpdateSettlementAgent extends AbstractAgent<Consumption> {

    private Consumption consumption; // 修改的消费
	private boolean sendMsg; //是否发短信
	private Map<String, List<ConsumptionServiceStaffRecord>> newOrderMap;

    @Override
    protected Consumption doExecute() throws HttpRPCException {
    	SettlementService service = (SettlementService) HttpRPC.getService(SettlementService.class, ClientContext.getJk2cloudServerRPCURL());
        return service.updateConsumption(this.consumption, this.newOrderMap, this.sendMsg);
    }

	/**
	 * Arguments arrive as consumption, flag, map, while updateConsumption takes consumption, map,
	 * flag; doExecute does the reordering.
	 */
	public void setConsumption(Consumption consumption, boolean sendMsg, Map<String, List<ConsumptionServiceStaffRecord>> newOrderMap) {
		this.consumption = consumption;
		this.sendMsg = sendMsg;
		this.newOrderMap = newOrderMap;
	}

}
