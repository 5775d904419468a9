/*
 * Declares the remote contract for generic basic-data queries, keyed by class. It covers batch
 * loads for several classes, one full list, one page, and a name lookup by code. Every method is
 * marked as needing a session token.
 */
package com.altarex.aspi.common.rpc;

import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;
import com.mitavio.sql.PageResult;

import java.util.List;
import java.util.Map;

/**
 * @Description: 基本数据查询
 */
@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.aspi.server.rpcimpl.BasicDataQueryServiceImpl")
public interface BasicDataQueryService {
	
	/**
	 * Uses raw Class and List types, so callers must cast each returned list to the element type
	 * they expect.
	 */
	@HttpRPCSessionTokenRequired
	Map<Class, List> getBasicDataByClass(List<Class> clzs) throws HttpRPCException;
	
	@HttpRPCSessionTokenRequired
	<T> List<T> getBasicCodes(Class<T> clz) throws HttpRPCException;
	
	/**
	 * This paged overload returns a raw PageResult, unlike the typed list overload above.
	 */
	@HttpRPCSessionTokenRequired
	<T> PageResult getBasicCodes(Class<T> clz, int pageIndex, int pageSize) throws HttpRPCException;
	
	/**
	 * Returns just the name string for one code of the given class.
	 */
	@HttpRPCSessionTokenRequired
	<T> String getBasicCodeNameByCode(Class<T> clz, String code) throws HttpRPCException;
}
