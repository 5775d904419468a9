/*
 * Sends a list of Inventory records to SellInventoryService.addSellInventoryList when the isModel
 * flag is set, and then returns that same list.
 */
package com.altarex.shop.client.agent.service;

import com.altarex.common.pojo.Inventory;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.SellInventoryService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

public class BatchUpdateSellPriceAgent extends AbstractAgent<List<Inventory>>{

    private List<Inventory> inventoryInfoList;
    /**
     * Defaults to false, so the list is only sent after setIsModel(true).
     */
    private boolean isModel;
    
    @Override
    protected List<Inventory> doExecute() throws HttpRPCException {
        SellInventoryService service = HttpRPC.getService(SellInventoryService.class,
            ClientContext.getJk2cloudServerRPCURL());
        // When isModel is false, nothing is sent and the list is returned unchanged; the service
        // proxy is still looked up first.
        if ( isModel ) {
            service.addSellInventoryList(inventoryInfoList);
        }
        return inventoryInfoList;
    }

    public void setInventoryInfoList(List<Inventory> inventoryInfoList) {
        this.inventoryInfoList = inventoryInfoList;
    }

    public boolean isIsModel() {
        return isModel;
    }

    public void setIsModel(boolean isModel) {
        this.isModel = isModel;
    }
}
