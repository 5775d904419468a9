/*
 * Declares an internal RPC contract that reads a company's message-service state and updates its
 * message count.
 */
package com.altarex.aspi.common.rpc.inner;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.aspi.common.model.ServiceStateWrap;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.aspi.server.rpcimpl.inner.OrderServerImpl")
public interface OrderService {
	
	/**
	 * Besides transport errors, callers must also handle JK2CException.
	 */
	public ServiceStateWrap getMsgServiceByCompId(String companyId) throws HttpRPCException, JK2CException;
	
	/**
	 * Arguments come as count first, then company id.
	 */
	public void updateServiceMessageCount(int msgNum, String companyId) throws HttpRPCException;
	
}
