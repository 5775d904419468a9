/*
 * Deletes a basic code by first setting the given RecordState on it and then passing it to
 * deleteBasicCode. It yields the service's reply.
 */
package com.altarex.shop.client.agent.basiccode;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.common.pojo.BasicCodable;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.BasicDataService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

public class DeleteBasicCodeAgent extends AbstractAgent<BasicCodable>{
	private BasicCodable basicCode;
	private RecordState recordState;
	
	public DeleteBasicCodeAgent() {
		
	}
	
	public void setArgument(BasicCodable basicCode, RecordState recordState) {
		this.basicCode = basicCode;
		this.recordState = recordState;
	}

	@Override
	protected BasicCodable doExecute() throws HttpRPCException {
		BasicDataService service = HttpRPC.getService(BasicDataService.class,
				ClientContext.getJk2cloudServerRPCURL());
		// This changes the caller's own object before the call, so the object keeps the new state
		// even if deleteBasicCode throws.
		basicCode.setRecordState(recordState);
		BasicCodable code = service.deleteBasicCode(basicCode);
		return code;
	}

}
