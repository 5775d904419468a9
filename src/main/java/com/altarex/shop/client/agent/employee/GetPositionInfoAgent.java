/*
 * Fetches every position from EmployeeService.getAllPosition and returns the server's list; the
 * agent needs no arguments and has no fields.
 */
package com.altarex.shop.client.agent.employee;

import com.altarex.common.pojo.Position;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.EmployeeService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

/**
 * 获取员工岗位信息
 *
 */
public class GetPositionInfoAgent extends AbstractAgent<List<Position>> {


    @Override
    protected List<Position> doExecute() throws HttpRPCException {
        
        EmployeeService service = HttpRPC.getService(EmployeeService.class, ClientContext.getJk2cloudServerRPCURL());
        return service.getAllPosition();
    }

}
