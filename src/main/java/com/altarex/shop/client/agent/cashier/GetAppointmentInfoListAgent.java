/*
 * Fetches a list of appointments matching six filters from AppointmentInfoService. setParam stores
 * the filters, and doExecute forwards them in the same order to getAppointmentInfoList. The
 * returned list is passed back unchanged. The filter fields are declared after doExecute, but they
 * are ordinary instance fields, so their position has no effect.
 */
package com.altarex.shop.client.agent.cashier;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.common.enums.AppointmentStatusEnum;
import com.altarex.common.enums.wechat.AppointmentSource;
import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.AppointmentInfoService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.Date;
import java.util.List;

public class GetAppointmentInfoListAgent extends AbstractAgent<List<AppointmentInfo>>
{





    @Override
    protected List<AppointmentInfo> doExecute() throws HttpRPCException, JK2CException
    {
        AppointmentInfoService appointmentInfoService= HttpRPC.getService(AppointmentInfoService.class,ClientContext.getJk2cloudServerRPCURL());
        return appointmentInfoService.getAppointmentInfoList(employeeNums,appointmentSource,status,keyword,startDate,endDate);
    }


    private List<String> employeeNums;
    private AppointmentSource appointmentSource;
    private AppointmentStatusEnum status;
    private String keyword;
    private Date startDate;
    private Date endDate;


    /**
     * Sets all six filters at once and has no individual setters. Any filter left unset stays
     * null, and it is sent to the service as null.
     */
    public void setParam(List<String> employeeNums,AppointmentSource appointmentSource,AppointmentStatusEnum status,String keyword,Date startDate,Date endDate)
    {
        this.employeeNums=employeeNums;
        this.appointmentSource=appointmentSource;
        this.status=status;
        this.keyword=keyword;
        this.startDate=startDate;
        this.endDate=endDate;
    }
}
