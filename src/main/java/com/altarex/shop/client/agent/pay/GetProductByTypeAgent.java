/*
 * Fetches the products of one category from the order service, with the category stored by
 * setArguments. A JK2CException is printed and yields null, while an HttpRPCException propagates.
 */
package com.altarex.shop.client.agent.pay;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.aspi.common.pojo.Product;
import com.altarex.aspi.common.rpc.OrderService;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

public class GetProductByTypeAgent extends AbstractAgent<List<Product>> {
    /**
     * Passed straight to getProductsByCategory as the category, for example SERVICE, MESSAGE or
     * PACKAGE as used in GetProductsAgent.
     */
    private String projectType;

    public void setArguments(String projectType) {
        this.projectType = projectType;
    }

    @Override
    protected List<Product> doExecute() throws HttpRPCException {
        try{
            OrderService orderService = HttpRPC.getService(OrderService.class, ClientContext.getJk2cloudAspiServerRPCURL());
            return orderService.getProductsByCategory(this.projectType);
        } catch (JK2CException e) {
            e.printStackTrace();
            // Null here means the service reported an error, so it cannot be told apart from a
            // successful call only by checking for an empty list.
            return null;
        }

    }
}
