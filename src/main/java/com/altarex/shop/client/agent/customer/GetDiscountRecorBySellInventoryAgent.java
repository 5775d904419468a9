/*
 * Fetches one page of take-out product records for a customer from CustomerDeltailService.
 * setArguments stores the customer id and paging values, and doExecute forwards them in that
 * order.
 */
package com.altarex.shop.client.agent.customer;

import com.altarex.common.pojo.TakeOutProductRecord;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.CustomerDeltailService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.sql.PageResult;

/**
 * Description : 根据场景消费获取优惠寄存记录的信息
 */
public class GetDiscountRecorBySellInventoryAgent extends AbstractAgent<PageResult<TakeOutProductRecord>> {

    private String cusId;

    private int curPage;

    private int pageSize;

    /**
     * The curpage parameter is stored in the curPage field. The remote call receives customer id,
     * page and size, the same order as these arguments.
     */
    public void setArguments(String cusId,int curpage,int pageSize){
        this.cusId =cusId;
        this.curPage= curpage;
        this.pageSize = pageSize;
    }

    @Override
    protected PageResult<TakeOutProductRecord> doExecute() throws HttpRPCException {
        CustomerDeltailService service =  HttpRPC.getService(CustomerDeltailService.class, ClientContext.getJk2cloudServerRPCURL());
        return service.getTakeOutProductRecordByPage(cusId,curPage,pageSize);
    }
}
