/*
 * Passes an audit decision for one appointment to the appointment service. setArgument stores the
 * appointment id, the target status and a cancel reason, and doExecute forwards all three in one
 * auditAppointmentInfo call. The result is the constant "SUCCESS". Failures surface as the
 * HttpRPCException or JK2CException declared on doExecute.
 */
package com.altarex.shop.client.agent.cashier;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.common.enums.AppointmentStatusEnum;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.AppointmentInfoService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

/**
 * 审核预约单
 */
public class AppointmentAuditAgent extends AbstractAgent<String> {

    // 预约单ID
    private String appointmentId;
    // 预约单状态
    private AppointmentStatusEnum status;
    
    /**
     * Sent with every audit whatever the status, and passed through as given, including null.
     */
    private String canceledReason;

    /**
     * 审核预约单
     * 
     *  @param appointmentId 预约单ID
     *  @param status 预约单状态
     *  @param canceledReason 取消原因
     */
    public void setArgument(String appointmentId, AppointmentStatusEnum status, String canceledReason) {
        this.appointmentId = appointmentId;
        this.status = status;
        this.canceledReason = canceledReason;
    }

    @Override
    protected String doExecute() throws HttpRPCException, JK2CException {
        AppointmentInfoService service = HttpRPC.getService(AppointmentInfoService.class, ClientContext.getJk2cloudServerRPCURL());
        // Uses the stored fields, so setArgument must run before execution or the service receives
        // nulls.
        service.auditAppointmentInfo(this.appointmentId, this.status, this.canceledReason);
        return "SUCCESS";
    }

}
