/*
 * Sets one status on a whole list of discount coupons with a single batch call to the coupon
 * service. setArgument supplies both the list and the status. The fixed SUCCESS result carries no
 * data: it only signals that the call returned without throwing.
 */
package com.altarex.shop.client.agent.service;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.common.enums.DiscountCouponStatusEnum;
import com.altarex.common.pojo.DiscountCoupon;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.DiscountCouponService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

/**
 * 批量修改优惠的状态
 * 
 */
public class BatchUpdateDiscountCouponStatusAgent extends AbstractAgent<String>{
    
    //优惠参数信息
    private List<DiscountCoupon>discountCoupons;
    
    /**
     * The one status sent together with the whole list; the client does not compare it against
     * each coupon's current status.
     */
    private DiscountCouponStatusEnum couponStatus;

    public void setArgument(List<DiscountCoupon> discountCoupons, DiscountCouponStatusEnum couponStatus) {
        this.discountCoupons = discountCoupons;
        this.couponStatus = couponStatus;
    }

    
    @Override
    protected String doExecute() throws HttpRPCException, JK2CException {
        DiscountCouponService service = HttpRPC.getService(DiscountCouponService.class, ClientContext.getJk2cloudServerRPCURL());
        // One round trip for the whole list; nothing is sent per coupon from the client side.
        service.batchUpdateDiscountCouponStatus(discountCoupons, couponStatus);
        return "SUCCESS";
    }
    
}
