/*
 * Fetches one page of a customer's wallet supplement records through CustomerDeltailService. The
 * values can come from setArguments or from the matching individual setters, because all of them
 * write the same three fields that doExecute reads.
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
 * Description :分页获取顾客钱包补充记录
 */
public class GetWalletConsumptionRecordByCusIdAndPageAgent extends AbstractAgent<PageResult<WalletConsumptionRecord>> {

    private String cusId;

    private int curPage;

    private int pageSize;
    public void setArguments(String cusId,int curPage,int pageSize){
        this.cusId = cusId;
        this.curPage = curPage;
        this.pageSize = pageSize;

    }

    @Override
    protected PageResult<WalletConsumptionRecord> doExecute() throws HttpRPCException {
        CustomerDeltailService service =  HttpRPC.getService(CustomerDeltailService.class, ClientContext.getJk2cloudServerRPCURL());
        // This calls the supplement query, getWalletConsumptionRecordListBySupplementPage. The
        // sibling consumption agent calls a different method even though both return
        // WalletConsumptionRecord pages.
        return service.getWalletConsumptionRecordListBySupplementPage(cusId,curPage,pageSize);
    }

    /**
     * These accessors expose the same fields setArguments fills, so a caller can adjust one value,
     * such as the page number, between executions without resetting the others.
     */
    public String getCusId() {
        return cusId;
    }

    public void setCusId(String cusId) {
        this.cusId = cusId;
    }

    public int getCurPage() {
        return curPage;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
