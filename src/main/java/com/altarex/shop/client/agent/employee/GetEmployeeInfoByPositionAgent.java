/*
 * Lists the employees of one position by sending that position's code to
 * EmployeeService.getEmployeeByPositionId and returning the server's list.
 */
package com.altarex.shop.client.agent.employee;

import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.Position;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.EmployeeService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

/**
 * 根据岗位获取员工信息
 *
 */
public class GetEmployeeInfoByPositionAgent extends AbstractAgent<List<Employee>> {

    private Position position;


    public void setArguments(Position position) {
        this.position = position;
    }

    @Override
    protected List<Employee> doExecute() throws HttpRPCException {
        
        EmployeeService service = HttpRPC.getService(EmployeeService.class, ClientContext.getJk2cloudServerRPCURL());
        // A null position is not rejected: the code becomes null and the request is still sent,
        // and the server's answer to a null code is returned as is.
        String code = this.position == null ? null :  this.position.getCode() ;
        return service.getEmployeeByPositionId(code);
    }

    public Position getPosition() {
        return position;
    }

    public void setPosition(Position position) {
        this.position = position;
    }

}
