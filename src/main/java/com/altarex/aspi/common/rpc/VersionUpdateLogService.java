package com.altarex.aspi.common.rpc;

import com.altarex.aspi.common.pojo.VersionUpdateLog;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;
import com.mitavio.sql.PageResult;

/**
 * 功能更新通知接口
 */
@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.aspi.server.rpcimpl.VersionUpdateLogServiceImpl")
public interface VersionUpdateLogService {

	/**
	 * 获取升级列表
	 */
    @HttpRPCSessionTokenRequired
    PageResult<VersionUpdateLog> getVersionUpdLogByPage(int pageNo, int pageSize) throws HttpRPCException;


	/**
	 * 添加升级列表
	 */
    @Deprecated
    @HttpRPCSessionTokenRequired
	void addVersionUpdLog(String operatorId, VersionUpdateLog versionUpdateLog) throws HttpRPCException;
	
	/**
	 * 更新功能更新通知
	 */
    @Deprecated
    @HttpRPCSessionTokenRequired
	void updateVersionUpdLog(String operatorId, VersionUpdateLog versionUpdateLog) throws HttpRPCException;
	
	/**
	 * 删除功能更新通知
	 * @param verUpdLogId
	 */
    @Deprecated
    @HttpRPCSessionTokenRequired
	void deleteVersionUpdLog(String verUpdLogId) throws HttpRPCException;

}
