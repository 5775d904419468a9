/*
 * Declares one remote call that returns the current time as a Calendar.
 */
package com.altarex.shop.common.rpc;

import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

import java.util.Calendar;

@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.shop.server.rpcimpl.Jk2cloudTimeServiceImpl")
public interface Jk2cloudTimeService {
	/**
	 * Carries the session-token annotation and declares HttpRPCException for a failed call.
	 */
	@HttpRPCSessionTokenRequired
	public Calendar getCurrentTime() throws HttpRPCException;
}
