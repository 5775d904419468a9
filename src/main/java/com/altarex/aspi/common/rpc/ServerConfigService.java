package com.altarex.aspi.common.rpc;

import com.altarex.aspi.common.pojo.ServerConfig;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;
import com.mitavio.sql.PageResult;

import java.util.List;

@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.aspi.server.rpcimpl.ServerConfigServiceImpl")
public interface ServerConfigService {

    /**
     * 查询服务器
     * @param inUse 是否在使用中
     * @param isAccess 是否接入
     * @param keyword 查询关键字
     * @param pageNo 页号
     * @param pageSize 每页大小
     */
    @Deprecated
    @HttpRPCSessionTokenRequired
    public PageResult<ServerConfig> getServerConfigByPage(final Boolean inUse, final Boolean isAccess, final String keyword, int pageNo, int pageSize) throws HttpRPCException;

    /**
	 * 批量升级服务器版本
	 * @param serverConfigs
	 * @param newServerVer
	 */
    @Deprecated
    @HttpRPCSessionTokenRequired
	public void updBunchServerVer(List<ServerConfig> serverConfigs, String newServerVer, String operatorId) throws HttpRPCException;

	/**
	 * 批量设置服务器状态
	 * @param serverConfigs
	 * @param useState
	 */
    @Deprecated
    @HttpRPCSessionTokenRequired
	public void updBunchUseState(List<ServerConfig> serverConfigs, boolean useState) throws HttpRPCException;
	
	/**
	 * 更新一个服务器配置
	 * @param serverConfig
	 */
    @Deprecated
    @HttpRPCSessionTokenRequired
	public void updServerConfig(ServerConfig serverConfig) throws HttpRPCException;
	
	/**
	 * 批量删除服务器配置
	 * @param serverIds
	 */
    @Deprecated
    @HttpRPCSessionTokenRequired
	public void delBunch(List<String> serverIds) throws HttpRPCException;
	
	/**
	 * 批量添加服务器配置
	 * @param serverConfigs
	 */
    @Deprecated
    @HttpRPCSessionTokenRequired
	public void addBunch(List<ServerConfig> serverConfigs) throws HttpRPCException;
	
	/**
	 * 获取最大服务器编号
	 * @return 0=没有记录 ,非0是最大值
	 */
    @HttpRPCSessionTokenRequired
    public Integer getMaxKey() throws HttpRPCException;

	/**
	 * 获取所有服务器编码
	 */
	public List<String> getServerKeys() throws HttpRPCException;

}
