/*
 * Builds a page of discount records locally instead of calling a server. The number of rows equals
 * pageSize, and every row is filled with fixed sample values. setArguments or the individual
 * setters fill the fields, and doExecute reads only curPage and pageSize.
 */
package com.altarex.shop.client.agent.customer;

import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.model.DiscountRecordWrap;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.sql.PageResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Description :获取顾客优惠项目的记录（本地生成的示例数据，不访问服务端）
 */
public class GetDiscountRecordByCusIdAgent extends AbstractAgent<PageResult<DiscountRecordWrap>> {
    private String cusId;

    private int curPage;

    private int pageSize;

    public void setArguments(String cusId, int curPage, int pageSize) {
        this.cusId = cusId;
        this.curPage = curPage;
        this.pageSize = pageSize;
    }

    @Override
    protected PageResult<DiscountRecordWrap> doExecute() throws HttpRPCException {

        List<DiscountRecordWrap> list = new ArrayList<DiscountRecordWrap>();
        // One record is made per slot. For example, pageSize 2 yields "优惠0"/"服务项目0" and
        // "优惠1"/"服务项目1", each with describe price 20.00 and price 100.00. A pageSize of zero or
        // less yields an empty list.
        for (int i = 0; i < pageSize; i++) {
            DiscountRecordWrap recordWrap = new DiscountRecordWrap();
            recordWrap.setDescribeName("优惠" + i);
            recordWrap.setDescribePrice(20.00);
            // The inventory name is set to null on purpose, so anything rendering these rows must
            // cope with a null name.
            recordWrap.setInventoryName(null);
            recordWrap.setPrice(100.00);
            // Each record is stamped with the current time when doExecute runs, so repeated
            // executions give different timestamps.
            recordWrap.setRecordTime(new Date());
            recordWrap.setServerName("服务项目" + i);
            list.add(recordWrap);
        }
        // The constructor gets the fixed value 300 as its first argument, followed by curPage,
        // pageSize and the generated list, whatever the customer id.
        PageResult<DiscountRecordWrap> page = new PageResult<DiscountRecordWrap>(300, curPage, pageSize, list);
        return page;
    }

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
