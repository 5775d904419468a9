/*
 * Fetches the appointments awaiting confirmation from the jk2cloud server in one call. setParam
 * stores the two adjustment flags and a time, and doExecute passes them unchanged to
 * getWaitConfirmAppointmentInfoList.
 */
package com.altarex.shop.client.agent.appointment;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.AppointmentInfoService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.Date;
import java.util.List;

public class GetWaitConfirmAppointmentsAgent extends AbstractAgent<List<AppointmentInfo>> {

	/**
	 * Boolean rather than boolean, so null can be passed for either flag.
	 */
	private Boolean adjustTechnician;
	private Boolean adjustTime;
	private Date time;

	@Override
	protected List<AppointmentInfo> doExecute() throws HttpRPCException, JK2CException {
		AppointmentInfoService service = HttpRPC.getService(AppointmentInfoService.class,
				ClientContext.getJk2cloudServerRPCURL());
		return service.getWaitConfirmAppointmentInfoList(adjustTechnician, adjustTime, time);
	}

	public void setParam(Boolean adjustTechnician, Boolean adjustTime, Date time) {
		this.adjustTechnician = adjustTechnician;
		this.adjustTime = adjustTime;
		this.time = time;
	}
}
