/*
 * Deletes one employee by job number through EmployeeService and then removes the same job number
 * from the local employee cache. setArguments or setEmployeeJobNum must supply the job number
 * before doExecute runs.
 */
package com.altarex.shop.client.agent.employee;

import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.client.util.EmployeeCacheTool;
import com.altarex.shop.common.rpc.EmployeeService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

/**
 * 删除员工Agent
 */
public class DeleteEmployeeAgent extends AbstractAgent<String> {
    private String employeeJobNum;

    public void setArguments(String employeeJobNum) {
        this.employeeJobNum = employeeJobNum;
    }

    @Override
    protected String doExecute() throws HttpRPCException{
        EmployeeService service = HttpRPC.getService(EmployeeService.class, ClientContext.getJk2cloudServerRPCURL());
        service.deleteEmployee(employeeJobNum);
        // This runs only after the remote delete returns, so a failed call leaves the cache
        // unchanged. The constant result carries no status, and failures arrive only as
        // exceptions.
        EmployeeCacheTool.getCache().delEmployee(getEmployeeJobNum());
        return "SUCCESS";
    }

    public String getEmployeeJobNum() {
        return employeeJobNum;
    }

    public void setEmployeeJobNum(String employeeJobNum) {
        this.employeeJobNum = employeeJobNum;
    }

}
