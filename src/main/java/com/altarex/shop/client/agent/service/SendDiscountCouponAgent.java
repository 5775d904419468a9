/*
 * Hands a discount coupon and a list of customers to the remote coupon service to be sent out,
 * along with the isSend flag and needCount value given to setArguments, which must be called
 * before running.
 */
package com.altarex.shop.client.agent.service;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.common.pojo.Customer;
import com.altarex.common.pojo.DiscountCoupon;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.DiscountCouponService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

public class SendDiscountCouponAgent extends AbstractAgent<String>{
    private DiscountCoupon discountCoupon;
    private List<Customer> customers;
    private boolean isSend;
    private int needCount;

    public void setArguments(DiscountCoupon discountCoupon, List<Customer> customers, boolean isSend, int needCount) {
        this.discountCoupon = discountCoupon;
        this.customers = customers;
        this.isSend = isSend;
        this.needCount = needCount;
    }

    @Override
    protected String doExecute() throws HttpRPCException, JK2CException {
        DiscountCouponService service = HttpRPC.getService(DiscountCouponService.class,
                ClientContext.getJk2cloudServerRPCURL());
        // Any value the service returns is ignored; a failure surfaces only as an exception thrown
        // from this call.
        service.sendDiscountCouponToCustomers(discountCoupon, customers, isSend, needCount);
        // The constant SUCCESS is returned whenever the remote call completes without throwing.
        return "SUCCESS";
    }
}
