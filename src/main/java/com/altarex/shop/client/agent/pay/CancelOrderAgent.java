/*
 * Cancels a product order by its ID through the order service. That service is looked up at the
 * aspi RPC URL rather than the server URL used by the coupon agents. The fixed SUCCESS string
 * means only that the call returned without throwing.
 */
package com.altarex.shop.client.agent.pay;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.aspi.common.rpc.OrderService;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

/**
 * 取消商品订单的代理
 * 
 */
public class CancelOrderAgent extends AbstractAgent<String>{

    //订单编号
    private String orderId;


    public void setArgument(String orderId) {
        this.orderId = orderId;
    }

    @Override
    protected String doExecute() throws HttpRPCException, JK2CException {
        OrderService service = HttpRPC.getService(OrderService.class, ClientContext.getJk2cloudAspiServerRPCURL());
        // A failed cancellation propagates as HttpRPCException or JK2CException; the return below
        // is reached only after the call completes.
        service.cancelProductOrder(orderId);
        return "SUCCESS";
    }
    
}
