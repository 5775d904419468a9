/*
 * Fetches one page of cashier consumption records from the server for a cashier screen. Callers
 * fill the filter fields through setArgument or the individual setters before the agent runs.
 * doExecute then passes those fields to CashierService.getConsumptionByPage over HttpRPC, using
 * the server URL from ClientContext. The PageResult it gets back is returned unchanged.
 */
package com.altarex.shop.client.agent.cashier;

import com.altarex.common.enums.ConsumptionStatusEnum;
import com.altarex.common.pojo.Consumption;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.CashierService;
import com.altarex.shop.common.rpc.CustomerDeltailService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.sql.PageResult;

import java.util.Date;

/**
 * 根据页号获得收银记录
 *
 */
public class GetConsumptionRecordByPageAgent extends AbstractAgent<PageResult<Consumption>> {
    /**
     * Free-text filter; it is passed to the service as its fourth argument, after the time range
     * and status.
     */
    private String searchStr;
    private Date startTime;
    private Date endTime;
    private ConsumptionStatusEnum statusEnum;
    /**
     * isPrintTicket and serverNum have no individual setters, so setArgument is the only way to
     * set them; if it is never called they stay false and null.
     */
    private boolean isPrintTicket;
    private String serverNum;
    /**
     * curPage and pageSize are passed as given; nothing here checks that they are positive, so 0
     * reaches the service if they are never set.
     */
    private int curPage;// 当前页码
    private int pageSize;// 每页显示数

    /**
     * Sets every filter in one call. The parameter order differs from the RPC call in doExecute,
     * which takes the two dates and the status first and the search string fourth, so keep the two
     * orders in step when adding a filter.
     */
    public void setArgument(String searchStr, Date startTime, Date endTime,
                            ConsumptionStatusEnum statusEnum,boolean isPrintTicket,String serverNum,int curPage,int pageSize) {
        this.searchStr = searchStr;
        this.startTime = startTime;
        this.endTime = endTime;
        this.statusEnum = statusEnum;
        this.isPrintTicket = isPrintTicket;
        this.serverNum = serverNum;
        this.curPage = curPage;
        this.pageSize = pageSize;
    }

    @Override
    protected PageResult<Consumption> doExecute() throws HttpRPCException {
        CashierService cashierService = HttpRPC.getService(CashierService.class, ClientContext.getJk2cloudServerRPCURL());
        CustomerDeltailService customerDeltailService = HttpRPC.getService(
                CustomerDeltailService.class, ClientContext.getJk2cloudServerRPCURL());
        // One remote call returns both the page rows and the paging data; any HttpRPCException
        // propagates to the caller of doExecute.
        PageResult<Consumption> pageResult = cashierService.getConsumptionByPage(startTime,endTime,statusEnum, searchStr,isPrintTicket,serverNum,curPage,pageSize);
        return pageResult;
    }

    public String getSearchStr() {
        return searchStr;
    }

    public void setSearchStr(String searchStr) {
        this.searchStr = searchStr;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public ConsumptionStatusEnum getStatusEnum() {
        return statusEnum;
    }

    public void setStatusEnum(ConsumptionStatusEnum statusEnum) {
        this.statusEnum = statusEnum;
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
