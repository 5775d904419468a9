/*
 * Declares the remote contract for reading the current time from the server side.
 */
package com.altarex.aspi.common.rpc;

import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

import java.util.Calendar;

/**
 * @Description: 获取服务器时间的服务类
 */
@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.aspi.server.rpcimpl.Jk2cloudAspiTimeServiceImpl")
public interface Jk2cloudAspiTimeService {
	/**
	 * Returns a Calendar, so callers get a time-zone-bearing value rather than a bare Date, and
	 * must hold a session token.
	 */
	@HttpRPCSessionTokenRequired
	Calendar getCurrentTime()throws HttpRPCException;
}
