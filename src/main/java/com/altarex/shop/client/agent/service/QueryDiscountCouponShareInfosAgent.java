/*
 * Lists how a discount coupon has been shared, optionally filtered by a keyword, with one call to
 * the coupon service. setArgument must run before execution. The list is returned exactly as the
 * service sends it, with no paging; this differs from the page-based coupon queries.
 */
package com.altarex.shop.client.agent.service;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.common.pojo.DiscountCouponShareInfo;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.DiscountCouponService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

/**
 * 获取优惠券被分享情况信息
 * 
 */
public class QueryDiscountCouponShareInfosAgent extends AbstractAgent<List<DiscountCouponShareInfo>>{
    
    //优惠券ID
    private String discountId;
    
    //模糊查询关键字
    private String keyword;

    /**
     * Both values are stored as given; a null keyword is passed to the service unchanged.
     */
    public void setArgument(String discountId, String keyword) {
        this.discountId = discountId;
        this.keyword = keyword;
    }


    @Override
    protected List<DiscountCouponShareInfo> doExecute() throws HttpRPCException, JK2CException {
        DiscountCouponService service = HttpRPC.getService(DiscountCouponService.class, ClientContext.getJk2cloudServerRPCURL());
        // Unpaged call, so the whole result for this coupon comes back in one list.
        return service.getAllDiscountCouponShareInfo(discountId, keyword);
    }
    
}
