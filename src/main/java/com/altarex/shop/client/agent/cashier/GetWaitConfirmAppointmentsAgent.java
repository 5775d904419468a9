/*
 * Fetches the appointments that are waiting for confirmation from AppointmentInfoService. setParam
 * stores two Boolean filters, and doExecute passes them to the server as they are. Besides
 * HttpRPCException, doExecute also declares JK2CException.
 */
package com.altarex.shop.client.agent.cashier;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.AppointmentInfoService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

public class GetWaitConfirmAppointmentsAgent extends
		AbstractAgent<List<AppointmentInfo>> {
	/**
	 * Both filters are boxed, so either can be null. If setParam is never called, both are sent as
	 * null.
	 */
	private Boolean adjustTechnician;
	private Boolean adjustTime;

	@Override
	protected List<AppointmentInfo> doExecute() throws HttpRPCException,
			JK2CException {
		AppointmentInfoService service = HttpRPC.getService(
				AppointmentInfoService.class,
				ClientContext.getJk2cloudServerRPCURL());
		return service
				.getWaitConfirmAppointmentInfoList(adjustTechnician, adjustTime);
	}
	public void setParam(Boolean adjustTechnician, Boolean adjustTime) {
		this.adjustTechnician = adjustTechnician;
		this.adjustTime = adjustTime;
	}
}
