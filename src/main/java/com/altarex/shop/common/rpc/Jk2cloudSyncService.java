/*
 * Declares one remote sync call that carries the session-token annotation and reports failure
 * through HttpRPCException.
 */
package com.altarex.shop.common.rpc;

import com.altarex.aspi.common.model.ServerSyncQuery;
import com.altarex.aspi.common.model.ServerSyncResult;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

import java.util.List;

/**
 * Bound through service mapping to the identifier given; the call takes a whole list of sync
 * queries and returns one list of sync results.
 */
@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.shop.server.rpcimpl.Jk2cloudSyncServiceImpl")
public interface Jk2cloudSyncService {
	/**
	 * @description 同步数据
	 * @param serverSyncQueryList
	 * @return
	 * @throws HttpRPCException 
	 */
	@HttpRPCSessionTokenRequired
	public List<ServerSyncResult> syncDatas(List<ServerSyncQuery> serverSyncQueryList) throws HttpRPCException;
}
