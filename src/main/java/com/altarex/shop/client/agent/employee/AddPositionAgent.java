/*
 * Adds a position through EmployeeService.addPosition and returns the Position object that the
 * server returns, not the one that was passed in.
 */
package com.altarex.shop.client.agent.employee;

import com.altarex.common.pojo.Position;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.EmployeeService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

/**
 * 添加岗位
 *
 */
public class AddPositionAgent extends AbstractAgent<Position> {

    /**
     * Position to create; this agent sends it to the server unchanged and makes no client-side
     * checks.
     */
    private Position position;

    public void setArguments(final Position position) {
        this.position = position;
    }

    @Override
    protected Position doExecute() throws HttpRPCException {

        EmployeeService service = HttpRPC.getService(EmployeeService.class, ClientContext.getJk2cloudServerRPCURL());

        return service.addPosition(position);
    }

    public Position getPosition() {
        return position;
    }

    public void setPosition(Position position) {
        this.position = position;
    }

}
