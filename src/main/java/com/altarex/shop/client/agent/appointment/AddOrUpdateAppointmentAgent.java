/*
 * Saves an appointment on the jk2cloud server. The flag passed to setArguments chooses between
 * creating a new appointment and updating an existing one.
 */
package com.altarex.shop.client.agent.appointment;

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

	public void setArguments(AppointmentInfo appointmentInfo, Customer customer, boolean isUpdate) {
		this.appointmentInfo = appointmentInfo;
		this.customer = customer;
		this.isUpdate = isUpdate;
	}

	@Override
	protected AppointmentInfo doExecute() throws HttpRPCException {
		AppointmentInfoService service = HttpRPC.getService(AppointmentInfoService.class,
				ClientContext.getJk2cloudServerRPCURL());
		// The status is forced to schedule on both paths, overwriting whatever the caller set.
		appointmentInfo.setStatus(AppointmentStatusEnum.schedule);
		if (!isUpdate) {
			// A customer is attached only when adding; on update the customer argument is not
			// used. A null customer leaves the appointment's customer fields as they are.
			if (customer != null) {
				appointmentInfo.setCustomer(customer);
				appointmentInfo.setCustomerId(customer.getId());
			}
			// When adding, the object the server returns replaces the local one, so the caller
			// gets the server's copy. On update, the caller's own object, with the forced status,
			// is returned.
			appointmentInfo = service.addAppointmentInfo(appointmentInfo);
		} else {
			service.updateAppointmentInfo(appointmentInfo);
		}
		return appointmentInfo;
	}

}
