/*
 * Sends an edited Position to EmployeeService.updatePosition and returns the Position that the
 * server returns.
 */
package com.altarex.shop.client.agent.employee;

import com.altarex.common.pojo.Position;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.EmployeeService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

/**
 * @Title: UpdatePositionAgent
 * @Description: 更新岗位接口
 */
public class UpdatePositionAgent extends AbstractAgent<Position> {
    
    private Position position;

    public void setArguments(final Position position) {
        this.position = position;
    }
    
    @Override
    protected Position doExecute() throws HttpRPCException {
        EmployeeService service = HttpRPC.getService(EmployeeService.class, ClientContext.getJk2cloudServerRPCURL());
        // The position field is not replaced by the returned object, so a caller who needs the
        // server's version must use the execution result.
        return service.updatePosition(position);
    }

    public Position getPosition() {
        return position;
    }

    public void setPosition(Position position) {
        this.position = position;
    }
    
}
