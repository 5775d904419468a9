/*
 * Looks up the coupon product for a coupon code through OrderService on the ASPI server, using the
 * code stored by setArguments.
 */
package com.altarex.shop.client.agent.pay;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.aspi.common.pojo.CouponProduct;
import com.altarex.aspi.common.rpc.OrderService;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

public class GetCProductByCouponCodeAgent extends AbstractAgent<CouponProduct>{
    private String couponCode;

    public void setArguments(String couponCode) {
        this.couponCode = couponCode;
    }

    @Override
    protected CouponProduct doExecute() throws HttpRPCException, JK2CException {
        OrderService orderService = HttpRPC.getService(OrderService.class, ClientContext.getJk2cloudAspiServerRPCURL());
        return orderService.getCProductByCouponCode(this.couponCode);
    }
}
