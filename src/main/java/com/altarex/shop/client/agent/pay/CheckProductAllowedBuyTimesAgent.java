/*
 * Sends a list of sub-orders to the order service's buy-times check before they are paid. The
 * check reports a problem only by throwing. When the call completes, a fixed string is returned.
 */
package com.altarex.shop.client.agent.pay;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.aspi.common.pojo.SubOrder;
import com.altarex.aspi.common.rpc.OrderService;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

/**
 * 检测商品允许的购买次数
 * 
 */
public class CheckProductAllowedBuyTimesAgent extends AbstractAgent<String>{

    //商品订单
    private List<SubOrder> subOrders;


    public void setArguments(List<SubOrder> subOrders) {
        this.subOrders = subOrders;
    }

    @Override
    protected String doExecute() throws HttpRPCException, JK2CException {
        OrderService service = HttpRPC.getService(OrderService.class, ClientContext.getJk2cloudAspiServerRPCURL());
        service.checkProductAllowedBuyTimes(subOrders);
        // Lowercase "success", unlike the "SUCCESS" returned by the other agents here, so callers
        // comparing the text must match this exact case.
        return "success"; 
    }
    
}
