/*
 * Passes a list of Inventory records to SellInventoryService.markNoSellProduct.
 */
package com.altarex.shop.client.agent.service;

import com.altarex.common.pojo.Inventory;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.SellInventoryService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

public class MarkNoIsSellProductAgent extends AbstractAgent<String>{

    private List<Inventory> inventoryInfoList;
    
    @Override
    protected String doExecute() throws HttpRPCException {
        SellInventoryService service = HttpRPC.getService(SellInventoryService.class,
                ClientContext.getJk2cloudServerRPCURL());
        service.markNoSellProduct(inventoryInfoList);
        // A fixed marker string is returned whenever the call completes; any failure surfaces as
        // an HttpRPCException instead.
        return "success";
    }

    public void setInventoryInfoList(List<Inventory> inventoryInfoList) {
        this.inventoryInfoList = inventoryInfoList;
    }
    
}
