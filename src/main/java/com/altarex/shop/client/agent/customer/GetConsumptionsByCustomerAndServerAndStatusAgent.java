/*
 * Fetches one page of consumption records for a customer, filtered by a server number and a
 * consumption status, from CustomerDeltailService. setArguments captures all five values, and
 * doExecute forwards them unchanged in one remote call.
 */
package com.altarex.shop.client.agent.customer;

import com.altarex.common.enums.ConsumptionStatusEnum;
import com.altarex.common.pojo.Consumption;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.CustomerDeltailService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.sql.PageResult;

/**
 * Description : 获取消费记录信息
 */
public class GetConsumptionsByCustomerAndServerAndStatusAgent extends AbstractAgent<PageResult<Consumption>> {
    private String cusId;
    private String serverNum;
    /**
     * Passed to the server as an enum constant. If setArguments was never called it stays null and
     * is sent as null.
     */
    private ConsumptionStatusEnum status;
    private int curPage;
    private int pageSize;

    public void setArguments(String cusId, String serverNum, ConsumptionStatusEnum status, int curPage, int pageSize) {
        this.cusId = cusId;
        this.serverNum = serverNum;
        this.status = status;
        this.curPage = curPage;
        this.pageSize = pageSize;
    }

    @Override
    protected PageResult<Consumption> doExecute() throws HttpRPCException {
        CustomerDeltailService service = HttpRPC.getService(CustomerDeltailService.class, ClientContext.getJk2cloudServerRPCURL());
        // The parameters go out in the same order setArguments received them, so the two
        // signatures line up one to one.
        return service.getConsumptionsByCustomerAndServerNumAndState(cusId, serverNum, status, curPage, pageSize);
    }
}
