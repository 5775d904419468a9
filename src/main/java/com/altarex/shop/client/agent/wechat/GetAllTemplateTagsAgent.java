/*
 * Retrieves the full list of template tags from MessageService. Unlike the shop agents, it
 * connects to the URL from getJk2cloudAspiServerRPCURL. It takes no parameters, so it needs no
 * setup before it runs.
 */
package com.altarex.shop.client.agent.wechat;

import com.altarex.aspi.common.pojo.TemplateTag;
import com.altarex.aspi.common.rpc.MessageService;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

public class GetAllTemplateTagsAgent extends AbstractAgent<List<TemplateTag>> {

    @Override
    protected List<TemplateTag> doExecute() throws HttpRPCException {
        MessageService service = HttpRPC.getService(MessageService.class, ClientContext.getJk2cloudAspiServerRPCURL());
        return service.getTemplateTags();
    }
}
