/*
 * Deletes a position on the server by its code, sends a RecordState along with it, and returns the
 * fixed string SUCCESS once that call returns.
 */
package com.altarex.shop.client.agent.employee;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.EmployeeService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

/**
 * 删除员工岗位
 *
 */
public class DeletePositionAgent extends AbstractAgent<String> {

    private String positionCode;
    /**
     * Record state passed unchanged to deletePosition; it can only be set through setArguments,
     * because the class has no separate setter for it.
     */
    private RecordState recordState;

    public void setArguments(final String positionCode,final RecordState recordState) {
        this.positionCode = positionCode;
        this.recordState = recordState;
    }

    @Override
    protected String doExecute() throws HttpRPCException {
        EmployeeService service = HttpRPC.getService(EmployeeService.class, ClientContext.getJk2cloudServerRPCURL());
        service.deletePosition(positionCode,recordState);
        // SUCCESS is returned whenever deletePosition returns normally; a failure reaches the
        // caller as the exception thrown by that call.
        return "SUCCESS";
    }

    public String getPositionCode() {
        return positionCode;
    }

    public void setPositionCode(String positionCode) {
        this.positionCode = positionCode;
    }

}
