/*
 * Declares the remote contract for batch data synchronization: one call carries a list of sync
 * queries and gets back a list of results.
 */
package com.altarex.aspi.common.rpc;

import com.altarex.aspi.common.model.ServerSyncQuery;
import com.altarex.aspi.common.model.ServerSyncResult;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

import java.util.List;

/**
 * @Description: 数据同步服务类
 */
@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.aspi.server.rpcimpl.Jk2cAspiSyncServiceImpl")
public interface Jk2cAspiSyncService {

	/**
	 * Has no session-token annotation, unlike most services here.
	 */
	List<ServerSyncResult> syncDatas(List<ServerSyncQuery> syncQueries)throws HttpRPCException;
}
