/*
 * Hands back the ServerConsumables passed to setServerConsumables. The result is null if the
 * setter was never called.
 */
package com.altarex.shop.client.agent.service;

import com.altarex.common.pojo.ServerConsumables;
import com.altarex.shop.client.agent.AbstractAgent;
import com.mitavio.io.httprpc.HttpRPCException;

public class AddOrUpdateServerConsumableAgent extends AbstractAgent<ServerConsumables> {

    private ServerConsumables serverConsumables;

    @Override
    protected ServerConsumables doExecute() throws HttpRPCException {
        // The same reference comes back, not a copy.
        ServerConsumables realConsumables = serverConsumables;
        return realConsumables;
    }

    public void setServerConsumables(ServerConsumables serverConsumables) {
        this.serverConsumables = serverConsumables;
    }
}
