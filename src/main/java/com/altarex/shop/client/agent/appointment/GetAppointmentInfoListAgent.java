/*
 * Fetches appointments for a date window from the appointment service, in one page that holds
 * every row. The window sent is wider than the one given: seven days are taken off the start and
 * added to the end before the call.
 */
package com.altarex.shop.client.agent.appointment;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.common.enums.AppointmentStatusEnum;
import com.altarex.common.enums.wechat.AppointmentSource;
import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.common.util.DateUtil;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.AppointmentInfoService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.sql.PageResult;

import java.util.Date;
import java.util.List;

public class GetAppointmentInfoListAgent extends AbstractAgent<PageResult<AppointmentInfo>> {
    private List<String> employeeNums;
    private AppointmentSource appointmentSource;
    private AppointmentStatusEnum status;
    private String keyword;
    private Date startDate;
    private Date endDate;

    @Override
    protected PageResult<AppointmentInfo> doExecute() throws HttpRPCException, JK2CException {
        AppointmentInfoService service = HttpRPC.getService(AppointmentInfoService.class, ClientContext.getJk2cloudServerRPCURL());
        // For example, a start of the 10th and an end of the 12th is sent as the 3rd through the
        // 19th.
        startDate = DateUtil.addDay2Date(startDate, -7);
        endDate = DateUtil.addDay2Date(endDate, 7);
        // Page 1 with Integer.MAX_VALUE as the page size asks for the whole widened window in a
        // single page.
        return service.getAppointmentInfoListByPage(startDate, endDate, 1, Integer.MAX_VALUE);
    }

    public void setParam(List<String> employeeNums, AppointmentSource appointmentSource, AppointmentStatusEnum status,
                         String keyword, Date startDate, Date endDate){
        this.employeeNums = employeeNums;
        this.appointmentSource = appointmentSource;
        this.status = status;
        this.keyword = keyword;
        this.startDate = startDate;
        this.endDate = endDate;
  }
}
