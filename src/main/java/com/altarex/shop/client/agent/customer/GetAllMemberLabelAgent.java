/*
 * Fetches the member labels from the server's MemberLabelService and hands the list back as the
 * agent's result.
 */
package com.altarex.shop.client.agent.customer;

import com.altarex.common.pojo.MemberLabel;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.MemberLabelService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

/**
 * Fetches all member labels with no filter. Each run calls the server again.
 */
public class GetAllMemberLabelAgent extends AbstractAgent<List<MemberLabel>> {

	@Override
	protected List<MemberLabel> doExecute() throws HttpRPCException {
		// The service proxy is looked up with the server URL read from ClientContext at run time,
		// so a changed URL applies to the next run.
		MemberLabelService service = HttpRPC
				.getService(MemberLabelService.class,
						ClientContext.getJk2cloudServerRPCURL());
		return service.getAllMemberLabels();
	}

}
