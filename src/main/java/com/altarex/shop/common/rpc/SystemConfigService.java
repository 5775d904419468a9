/*
 * Declares remote calls that return a List of SystemConfig from getAllSystemConfig and update one
 * SystemConfig per call, tied to the server class named in the ServerInvoking identifier.
 */
package com.altarex.shop.common.rpc;

import com.altarex.common.pojo.SystemConfig;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

import java.util.List;

@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.shop.server.rpcimpl.SystemConfigServiceImpl")
public interface SystemConfigService {

	@HttpRPCSessionTokenRequired
	List<SystemConfig> getAllSystemConfig() throws HttpRPCException;

	@HttpRPCSessionTokenRequired
	void updateSystemConfig(SystemConfig systemConfig) throws HttpRPCException;
}
