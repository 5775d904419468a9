/*
 * Declares the remote-call contract for distributor records: a list query, plus add, update and
 * delete by id. Each method reports failure through HttpRPCException and carries the session-token
 * annotation, and only the list query returns a value.
 */
package com.altarex.shop.common.rpc;

import com.altarex.common.pojo.Distributor;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

import java.util.List;

/**
 * The annotation binds this interface, through the service-mapping invocation method, to the
 * server-side identifier string it gives.
 */
@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.shop.server.rpcimpl.DistributorServiceImpl")
public interface DistributorService {
	/**
	 * 获取供应商列表
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	List<Distributor> getDistributorByList() throws HttpRPCException;
	
	/**
	 * 添加供应商
	 * @param distributor
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	void addDistributor(Distributor distributor) throws HttpRPCException;
	/**
	 * 更新供应商
	 * @param distributor
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	void updateDistributor(Distributor distributor) throws HttpRPCException;
	
	/**
	 * 删除供应商
	 * @param id
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	void delDistributor(String id) throws HttpRPCException;
}
