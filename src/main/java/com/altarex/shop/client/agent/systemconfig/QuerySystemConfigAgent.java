/*
 * Returns the list SystemConfigService.getAllSystemConfig yields, looking the service up over
 * HttpRPC at the URL ClientContext supplies on each execution; the agent takes no parameters and
 * lets HttpRPCException propagate to its caller.
 */
package com.altarex.shop.client.agent.systemconfig;

import com.altarex.common.pojo.SystemConfig;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.SystemConfigService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

public class QuerySystemConfigAgent extends AbstractAgent<List<SystemConfig>> {

	@Override
	protected List<SystemConfig> doExecute() throws HttpRPCException {
		SystemConfigService service = HttpRPC.getService(SystemConfigService.class,
				 ClientContext.getJk2cloudServerRPCURL());
		return service.getAllSystemConfig();
		
	}

}
