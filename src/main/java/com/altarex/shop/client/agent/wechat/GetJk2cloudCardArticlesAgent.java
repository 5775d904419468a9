/*
 * Fetches the full list of card articles from the card RPC service on the ASPI server and returns
 * it unchanged. It takes no arguments, so no setter call is needed before execution.
 */
package com.altarex.shop.client.agent.wechat;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.aspi.common.pojo.Jk2cloudCardArticle;
import com.altarex.aspi.common.rpc.Jk2cloudCardService;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

public class GetJk2cloudCardArticlesAgent extends AbstractAgent<List<Jk2cloudCardArticle>>{
	
	@Override
	protected List<Jk2cloudCardArticle> doExecute() throws HttpRPCException, JK2CException {
		Jk2cloudCardService service = HttpRPC.getService(Jk2cloudCardService.class,ClientContext.getJk2cloudAspiServerRPCURL());
		// Every execution is a fresh remote call with no caching, so repeated runs reflect the
		// server's current list.
		return service.getJk2cloudCardArticles();
	}

}
