/*
 * Requests one page of discount groups from the remote service, filtered by keywords and record
 * state. setArgument stores all four query values at once and must run before the agent executes.
 * The page comes back exactly as the service returns it.
 */
package com.altarex.shop.client.agent.service;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.common.pojo.DiscountGroup;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.DiscountGroupService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.sql.PageResult;

public class GetDiscountGroupByPageAgent extends AbstractAgent<PageResult<DiscountGroup>>{
    private String keywords;
    private RecordState recordState;
    private int curPage;
    private int pageSize;

    public void setArgument(String keywords, RecordState recordState, int curPage, int pageSize) {
        this.keywords = keywords;
        this.recordState = recordState;
        this.curPage = curPage;
        this.pageSize = pageSize;
    }

    @Override
    protected PageResult<DiscountGroup> doExecute() throws HttpRPCException, JK2CException {
        DiscountGroupService service = HttpRPC.getService(DiscountGroupService.class,
                ClientContext.getJk2cloudServerRPCURL());
        // curPage and pageSize are forwarded untouched, so their starting index and limits are
        // whatever the service expects.
        return service.getDiscountGroupByPage(keywords, recordState, curPage, pageSize);
    }
}
