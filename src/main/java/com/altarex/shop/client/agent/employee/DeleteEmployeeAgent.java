/*
 * Deletes an employee on the server by job number, then removes the same job number from the local
 * EmployeeCacheTool cache and returns the fixed string SUCCESS.
 */
package com.altarex.shop.client.agent.employee;

import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.client.util.EmployeeCacheTool;
import com.altarex.shop.common.rpc.EmployeeService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

/**
 * 删除员工
 *
 */
public class DeleteEmployeeAgent extends AbstractAgent<String> {

    /**
     * Job number that identifies the employee both on the server and in the local cache.
     */
    private String employeeJobNum;

    public void setArguments(final String employeeJobNum) {

        this.employeeJobNum = employeeJobNum;

    }

    @Override
    protected String doExecute() throws HttpRPCException {

        EmployeeService service = HttpRPC.getService(EmployeeService.class, ClientContext.getJk2cloudServerRPCURL());
        service.deleteEmployee(employeeJobNum);
        // The cache entry is removed only after deleteEmployee returns; if the server call throws,
        // the cached employee stays.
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
