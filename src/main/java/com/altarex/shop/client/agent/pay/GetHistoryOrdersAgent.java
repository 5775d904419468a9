/*
 * Loads the order history of the company currently held in ClientContext from the order service. A
 * JK2CException is printed and null is returned, while an HttpRPCException propagates.
 */
package com.altarex.shop.client.agent.pay;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.aspi.common.model.OrderHistoryWrap;
import com.altarex.aspi.common.rpc.OrderService;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

/**
 * 历史订单记录
 */
public class GetHistoryOrdersAgent extends AbstractAgent<List<OrderHistoryWrap>> {

    @Override
    protected List<OrderHistoryWrap> doExecute() throws HttpRPCException {
        try{
            OrderService orderService = HttpRPC.getService(OrderService.class, ClientContext.getJk2cloudAspiServerRPCURL());
            // The id is read from ClientContext at execution time, so the history always belongs
            // to whichever company is loaded when the agent runs.
            return orderService.getHistoryOrders(ClientContext.getCompanyInfo().getId());
        } catch (JK2CException e) {
            e.printStackTrace();
            return null;
        }

    }
}
