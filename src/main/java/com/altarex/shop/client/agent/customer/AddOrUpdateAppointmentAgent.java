/*
 * Creates or updates an appointment through AppointmentInfoService, chosen by the isUpdate flag
 * given to setArguments. Both paths first reset the status to schedule. The local appointmentInfo
 * object is returned rather than a copy from the server.
 */
package com.altarex.shop.client.agent.customer;

import com.altarex.common.enums.AppointmentStatusEnum;
import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.common.pojo.Customer;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.AppointmentInfoService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

public class AddOrUpdateAppointmentAgent extends AbstractAgent<AppointmentInfo> {

	private AppointmentInfo appointmentInfo;
	private Customer customer;
	private boolean isUpdate = false;
	public void setArguments(AppointmentInfo appointmentInfo, Customer customer,boolean isUpdate) {
		this.appointmentInfo = appointmentInfo;
		this.customer = customer;
		this.isUpdate = isUpdate;
	}

	@Override
	protected AppointmentInfo doExecute() throws HttpRPCException {
		AppointmentInfoService service = HttpRPC
				.getService(AppointmentInfoService.class,ClientContext.getJk2cloudServerRPCURL());
			// This also runs on updates, so saving through this agent always leaves the
			// appointment in the schedule status.
			appointmentInfo.setStatus(AppointmentStatusEnum.schedule);
		if (!this.isUpdate) {
			// The customer is attached only when adding. A null customer leaves the appointment's
			// existing customer fields as they are.
			if (customer != null) {
				appointmentInfo.setCustomer(customer);
				appointmentInfo.setCustomerId(customer.getId());
			}
			service.addAppointmentInfo(appointmentInfo);
		} else {
			// On update the customer argument is ignored entirely.
			service.updateAppointmentInfo(appointmentInfo);
		}
		return appointmentInfo;
	}

}
