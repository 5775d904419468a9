/*
 * Sends an inventory record, together with an enum telling which quantity operation to apply, to
 * InventoryService on the main server through HttpRPC. setArgument must run first. doExecute
 * returns SUCCESS once the remote call returns.
 */
package com.altarex.shop.client.agent.inventory;

import com.altarex.common.enums.OperateInventoryNumEnum;
import com.altarex.common.pojo.Inventory;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.InventoryService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

public class UpdateInventoryProductAgent extends AbstractAgent<String> {
    private Inventory inventory;
    private OperateInventoryNumEnum operateInventoryNumEnum;
    /**
     * oldInventory is stored under the name inventory and sent exactly as given, so both values
     * must be set before the agent executes.
     */
    public void setArgument(Inventory oldInventory, OperateInventoryNumEnum operateInventoryNumEnum) {
        this.inventory = oldInventory;
        this.operateInventoryNumEnum = operateInventoryNumEnum;
    }
    @Override
    protected String doExecute() throws HttpRPCException {
        InventoryService inventoryService = HttpRPC.getService(InventoryService.class, ClientContext.getJk2cloudServerRPCURL());
        inventoryService.updateInventory(this.inventory,this.operateInventoryNumEnum);
        // SUCCESS only means no HttpRPCException was thrown; the service's own result is not
        // inspected.
        return "SUCCESS";
    }
    
}
