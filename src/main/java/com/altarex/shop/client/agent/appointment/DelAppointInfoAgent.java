/*
 * Deletes one appointment on the jk2cloud server by id and returns whatever the delete call
 * returns. setAppointmentId must be called first; otherwise a null id is sent.
 */
package com.altarex.shop.client.agent.appointment;

import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.AppointmentInfoService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

public class DelAppointInfoAgent extends AbstractAgent<AppointmentInfo> {

	private String appointmentId;

	@Override
	protected AppointmentInfo doExecute() throws HttpRPCException {
		AppointmentInfoService service = HttpRPC.getService(AppointmentInfoService.class,
				ClientContext.getJk2cloudServerRPCURL());
		return service.delAppointmentInfo(appointmentId);
	}

	public void setAppointmentId(String appointmentId) {
		this.appointmentId = appointmentId;
	}

}
