/*
 * Sends one QR placard object to the card RPC service on the ASPI server and returns the object
 * the service sends back. Call setArguments before execution, because doExecute sends the field as
 * it stands and the field is null until then.
 */
package com.altarex.shop.client.agent.wechat;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.aspi.common.pojo.Jk2cloudCardQrPlacard;
import com.altarex.aspi.common.rpc.Jk2cloudCardService;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

public class CommmitJk2cloudCardQrPlacardAgent extends AbstractAgent<Jk2cloudCardQrPlacard>{

	private Jk2cloudCardQrPlacard qrPlacard;
	public void setArguments(Jk2cloudCardQrPlacard qrPlacard){
		this.qrPlacard = qrPlacard;
	}
	@Override
	protected Jk2cloudCardQrPlacard doExecute() throws HttpRPCException, JK2CException {
		// The proxy is built on every execution from the ASPI URL read from ClientContext at that
		// moment.
		Jk2cloudCardService service = HttpRPC.getService(Jk2cloudCardService.class,ClientContext.getJk2cloudAspiServerRPCURL());
		return service.commmitJk2cloudCardQrPlacard(qrPlacard);
	}

}
