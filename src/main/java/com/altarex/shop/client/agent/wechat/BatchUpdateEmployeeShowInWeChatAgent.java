/*
 * Sets the showInWeChat flag to one value for a batch of employees through EmployeeService.
 * setParam stores the list and the flag, and doExecute makes a single batch call. It returns the
 * fixed string SUCCESS, so a failure shows only as an exception from the call, never through the
 * return value.
 */
package com.altarex.shop.client.agent.wechat;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.common.pojo.Employee;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.EmployeeService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

public class BatchUpdateEmployeeShowInWeChatAgent extends AbstractAgent<String> {

    private List<Employee> employees;
    private boolean showInWeChat;

    @Override
    protected String doExecute() throws HttpRPCException, JK2CException {
        EmployeeService service = HttpRPC.getService(EmployeeService.class, ClientContext.getJk2cloudServerRPCURL());
        service.batchUpdateEmployeeShowInWeChat(employees, showInWeChat);
        return "SUCCESS";
    }

    public void setParam(List<Employee> employees, boolean showInWeChat) {
        this.employees = employees;
        this.showInWeChat = showInWeChat;
    }
}
