/*
 * Fetches one page of the customers who can use a given discount coupon, optionally narrowed by a
 * keyword. setArguments stores the coupon ID, keyword and paging values. doExecute forwards them
 * in one call to the customer service and returns its PageResult unchanged.
 */
package com.altarex.shop.client.agent.service;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.common.pojo.Customer;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.CustomerService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.sql.PageResult;

/**
 * 获取可以使用这个优惠劵的顾客列表
 * 
 */
public class GetDiscountCouponCustomersAgent extends AbstractAgent<PageResult<Customer>>{
    //优惠劵ID
    private String discountId;
    
    //当前页码
    private int curPage;
    
    //每页显示的条数
    private int pageSize;
    
    //模糊查询关键字
    private String keywords;

    /**
     * The parameter order here (ID, keywords, page, size) matches the RPC call below, so the
     * values pass through without reordering.
     */
    public void setArguments(String discountId,String keywords,int curPage, int pageSize) {
        this.discountId = discountId;
        this.keywords=keywords;
        this.curPage = curPage;
        this.pageSize = pageSize;
    }

    @Override
    protected PageResult<Customer> doExecute() throws HttpRPCException, JK2CException {
        CustomerService service = HttpRPC.getService(CustomerService.class, ClientContext.getJk2cloudServerRPCURL());
        // No client-side paging or filtering is done; the service decides what page numbering and
        // an empty keyword mean.
        return service.getDiscountCouponCustomers(discountId, keywords, curPage, pageSize);
    }
    
}
