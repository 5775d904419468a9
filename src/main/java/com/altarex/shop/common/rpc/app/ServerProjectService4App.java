/*
 * Declares the app's remote calls for service projects. One call lists the service types under a
 * profession category. The other returns one page of service items, filtered by category, a name
 * type and a name. Both methods need a session token and may throw HttpRPCException.
 */
package com.altarex.shop.common.rpc.app;

import com.altarex.common.enums.ProfessionTypeEnum;
import com.altarex.common.pojo.ServerInfo;
import com.altarex.common.pojo.ServerType;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;
import com.mitavio.sql.PageResult;

import java.util.List;

/**
 * The SERVICE_MAPPING identifier names the server class ServerProjectServiceImpl. Any rename or
 * move of that class has to be mirrored in this string, because nothing else here links the two.
 */
@ServerInvoking(method=InvokingMethod.SERVICE_MAPPING,identifier="com.altarex.shop.server.rpcimpl.ServerProjectServiceImpl")
public interface ServerProjectService4App {

	/**
	 * 通过项目分类查询服务类型(App)
	 * @param professionType - 项目分类
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public List<ServerType> queryServerTypeByProfessionType(ProfessionTypeEnum professionType)throws HttpRPCException;
	
	/**
	 * App专用：分页查询单品项目和套餐项目
	 * @param professionType - 项目分类
	 * @param pageNo - 显示第几页
	 * @param pageSize  - 每页查数据条数
	 * @return    - 返回值是的Item是ServerInfo，ServerInfo.serverProject值为查出的结果值，ServerInfo.serviceCount值目前随意
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public PageResult<ServerInfo> getServerInfoOrderByNameByPage(final ProfessionTypeEnum professionType, String nameType,final String name, final int pageNo, final int pageSize)throws HttpRPCException;
}
