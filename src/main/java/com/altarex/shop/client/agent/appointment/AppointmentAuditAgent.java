/*
 * Sends an audit decision for one appointment to the jk2cloud server. The appointment id, new
 * status and cancel reason set via setArgument are passed unchanged to auditAppointmentInfo, and
 * the appointment the server returns is the result.
 */
package com.altarex.shop.client.agent.appointment;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.common.enums.AppointmentStatusEnum;
import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.AppointmentInfoService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

public class AppointmentAuditAgent extends AbstractAgent<AppointmentInfo> {

	private String appointmentId;
	private AppointmentStatusEnum status;
	private String canceledReason;

	public void setArgument(String appointmentId, AppointmentStatusEnum status, String canceledReason) {
		this.appointmentId = appointmentId;
		this.status = status;
		this.canceledReason = canceledReason;
	}

	@Override
	protected AppointmentInfo doExecute() throws HttpRPCException, JK2CException {
		AppointmentInfoService service = HttpRPC.getService(AppointmentInfoService.class,
				ClientContext.getJk2cloudServerRPCURL());
		// canceledReason is forwarded as given, whatever the status is.
		return service.auditAppointmentInfo(appointmentId, status, canceledReason);
	}

}
