/*
 * Asks AppointmentInfoService for the conflicting-appointment count for an appointment, an
 * employee and a time window. setAgrument stores the four values, and doExecute forwards them in
 * the same order and returns the service's Integer.
 */
package com.altarex.shop.client.agent.cashier;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.AppointmentInfoService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.Date;

public class GetConflictAppointmentInfoCountAgent extends AbstractAgent<Integer>
{


    @Override
    protected Integer doExecute() throws HttpRPCException, JK2CException
    {
        AppointmentInfoService appointmentInfoService= HttpRPC.getService(AppointmentInfoService.class,ClientContext.getJk2cloudServerRPCURL());
        // The result is boxed, so callers that unbox it must handle a null return from the
        // service.
        return appointmentInfoService.getConflictAppointmentInfoCount(appointmentId,employeeNum,startTime,endTime);
    }

    private String appointmentId;
    private String employeeNum;
    private Date startTime;
    private Date endTime;

    /**
     * Must be called before the agent runs; fields that were never set are sent to the service as
     * null.
     */
    public void setAgrument(String appointmentId,String employeeNum,Date startTime,Date endTime)
    {
        this.appointmentId=appointmentId;
        this.employeeNum=employeeNum;
        this.startTime=startTime;
        this.endTime=endTime;
    }
}
