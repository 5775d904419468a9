/*
 * Sends one OrderBrandInfo to the order-brand service through addOrderBrandInfo and returns that
 * same object. setInfo must be called before execution. The result is the local object that was
 * passed in, not a value read back from the service.
 */
package com.altarex.shop.client.agent.cashier;

import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.model.OrderBrandInfo;
import com.altarex.shop.common.rpc.OrderBrandCategoryService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

/**
 * 添加洗剪吹
 */
public class AddWaterDishAgent extends AbstractAgent<OrderBrandInfo> {
    private OrderBrandInfo info;

    public void setInfo(OrderBrandInfo info) {
        this.info = info;
    }

    @Override
    protected OrderBrandInfo doExecute() throws HttpRPCException {
        OrderBrandCategoryService service = HttpRPC.getService(OrderBrandCategoryService.class,
                        ClientContext.getJk2cloudServerRPCURL());
            service.addOrderBrandInfo(info);

        return info;
    }
}
