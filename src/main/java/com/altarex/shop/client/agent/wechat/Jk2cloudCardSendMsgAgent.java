/*
 * Asks the card message RPC service on the main server to send card messages to a list of mobiles,
 * using per-key parameter maps and an only-unbound flag. setArguments must run first, because
 * doExecute forwards the stored fields as is.
 */
package com.altarex.shop.client.agent.wechat;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.Jk2cloudCardMsgService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;
import java.util.Map;

public class Jk2cloudCardSendMsgAgent extends AbstractAgent<String>{
	private boolean isOnlyNoBind;
	private List<String> mobiles;
	private Map<String, Map<String,String>> parms;
	public void setArguments(boolean isOnlyNoBind,List<String> mobiles, Map<String, Map<String,String>> parms){
		this.isOnlyNoBind = isOnlyNoBind;
		this.mobiles = mobiles;
		this.parms = parms;
	}
	@Override
	protected String doExecute() throws HttpRPCException, JK2CException {
		Jk2cloudCardMsgService service = HttpRPC.getService(Jk2cloudCardMsgService.class,ClientContext.getJk2cloudServerRPCURL());
		// The ASPI server URL is passed as a string argument, so the main server receives it
		// alongside the message data.
		service.sendJk2cloudCardMsg(ClientContext.getJk2cloudAspiServerRPCURL().toString(),isOnlyNoBind,mobiles,parms);
		// The fixed result only means the call returned without throwing; any failure surfaces as
		// an exception from the call above.
		return "SUCCESS";
	}

}
