/*
 * Fetches one page of a customer's wallet records through the consumption-based query on
 * CustomerDeltailService. setArguments stores the id and paging values that doExecute forwards.
 */
package com.altarex.shop.client.agent.customer;

import com.altarex.common.pojo.WalletConsumptionRecord;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.CustomerDeltailService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.sql.PageResult;

/**
 * Description :顾客消费记录
 */
public class GetWalletConsumptionRecordByConsumptionPageAgent extends AbstractAgent<PageResult<WalletConsumptionRecord>> {

    private int curPage;

    private int pageSize;

    private String cusId;

    public void setArguments(String cusId,int curPage,int pageSize){
        this.curPage = curPage;
        this.pageSize = pageSize;
        this.cusId = cusId;
    }

    @Override
    protected PageResult<WalletConsumptionRecord> doExecute() throws HttpRPCException {
        CustomerDeltailService service =  HttpRPC.getService(CustomerDeltailService.class, ClientContext.getJk2cloudServerRPCURL());

        // The remote call takes the customer id first, then page and size. This matches the order
        // of setArguments, not the order of the field declarations.
        return service.getWalletConsumptionRecordListByConsumption(cusId,curPage,pageSize);
    }
}
