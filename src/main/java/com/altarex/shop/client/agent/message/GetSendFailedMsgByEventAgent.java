/*
 * Asks MessageService on the ASPI server for the waiting-pool entries that failed to send for one
 * send event, and returns the server's list as it is. setArguments must supply the event id first;
 * otherwise null is sent.
 */
package com.altarex.shop.client.agent.message;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.aspi.common.pojo.MsgWaitingPool;
import com.altarex.aspi.common.rpc.MessageService;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

/**
 * Agent 通过消息发送事件ID获取发送失败的消息
 */
public class GetSendFailedMsgByEventAgent extends AbstractAgent<List<MsgWaitingPool>> {
    private String eventId;

    public void setArguments(String eventId) {
        this.eventId = eventId;
    }

    @Override
    protected List<MsgWaitingPool> doExecute() throws HttpRPCException, JK2CException {
        MessageService service = HttpRPC.getService(MessageService.class, ClientContext.getJk2cloudAspiServerRPCURL());
        return service.getSendFailedMsgByEvent(eventId);
    }

}
