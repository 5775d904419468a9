/*
 * Sends an appointment to the appointment service over HttpRPC and reports success as a fixed
 * string.
 */
package com.altarex.shop.client.agent.customer;

import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.common.pojo.Customer;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.AppointmentInfoService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

public class StartedWritingTicketAgent extends AbstractAgent<String> {
	private AppointmentInfo appointmentInfo;
	
	private Customer customer;

	
	public void setArguments(AppointmentInfo appointmentInfo,Customer customer) {
		this.appointmentInfo = appointmentInfo;
		this.customer = customer;
	}

	

	@Override
	protected String doExecute() throws HttpRPCException {
		AppointmentInfoService service = HttpRPC.getService(AppointmentInfoService.class,ClientContext.getJk2cloudServerRPCURL());
		service.addAppointmentInfo(appointmentInfo);
		
		// The result is the same constant whatever the server does. A failure shows up only as the
		// HttpRPCException thrown by addAppointmentInfo.
		return "SUCCESS";	//自定义返回信息
	}

}
