/*
 * Fetches one page of message send events from MessageService at the ASPI server URL, which
 * differs from the URL the employee agents use. setArguments stores the date range, tag ids,
 * keyword and paging values. doExecute passes them in that order and returns the server's
 * PageResult unchanged.
 */
package com.altarex.shop.client.agent.message;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.aspi.common.pojo.MsgSendEvent;
import com.altarex.aspi.common.rpc.MessageService;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.sql.PageResult;

import java.util.Date;
import java.util.List;

/**
 * Agent 通过分页获取消息发送事件记录
 */
public class GetMsgSendEventsByPageAgent extends AbstractAgent<PageResult<MsgSendEvent>> {
    private Date startDate;
    private Date endDate;
    private List<String> tagIds;
    private String keyword;
    /**
     * These are primitive ints, so if setArguments is never called, both the page number and the
     * page size reach the server as 0.
     */
    private int curPage;
    private int pageSize;

    public void setArguments(Date startDate, Date endDate, List<String> tagIds, String keyword, int curPage, int pageSize) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.tagIds = tagIds;
        this.keyword = keyword;
        this.curPage = curPage;
        this.pageSize = pageSize;
    }

    @Override
    protected PageResult<MsgSendEvent> doExecute() throws HttpRPCException, JK2CException {
        MessageService service = HttpRPC.getService(MessageService.class, ClientContext.getJk2cloudAspiServerRPCURL());
        return service.getMsgSendEventsByPage(startDate, endDate, tagIds, keyword, curPage, pageSize);
    }

}
