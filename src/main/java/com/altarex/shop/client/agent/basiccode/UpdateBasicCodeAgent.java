/*
 * Updates one basic code through BasicDataService at the getJk2cloudServerRPCURL address and
 * yields the record the service sends back.
 */
package com.altarex.shop.client.agent.basiccode;

import com.altarex.common.pojo.BasicCodable;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.BasicDataService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

public class UpdateBasicCodeAgent extends AbstractAgent<BasicCodable> {

	private BasicCodable basicCode;

	public UpdateBasicCodeAgent() {
		
	}
	
	public void setArguments(BasicCodable basicCode) {
		this.basicCode = basicCode;
	}

	@Override
	protected BasicCodable doExecute() throws HttpRPCException {
		BasicDataService service = HttpRPC.getService(BasicDataService.class,
				ClientContext.getJk2cloudServerRPCURL());
		// The result is the reply, which may differ from the object sent if the server changes
		// fields.
		BasicCodable code = service.updateBasicCode(basicCode);
		return code;
	}
	
}
