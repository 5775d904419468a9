/*
 * Asks the card RPC service on the ASPI server for an article URL by id and returns the string
 * unchanged. setArguments must run first, or a null id is sent.
 */
package com.altarex.shop.client.agent.wechat;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.aspi.common.rpc.Jk2cloudCardService;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

public class GetJk2cloudCardArticleUrlAgent extends AbstractAgent<String>{

	private String id;
	public void setArguments(String id){
		this.id = id;
	}
	@Override
	protected String doExecute() throws HttpRPCException, JK2CException {
		Jk2cloudCardService service = HttpRPC.getService(Jk2cloudCardService.class,ClientContext.getJk2cloudAspiServerRPCURL());
		// Any null or failure handling for an unknown id is left to the service; this method
		// returns or throws whatever the call does.
		return service.getJk2cloudCardArticleUrl(id);
	}

}
