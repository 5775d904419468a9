/*
 * Fetches one page of service-item consumption records for a customer through
 * CustomerDeltailService. setArguments stores the id and paging values that doExecute forwards in
 * the same order.
 */
package com.altarex.shop.client.agent.customer;

import com.altarex.common.pojo.ServerConsumptionRecord;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.CustomerDeltailService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.sql.PageResult;

/**
 * Description :获取服务项目的记录
 */
public class GetDiscountRecordByServerProjectAgent extends AbstractAgent<PageResult<ServerConsumptionRecord>> {
    private String cusId;

    private  int curPage;

    private int pageSize;

    public void setArguments(String cusId,int curPage,int pageSize){
        this.cusId = cusId;
        this.curPage = curPage;
        this.pageSize = pageSize;
    }

    @Override
    protected PageResult<ServerConsumptionRecord> doExecute() throws HttpRPCException {
        CustomerDeltailService service =  HttpRPC.getService(CustomerDeltailService.class, ClientContext.getJk2cloudServerRPCURL());
        // Returns the server's PageResult as is. Paging bounds and empty results are whatever the
        // remote side decides.
        return service.getServerConsumptionRecordByPage(cusId,curPage,pageSize);
    }
}
