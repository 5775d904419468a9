/*
 * Deletes one appointment on the remote appointment service and returns the id it was asked to
 * delete. The id comes from setAppointmentId, and the returned value is simply that stored field,
 * not a confirmation read back from the server.
 */
package com.altarex.shop.client.agent.cashier;

import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.AppointmentInfoService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

/**
 * 删除预约單
 */
public class DelAppointInfoAgent extends AbstractAgent<String> {
	private String appointmentId;

	@Override
	protected String doExecute() throws HttpRPCException {
		AppointmentInfoService service = HttpRPC.getService(AppointmentInfoService.class,
				ClientContext.getJk2cloudServerRPCURL());
		service.delAppointmentInfo(appointmentId);
		return appointmentId;
	}

	public void setAppointmentId(String appointmentId) {
		this.appointmentId = appointmentId;
	}

}
