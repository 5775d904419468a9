/*
 * Sends an employee and its neighbour to the employee service's shared move-up-or-down call and
 * returns the service's map unchanged. The direction comes only from which neighbour the caller
 * passes, since the move-up agent makes the identical call.
 */
package com.altarex.shop.client.agent.wechat;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.common.pojo.Employee;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.EmployeeService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.Map;

/**
 * 微信展示位置下移
 *
 */
public class WechatEmployeeMoveDownAgent extends AbstractAgent<Map<String, Employee>> {

    /**
     * 需要交换位置的两个项
     */
    private Employee item, neighbour;

    /**
     * @param item      需要移动的项
     * @param neighbour 与之交换位置的相邻项
     */
    public void setArguments(Employee item, Employee neighbour) {
        // Both are sent in this order and as given; unset fields go out as null.
        this.item = item;
        this.neighbour = neighbour;
    }

    @Override
    protected Map<String, Employee> doExecute() throws HttpRPCException, JK2CException {
        EmployeeService service = HttpRPC.getService(EmployeeService.class, ClientContext.getJk2cloudServerRPCURL());

        // The map's keys and contents are decided by the service; nothing is checked here.
        return service.employeeMoveUpOrDown(item, neighbour);
    }
}
