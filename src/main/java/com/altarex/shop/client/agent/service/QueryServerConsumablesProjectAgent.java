/*
 * Loads the consumables linked to one server project from the remote server project service. The
 * caller sets the server code and then runs the agent, and doExecute passes that code to the
 * service and returns its list as received.
 */
package com.altarex.shop.client.agent.service;

import com.altarex.common.pojo.ServerConsumables;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.ServerProjectService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

public class QueryServerConsumablesProjectAgent extends AbstractAgent<List<ServerConsumables>> {

    /**
     * Sent to the service as it is, and stays null if setServercode is never called.
     */
    private String servercode;

    public QueryServerConsumablesProjectAgent() {
    }

    @Override
    protected List<ServerConsumables> doExecute() throws HttpRPCException {
        ServerProjectService service = HttpRPC.getService(ServerProjectService.class,
                ClientContext.getJk2cloudServerRPCURL());
        List<ServerConsumables> result = service.getServerConsumablesByServerCode(servercode);
        return result;
    }

    public void setServercode(String servercode) {
        this.servercode = servercode;
    }
    
}
