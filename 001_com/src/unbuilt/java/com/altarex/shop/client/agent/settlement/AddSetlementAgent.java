/*
 * Client-side call that creates a settlement. setConsumption stores the consumption, the
 * appointment it serves, the SMS flag and the staff-record map. doExecute then looks up
 * SettlementService at the cloud RPC URL, sends all four to addConsumption and returns the
 * Consumption the server gives back. The setter must run first, because doExecute only reads these
 * fields.
 */
package com.altarex.shop.client.agent.settlement;

import com.altarex.common.pojo.AppointmentInfo;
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
 * 新增结算.
 */
public class AddSetlementAgent extends AbstractAgent<Consumption> {

    private Consumption consumption; // 新增的消费
	private AppointmentInfo appointmentInfo; // 服务于哪个预约
	private boolean sendMsg; //是否发短信
	/**
	 * Lists of staff service records keyed by a string, passed through to addConsumption
	 * unchanged.
	 */
	private Map<String, List<ConsumptionServiceStaffRecord>> newOrderMap;

    @Override
    protected Consumption doExecute() throws HttpRPCException {
    	SettlementService service = (SettlementService) HttpRPC.getService(SettlementService.class, ClientContext.getJk2cloudServerRPCURL());
        return service.addConsumption(this.consumption, this.appointmentInfo, this.newOrderMap, this.sendMsg);
    }

	public void setConsumption(Consumption consumption, AppointmentInfo appointmentInfo, boolean sendMsg,
			Map<String, List<ConsumptionServiceStaffRecord>> newOrderMap) {
		this.consumption = consumption;
		this.appointmentInfo = appointmentInfo;
		this.sendMsg = sendMsg;
		this.newOrderMap = newOrderMap;
	}

}
