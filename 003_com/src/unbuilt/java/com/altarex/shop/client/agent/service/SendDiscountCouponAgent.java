/*
 * Pushes one discount coupon to a list of customers through the remote coupon service. setArgument
 * must be called before execution. doExecute makes a single RPC call and returns the fixed string
 * SUCCESS whenever that call returns, so any failure reaches the caller only as an exception.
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

/**
 * 把优惠推送给顾客
 * 
 */
public class SendDiscountCouponAgent extends AbstractAgent<String>{
    
    //优惠
    private DiscountCoupon discountCoupon;
    
    //推送的顾客
    private List<Customer>customers;

    /**
     * Keeps the given references as they are; the same list object is handed to the service.
     */
    public void setArgument(DiscountCoupon discountCoupon, List<Customer> customers) {
       this.discountCoupon=discountCoupon;
       this.customers=customers;
    }
    
    @Override
    protected String doExecute() throws HttpRPCException, JK2CException {
        DiscountCouponService service = (DiscountCouponService) HttpRPC.getService(DiscountCouponService.class, ClientContext.getJk2cloudServerRPCURL());
        service.sendDiscountCouponToCustomers(discountCoupon, customers);
        return "SUCCESS";
    }
    
}
