/*
 * Fetches the list of message template tags from the ASPI server's message service; it takes no
 * arguments.
 */
package com.altarex.shop.client.agent.wechat;

import com.altarex.aspi.common.pojo.TemplateTag;
import com.altarex.aspi.common.rpc.MessageService;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

public class GetTemplateTagsAgent extends AbstractAgent<List<TemplateTag>> {

	public GetTemplateTagsAgent(){
		
	}
	
	@Override
	protected List<TemplateTag> doExecute() throws HttpRPCException {
		// Uses the ASPI RPC URL rather than the main server URL used by the other agents shown
		// here.
		MessageService service = HttpRPC.getService(MessageService.class, ClientContext.getJk2cloudAspiServerRPCURL());
		return service.getTemplateTags();
	}
}
