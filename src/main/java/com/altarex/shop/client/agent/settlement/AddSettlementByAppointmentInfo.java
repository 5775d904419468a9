/*
 * Holds an appointment and a consumption status, and on execution asks the settlement service,
 * found at the client's configured server address, to create a consumption from them.
 */
package com.altarex.shop.client.agent.settlement;

import com.altarex.common.enums.ConsumptionStatusEnum;
import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.common.pojo.Consumption;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.SettlementService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

/**
 * Creates a consumption from an appointment with the given status; call setArguments before
 * execution or both values go out as null.
 */
public class AddSettlementByAppointmentInfo extends AbstractAgent<Consumption> {
	private AppointmentInfo appointmentInfo;
	private ConsumptionStatusEnum status;

	/**
	 * Each call replaces both values, so only the latest pair is sent.
	 */
	public void setArguments(AppointmentInfo appointmentInfo, ConsumptionStatusEnum status){
		this.appointmentInfo = appointmentInfo;
		this.status = status;
	}

	@Override
	protected Consumption doExecute() throws HttpRPCException {
		// The proxy is looked up on every run, so the server address is read from ClientContext at
		// that moment.
		SettlementService service = HttpRPC.getService(SettlementService.class, ClientContext.getJk2cloudServerRPCURL());
		return service.addConsumptionByAppointment(this.appointmentInfo, status);
	}

}
