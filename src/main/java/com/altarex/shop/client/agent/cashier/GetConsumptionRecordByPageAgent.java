/*
 * Fetches one page of consumptions from the cashier service, filtered by time range, status,
 * search text, ticket printing, server, discount product and whether deleted ones show.
 * setArgument sets every filter and the page at once. The separate getters and setters cover only
 * search text, times, status and paging, so a caller can change those and run the agent again
 * while the rest stay as set.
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

public class GetConsumptionRecordByPageAgent extends AbstractAgent<PageResult<Consumption>> {

    private String searchStr;
    private Date startTime;
    private Date endTime;
    private ConsumptionStatusEnum statusEnum;
    private boolean isPrintTicket;
    private String serverNum;
    private String disProductId;
    private boolean isShowDeleted;
    /**
     * curPage and pageSize are sent unchanged; the agent does no range checks, so paging rules are
     * those of the service.
     */
    private int curPage;
    private int pageSize;

    public void setArgument(String searchStr, Date startTime, Date endTime,
            ConsumptionStatusEnum statusEnum, boolean isPrintTicket, String serverNum, String disProductId,
            boolean isShowDeleted, int curPage, int pageSize) {
        this.searchStr = searchStr;
        this.startTime = startTime;
        this.endTime = endTime;
        this.statusEnum = statusEnum;
        this.isPrintTicket = isPrintTicket;
        this.serverNum = serverNum;
        this.disProductId = disProductId;
        this.isShowDeleted = isShowDeleted;
        this.curPage = curPage;
        this.pageSize = pageSize;
    }

    @Override
    protected PageResult<Consumption> doExecute() throws HttpRPCException {
        CashierService cashierService = HttpRPC.getService(CashierService.class, ClientContext.getJk2cloudServerRPCURL());
        CustomerDeltailService customerDeltailService = HttpRPC.getService(CustomerDeltailService.class, ClientContext.getJk2cloudServerRPCURL());

        // The page result is returned as the service built it; no detail lists are filled in,
        // unlike the single-record detail agent.
        PageResult<Consumption> pageResult = cashierService.getConsumptionByPage(startTime, endTime, statusEnum, searchStr,
                isPrintTicket, serverNum, disProductId, isShowDeleted, curPage, pageSize);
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

    /**
     * For example, after setArgument with page 1, calling setCurPage(2) and running again asks for
     * the next page with the same filters.
     */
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
