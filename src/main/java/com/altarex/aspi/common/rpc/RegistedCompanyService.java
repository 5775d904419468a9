/*
 * Declares the remote calls for registered companies: a paged listing of company and server-key
 * pairs filtered by access flag and keyword, the list of server keys not yet assigned, and a
 * deprecated call that binds a server config to a company number for an operator. Every call needs
 * a session token.
 */
package com.altarex.aspi.common.rpc;

import com.altarex.aspi.common.model.CompanyServerKeyWrap;
import com.altarex.aspi.common.pojo.ServerConfig;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;
import com.mitavio.sql.PageResult;

import java.util.List;

/**
 * Calls are routed by service mapping to the server class named in identifier.
 */
@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.aspi.server.rpcimpl.RegistedCompanyServiceImpl")
public interface RegistedCompanyService {
	
	/**
	 * 查询已注册公司
	 */
    @HttpRPCSessionTokenRequired
	public PageResult<CompanyServerKeyWrap> getCompanyServerKeyWrapByPage(Integer isAccess, final String keyword, int pageNo, int pageSize) throws HttpRPCException;
	
	/**
	 * 获取未分配服务器列表
	 */
    @HttpRPCSessionTokenRequired
	public List<ServerConfig> getUnusedServerKeys() throws HttpRPCException;
	
	/**
	 * 将服务器版本和状态关联到公司
	 * @param companyNum
	 * @param serverConfig
	 */
    @Deprecated
    @HttpRPCSessionTokenRequired
	public void assignServerKeyByComanpyNum(String companyNum, ServerConfig serverConfig, String operatorId) throws HttpRPCException;

}
