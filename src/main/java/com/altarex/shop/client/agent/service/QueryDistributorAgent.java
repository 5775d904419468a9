/*
 * Loads the full distributor list from SellInventoryService.getDistributorList. It has no
 * parameters or setters, so every run issues the same request and returns the service's list as
 * is.
 */
package com.altarex.shop.client.agent.service;

import com.altarex.common.pojo.Distributor;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.SellInventoryService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

public class QueryDistributorAgent extends AbstractAgent<List<Distributor>>{

    @Override
    protected List<Distributor> doExecute() throws HttpRPCException {
        SellInventoryService service = HttpRPC.getService(SellInventoryService.class,
                ClientContext.getJk2cloudServerRPCURL());
        return service.getDistributorList();
    }
}
