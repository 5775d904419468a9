/*
 * Fetches one page of a customer's consumption records through
 * CustomerDeltailService.getConsumptionByPage. doExecute reads the fields filled by setArguments,
 * so that call comes first.
 */
package com.altarex.shop.client.agent.customer;

import com.altarex.common.pojo.Consumption;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.CustomerDeltailService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.sql.PageResult;

/**
 * Description :根据消费记录获取优惠记录
 */
public class GetDiscountRecordByConsumptionRecordAgent extends AbstractAgent<PageResult<Consumption>> {

    private String cusId;

    private int curPage;

    private int pageSize;

    public void setArguments(String cusId,int curPage,int pageSize){
        this.cusId = cusId;
        this.curPage = curPage;
        this.pageSize = pageSize;
    }
    @Override
    protected PageResult<Consumption> doExecute() throws HttpRPCException {
        CustomerDeltailService service =  HttpRPC.getService(CustomerDeltailService.class, ClientContext.getJk2cloudServerRPCURL());
        // The service proxy is built fresh from the current ClientContext URL on every execution.
        return service.getConsumptionByPage(cusId,curPage,pageSize);
    }
}
