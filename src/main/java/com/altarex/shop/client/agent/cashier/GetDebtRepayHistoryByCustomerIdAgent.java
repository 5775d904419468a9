/*
 * Fetches a customer's debt and repayment history, limited to a number of entries, from
 * CashierService. The customer id and count are set through their setters before the agent runs.
 * doExecute then passes both to getDebtRepayHistorysByCustomerIdAndTopCount and returns the
 * wrapper unchanged.
 */
package com.altarex.shop.client.agent.cashier;

import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.model.DebtRepayHistoryWrap;
import com.altarex.shop.common.rpc.CashierService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

/**
 * 根据顾客Id获得历史欠款
 */
public class GetDebtRepayHistoryByCustomerIdAgent extends AbstractAgent<DebtRepayHistoryWrap>{
    
    /**
     * There is no setArgument here, so callers must use setTopCount; if they don't, the value 0 is
     * sent to the service.
     */
    private int topCount;// 条数
    private String customerId;

    
    
    @Override
    protected DebtRepayHistoryWrap doExecute() throws HttpRPCException {
        CashierService cashierService = HttpRPC.getService(CashierService.class, ClientContext.getJk2cloudServerRPCURL());
        // The parameters are passed in the order customer id, then count, which is the reverse of
        // the field declaration order.
        return cashierService.getDebtRepayHistorysByCustomerIdAndTopCount(customerId, topCount);
    }

    public int getTopCount() {
        return topCount;
    }

    public void setTopCount(int topCount) {
        this.topCount = topCount;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

}
