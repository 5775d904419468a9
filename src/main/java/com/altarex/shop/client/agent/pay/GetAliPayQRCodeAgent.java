/*
 * Asks the order service on the ASPI server to create a QR payment link for a product order and
 * returns the linked order. setArguments must supply the order first. A JK2CException is printed
 * and turned into a null result, while an HttpRPCException propagates.
 */
package com.altarex.shop.client.agent.pay;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.aspi.common.model.QRLinkProductOrder;
import com.altarex.aspi.common.pojo.ProductOrder;
import com.altarex.aspi.common.rpc.OrderService;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

/**
 * alipay二维码Agent
 *
 */
public class GetAliPayQRCodeAgent extends AbstractAgent<QRLinkProductOrder> {
    private ProductOrder productOrder;

    /**
     * Stored as given and sent unchanged on each execution.
     */
    public void setArguments(ProductOrder productOrder) {
        this.productOrder = productOrder;
    }

    @Override
    protected QRLinkProductOrder doExecute() throws HttpRPCException {
        try{
            OrderService orderService = HttpRPC.getService(OrderService.class, ClientContext.getJk2cloudAspiServerRPCURL());
            return orderService.createQRLinkProductOrder(productOrder);
        } catch (JK2CException e) {
            e.printStackTrace();
            // Callers must treat null as a failed order creation, because the exception itself
            // does not reach them.
            return null;
        }

    }
}
