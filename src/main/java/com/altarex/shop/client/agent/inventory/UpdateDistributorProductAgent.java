/*
 * Sends an edited distributor product to the shop server so the change is stored there.
 * setArguments and setDistributorProduct both write the one field. doExecute sends that field to
 * DistributorProductService through HttpRPC at ClientContext's main server URL and returns SUCCESS
 * once the call comes back.
 */
package com.altarex.shop.client.agent.inventory;

import com.altarex.common.pojo.DistributorProduct;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.DistributorProductService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

/**
 * 商铺代理商商品修改Agent
 *
 */
public class UpdateDistributorProductAgent extends AbstractAgent<String> {
    /**
     * Must be set before execution; doExecute sends whatever the field holds at that moment, which
     * is null if no setter ran.
     */
    private DistributorProduct distributorProduct;

    public void setArguments(DistributorProduct distributorProduct) {
        this.distributorProduct = distributorProduct;
    }
    @Override
    protected String doExecute() throws HttpRPCException {
        DistributorProductService distributorProductService = HttpRPC.getService(DistributorProductService.class, ClientContext.getJk2cloudServerRPCURL());
        distributorProductService.updateDistributorProduct(distributorProduct);
        // The fixed string only shows that the remote call returned; a failure surfaces as a
        // propagated HttpRPCException instead.
        return "SUCCESS";
    }

    public DistributorProduct getDistributorProduct() {
        return distributorProduct;
    }

    public void setDistributorProduct(DistributorProduct distributorProduct) {
        this.distributorProduct = distributorProduct;
    }

}
