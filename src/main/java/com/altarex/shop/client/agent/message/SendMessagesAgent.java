/*
 * Submits one message send event together with its waiting-pool messages to MessageService on the
 * ASPI server. It returns the MemberMsgTemplateWrap the server replies with. setArguments stores
 * both values and doExecute forwards them in a single call, so both must be set first. Exceptions
 * from the call are not caught here.
 */
package com.altarex.shop.client.agent.message;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.aspi.common.model.MemberMsgTemplateWrap;
import com.altarex.aspi.common.pojo.MsgSendEvent;
import com.altarex.aspi.common.pojo.MsgWaitingPool;
import com.altarex.aspi.common.rpc.MessageService;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

/**
 * Agent 发送消息
 */
public class SendMessagesAgent extends AbstractAgent<MemberMsgTemplateWrap> {
    private MsgSendEvent msgSendEvent;
    private List<MsgWaitingPool> msgWaitingPools;

    public void setArguments(MsgSendEvent msgSendEvent, List<MsgWaitingPool> msgWaitingPools) {
        this.msgSendEvent = msgSendEvent;
        this.msgWaitingPools = msgWaitingPools;
    }

    @Override
    protected MemberMsgTemplateWrap doExecute() throws HttpRPCException, JK2CException {
        MessageService service = HttpRPC.getService(MessageService.class, ClientContext.getJk2cloudAspiServerRPCURL());
        return service.sendMessages(msgSendEvent, msgWaitingPools);
    }

}
