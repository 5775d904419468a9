/*
 * Removes one server project by calling ServerProjectService.delServerInfo with the id from setId.
 * The id is returned after the call completes, and errors propagate as HttpRPCException.
 */
package com.altarex.shop.client.agent.service;

import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.ServerProjectService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

public class DelServerProjectAgent extends AbstractAgent<String> {

    private String id;

    @Override
    protected String doExecute() throws HttpRPCException {
        ServerProjectService service = HttpRPC.getService(ServerProjectService.class,
            ClientContext.getJk2cloudServerRPCURL());
        service.delServerInfo(id);

        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
