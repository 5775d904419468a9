/*
 * Retrieves all member message templates, each wrapped in MemberMsgTemplateWrap, from
 * MessageService at the URL given by getJk2cloudAspiServerRPCURL. It needs no parameters, and it
 * returns the list exactly as the service sent it.
 */
package com.altarex.shop.client.agent.wechat;

import com.altarex.aspi.common.model.MemberMsgTemplateWrap;
import com.altarex.aspi.common.rpc.MessageService;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

public class GetAllTemplatesAgent extends AbstractAgent<List<MemberMsgTemplateWrap>> {

    @Override
    protected List<MemberMsgTemplateWrap> doExecute() throws HttpRPCException {
        MessageService service = HttpRPC.getService(MessageService.class, ClientContext.getJk2cloudAspiServerRPCURL());
        return service.getMemberMsgTemplates();
    }
}
