/*
 * Switches whether a list of discount coupons can be transacted, sending the whole list with one
 * flag in a single call to the coupon service. setArgument must run first. The fixed SUCCESS
 * string means only that the call returned without an exception.
 */
package com.altarex.shop.client.agent.service;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.common.pojo.DiscountCoupon;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.DiscountCouponService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

/**
 * 批量修改优惠的交易方式信息
 * 
 */
public class BatchUpdateDiscountCouponTransactionAgent extends AbstractAgent<String> {
    
    //优惠参数信息
    private List<DiscountCoupon>discountCoupons;
    
    /**
     * Primitive flag, so it defaults to false if setArgument is never called before execution.
     */
    private boolean canTransaction;

    public void setArgument(List<DiscountCoupon> discountCoupons, boolean canTransaction) {
        this.discountCoupons = discountCoupons;
        this.canTransaction = canTransaction;
    }

    
    @Override
    protected String doExecute() throws HttpRPCException, JK2CException {
        DiscountCouponService service = HttpRPC.getService(DiscountCouponService.class, ClientContext.getJk2cloudServerRPCURL());
        // Both values travel in one RPC; there is no per-coupon call from the client.
        service.batchUpdateDiscountCouponTransaction(discountCoupons, canTransaction);
        return "SUCCESS";
    }
    
}
