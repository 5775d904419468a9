/*
 * Returns a server project list handed in through setSlist, so the list passes through the agent
 * mechanism without any remote call.
 */
package com.altarex.shop.client.agent.service;

import com.altarex.common.pojo.ServerInfo;
import com.altarex.shop.client.agent.AbstractAgent;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

public class SelectServerInfoListAgent extends AbstractAgent<List<ServerInfo>>{
    
    private List<ServerInfo> slist;

    public SelectServerInfoListAgent() {
    }
    
    @Override
    protected List<ServerInfo> doExecute() throws HttpRPCException {
        
        // Null when setSlist was never called.
        return slist;
    }

    public void setSlist(List<ServerInfo> slist) {
        this.slist = slist;
    }
    
}
