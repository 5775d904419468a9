/*
 * Queries one page of discount coupons through the coupon service's getDiscountCouponByPage call.
 * setArgument stores a keyword, paging values and several filters. The Boolean and enum filters
 * are objects, so any of them can be null. doExecute forwards them all in one RPC and returns the
 * service's PageResult as is. The companion agent that queries coupons calls the plural
 * getDiscountCouponsByPage instead.
 */
package com.altarex.shop.client.agent.service;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.common.enums.DiscountCouponStatusEnum;
import com.altarex.common.enums.DiscountCouponTypeEnum;
import com.altarex.common.pojo.DiscountCoupon;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.DiscountCouponService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.sql.PageResult;

/**
 * 查询系统预设的优惠的页面信息
 * 
 */
public class QueryDiscountCouponAgent extends AbstractAgent<PageResult<DiscountCoupon>> {
    
    //模糊查询关键字
    private String keywords;
    
    //当前页码
    private int curPage;
    
    //每页显示的最大记录数
    private int pageSize;
    
    //是否已删除
    private RecordState recordState;
    
    //是否可以转让
    private Boolean canTransaction;
    
    //是否可以分享
    private Boolean canShare;
    
    //优惠的状态
    private DiscountCouponStatusEnum couponStutas;
    
    //优惠的类型
    private DiscountCouponTypeEnum couponType;

    /**
     * Parameters arrive with page and size second and third, but the RPC below takes them last,
     * after all the filters.
     */
    public void setArgument(String keywords, int curPage, int pageSize, RecordState recordState, Boolean canTransaction, Boolean canShare, DiscountCouponStatusEnum couponStutas, DiscountCouponTypeEnum couponType) {
        this.keywords = keywords;
        this.curPage = curPage;
        this.pageSize = pageSize;
        this.recordState = recordState;
        this.canTransaction = canTransaction;
        this.canShare = canShare;
        this.couponStutas = couponStutas;
        this.couponType = couponType;
    }

    @Override
    protected PageResult<DiscountCoupon> doExecute() throws HttpRPCException {
        DiscountCouponService service = HttpRPC.getService(DiscountCouponService.class, ClientContext.getJk2cloudServerRPCURL());
        // Calls the singular getDiscountCouponByPage; QueryDiscountCouponsAgent passes the same
        // argument list to getDiscountCouponsByPage, so the two agents differ only in which server
        // method they hit.
        return service.getDiscountCouponByPage(keywords, recordState, canTransaction, canShare, couponStutas, couponType, curPage, pageSize);
    }
}
