/*
 * Sends a new consumption to the server's SettlementService over HTTP RPC and returns the
 * Consumption the server sends back. setConsumption stores every argument and must run before
 * doExecute, which forwards them all in one call.
 */
package com.altarex.shop.client.agent.settlement;

import com.altarex.common.pojo.AppointmentInfo;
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

public class AddSetlementAgent extends AbstractAgent<Consumption>{

    private Consumption consumption;
    private AppointmentInfo appointmentInfo;
    private boolean sendMsg;
    private Map<String, List<ConsumptionServiceStaffRecord>> newOrderMap;

    private Map<String, StoredValueCardPayWrap> storedPayMap;

    /**
     * The service proxy is looked up on each run from the URL that ClientContext holds at that
     * moment. The server's returned Consumption is passed through unchanged, and RPC failures
     * propagate as HttpRPCException.
     */
    @Override
    protected Consumption doExecute() throws HttpRPCException {
        SettlementService service = HttpRPC.getService(SettlementService.class,ClientContext.getJk2cloudServerRPCURL());
        return service.addConsumption(consumption,appointmentInfo, newOrderMap, sendMsg, storedPayMap);
    }

    public void setConsumption(Consumption consumption, AppointmentInfo appointmentInfo, boolean sendMsg, Map<String, List<ConsumptionServiceStaffRecord>> newOrderMap, Map<String, StoredValueCardPayWrap> storedPayMap){
        this.consumption = consumption;
        this.appointmentInfo = appointmentInfo;
        this.sendMsg = sendMsg;
        this.newOrderMap = newOrderMap;
        this.storedPayMap = storedPayMap;
    }

}
