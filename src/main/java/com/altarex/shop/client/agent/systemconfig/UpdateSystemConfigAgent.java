/*
 * Sends one SystemConfig, set through setParam, to SystemConfigService.updateSystemConfig over
 * HttpRPC and returns that object's id as the result.
 */
package com.altarex.shop.client.agent.systemconfig;

import com.altarex.common.pojo.SystemConfig;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.SystemConfigService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

public class UpdateSystemConfigAgent extends AbstractAgent<String> {

	private SystemConfig param;
	
	@Override
	protected String doExecute() throws HttpRPCException {
		SystemConfigService service = HttpRPC.getService(SystemConfigService.class,
				 ClientContext.getJk2cloudServerRPCURL());
		service.updateSystemConfig(param);
		// The id comes from the local param, not from any server reply; a null param makes getId
		// throw NullPointerException if the update call returns.
		return param.getId();
	}
	
	public void setParam(SystemConfig param) {
		this.param = param;
	}

}
