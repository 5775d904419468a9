/*
 * Asks MessageService on the ASPI server to resend the messages whose ids setArguments stored, and
 * returns the MsgWaitingPool list the server sends back. doExecute makes one call and keeps no
 * state beyond the id list.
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
 * Agent 重新发送消息
 */
public class ResendMessagesAgent extends AbstractAgent<List<MsgWaitingPool>> {
    private List<String> ids;

    public void setArguments(List<String> ids) {
        this.ids = ids;
    }

    @Override
    protected List<MsgWaitingPool> doExecute() throws HttpRPCException, JK2CException {
        MessageService service = HttpRPC.getService(MessageService.class, ClientContext.getJk2cloudAspiServerRPCURL());
        return service.resendMessages(ids);
    }

}
