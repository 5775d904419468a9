/*
 * Holds a send event and its template pool entries, which setArguments supplies. doExecute passes
 * both to the message service and returns the same event object it was given.
 */
package com.altarex.shop.client.agent.wechat;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.aspi.common.pojo.MsgSendEvent;
import com.altarex.aspi.common.pojo.MsgTempPool;
import com.altarex.aspi.common.rpc.MessageService;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

/**
 * 发送自定义短信; 成功时返回发送的事件.
 *
 */
public class SendCustomMessagesAgent extends AbstractAgent<MsgSendEvent> {
    private MsgSendEvent msgSendEvent;
    private List<MsgTempPool> msgTempPools;

    /**
     * If this is not called before execution, both fields stay null and are sent as null.
     */
    public void setArguments(MsgSendEvent msgSendEvent, List<MsgTempPool> msgTempPools) {
        this.msgSendEvent = msgSendEvent;
        this.msgTempPools = msgTempPools;
    }

    @Override
    protected MsgSendEvent doExecute() throws HttpRPCException, JK2CException {
        // Uses the Aspi RPC URL rather than the Jk2cloud server URL that the move agents use.
        MessageService service = HttpRPC.getService(MessageService.class, ClientContext.getJk2cloudAspiServerRPCURL());
        service.sendCustomMessages(msgSendEvent, msgTempPools);
        return msgSendEvent;
    }

}
