/*
 * Sends an employee record to the server's employee RPC service for the WeChat update and returns
 * the employee the server sends back. setArguments must be called first; otherwise null is sent.
 */
package com.altarex.shop.client.agent.wechat;

import com.altarex.common.pojo.Employee;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.EmployeeService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

/**
 * 更新员工记录
 */
public class UpdateEmployee4WechatAgent extends AbstractAgent<Employee> {
	
	/**
	 * 员工信息
	 */
	private Employee employee;
	
    /**
     * 设定员工信息
     * @param employee 员工
     */
    public void setArguments(Employee employee){
    	this.employee = employee;
    }

    @Override
    protected Employee doExecute() throws HttpRPCException {
        EmployeeService service = HttpRPC.getService(EmployeeService.class,ClientContext.getJk2cloudServerRPCURL());
        // The result is the server's object, not the local field.
        return service.updateEmployee4Wechat(employee);    
    }

}
