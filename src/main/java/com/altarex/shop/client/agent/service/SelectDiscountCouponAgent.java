/*
 * Hands back a list of discount coupons that the caller supplies, and makes no remote call when
 * the agent runs.
 */
package com.altarex.shop.client.agent.service;

import com.altarex.common.pojo.DiscountCoupon;
import com.altarex.shop.client.agent.AbstractAgent;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

public class SelectDiscountCouponAgent extends AbstractAgent<List<DiscountCoupon>> {
    
    private List<DiscountCoupon> list;

    @Override
    protected List<DiscountCoupon> doExecute() throws HttpRPCException {
        // Returns null if setList was never called.
        return list;
    }

    public void setList(List<DiscountCoupon> list) {
        this.list = list;
    }
    
}
