/*
 * Queries a single product order by id from the order service on the ASPI server, with the id
 * stored by setArguments. Service errors become a printed stack trace and a null result.
 */
package com.altarex.shop.client.agent.pay;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.aspi.common.pojo.ProductOrder;
import com.altarex.aspi.common.rpc.OrderService;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

public class QueryOrderAgent extends AbstractAgent<ProductOrder> {
    private String orderId;

    public void setArguments(String orderId) {
        this.orderId = orderId;
    }

    @Override
    protected ProductOrder doExecute() throws HttpRPCException {
        try{
            OrderService orderService = HttpRPC.getService(OrderService.class, ClientContext.getJk2cloudAspiServerRPCURL());
            // The id is sent unchanged, so it must be set before execution; otherwise the field
            // still holds null when the query is made.
            return orderService.queryOrder(this.orderId);
        } catch (JK2CException e) {
            e.printStackTrace();
            return null;
        }
    }
}
