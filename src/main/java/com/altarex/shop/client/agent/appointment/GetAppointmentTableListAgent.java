/*
 * Loads appointments in a date range from the jk2cloud server for a table view. setParam stores
 * the filters and dates. doExecute sends only the start and end dates, together with page 1 and a
 * page size of 300.
 */
package com.altarex.shop.client.agent.appointment;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.common.enums.AppointmentStatusEnum;
import com.altarex.common.enums.wechat.AppointmentSource;
import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.AppointmentInfoService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.sql.PageResult;

import java.util.Date;
import java.util.List;

public class GetAppointmentTableListAgent extends AbstractAgent<PageResult<AppointmentInfo>> {

	private List<String> employeeNums;
	private AppointmentSource appointmentSource;
	private AppointmentStatusEnum status;
	private String keyword;
	private Date startDate;
	private Date endDate;

	@Override
	protected PageResult<AppointmentInfo> doExecute() throws HttpRPCException, JK2CException {
		AppointmentInfoService service = HttpRPC.getService(AppointmentInfoService.class,
				ClientContext.getJk2cloudServerRPCURL());
		// Page 1 with size 300 means at most 300 appointments come back. Records in the range
		// beyond that are not fetched by this agent.
		PageResult<AppointmentInfo> obj = service.getAppointmentInfoListByPage(startDate, endDate, 1, 300);
		return obj;
	}

	public void setParam(List<String> employeeNums, AppointmentSource appointmentSource, AppointmentStatusEnum status,
			String keyword, Date startDate, Date endDate) {
		this.employeeNums = employeeNums;
		this.appointmentSource = appointmentSource;
		this.status = status;
		this.keyword = keyword;
		this.startDate = startDate;
		this.endDate = endDate;
	}
}
