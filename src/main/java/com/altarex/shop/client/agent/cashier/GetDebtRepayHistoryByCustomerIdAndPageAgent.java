/*
 * Loads one page of a customer's debt repayment history from the shop server on AbstractAgent's
 * background thread.
 */
package com.altarex.shop.client.agent.cashier;

import com.altarex.common.pojo.DebtRepayHistory;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.CashierService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.sql.PageResult;

/**
 * 根据顾客Id分页获得还款记录
 */
public class GetDebtRepayHistoryByCustomerIdAndPageAgent extends AbstractAgent<PageResult<DebtRepayHistory>> {

    private String customerId;
    private int curPage;
    private int pageSize;

    @Override
    protected PageResult<DebtRepayHistory> doExecute() throws HttpRPCException {
        // The fields are read at run time, so the setters must be called before start. Unset
        // paging values are 0 and an unset customer id is null, and all are passed on as they are.
        CashierService cashierService = HttpRPC.getService(CashierService.class, ClientContext.getJk2cloudServerRPCURL());
        return cashierService.getDebtRepayHistorysByCustomerIdAndPage(customerId, curPage, pageSize);
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
