/*
 * Fetches the card message record from the card RPC service on the ASPI server and returns it
 * unchanged.
 */
package com.altarex.shop.client.agent.wechat;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.aspi.common.pojo.Jk2cloudCardMsg;
import com.altarex.aspi.common.rpc.Jk2cloudCardService;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

public class GetJk2cloudCardMsgByCompanyIdAgent extends AbstractAgent<Jk2cloudCardMsg>{

	@Override
	protected Jk2cloudCardMsg doExecute() throws HttpRPCException, JK2CException {
		Jk2cloudCardService service = HttpRPC.getService(Jk2cloudCardService.class,ClientContext.getJk2cloudAspiServerRPCURL());
		// No company id is passed despite the method name, so which company's record comes back is
		// decided outside this class.
		return service.getJk2cloudCardMsgByCompanyId();
	}
	
}
