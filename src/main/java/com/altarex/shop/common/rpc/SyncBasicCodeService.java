/*
 * Declares one void remote call, startSyncBasicCode, which takes an idCard string and is tied to
 * the class named in the ServerInvoking identifier.
 */
package com.altarex.shop.common.rpc;

import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.shop.server.rpcimpl.SyncBasicCodeServiceImpl")
public interface SyncBasicCodeService {

	@HttpRPCSessionTokenRequired
	void startSyncBasicCode(String idCard) throws HttpRPCException;
}
