/*
 * Declares the remote contract for login statistics. Both methods are marked as needing a session
 * token.
 */
package com.altarex.aspi.common.rpc;

import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

import java.util.Date;

@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.aspi.server.rpcimpl.AccountLogServiceImpl")
public interface AccountLogService {
	
	/**
	 * Counts logins for a company number and returns a plain int total.
	 */
	@HttpRPCSessionTokenRequired
	int getTotalLoginCountByCompanyNum(String companyNum) throws HttpRPCException;
	
	/**
	 * Takes no parameters, so the caller does not choose whose login is reported.
	 */
	@HttpRPCSessionTokenRequired
	Date getTodayFirstLoginDate() throws HttpRPCException;
}
