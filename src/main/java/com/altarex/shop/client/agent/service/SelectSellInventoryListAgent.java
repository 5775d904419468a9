/*
 * Returns an inventory list handed in through setSlist, so the list passes through the agent
 * mechanism without any remote call.
 */
package com.altarex.shop.client.agent.service;

import com.altarex.common.pojo.Inventory;
import com.altarex.shop.client.agent.AbstractAgent;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

public class SelectSellInventoryListAgent extends AbstractAgent<List<Inventory>>{
    
    private List<Inventory> slist;

    public SelectSellInventoryListAgent() {
    }
    
    @Override
    protected List<Inventory> doExecute() throws HttpRPCException {
        
        // Null when setSlist was never called.
        return slist;
    }

    public void setSlist(List<Inventory> slist) {
        this.slist = slist;
    }
    
}
