package com.altarex.aspi.common.rpc;

import com.altarex.aspi.common.enums.SystemMsgTemplateTypeEnum;
import com.altarex.aspi.common.pojo.SystemMsgTemplate;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

import java.util.List;

/**
 * 对接系统提供给用户的消息模板
 *
 */
@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier ="com.altarex.aspi.server.rpcimpl.SystemMsgTemplateServiceImpl")
public interface SystemMsgTemplateService {

	/**
	 * 根据消息模板类型获取
	 * 
	 * @param type
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public SystemMsgTemplate getSystemMsgTemplateByType(SystemMsgTemplateTypeEnum type) throws HttpRPCException;

	/**
	 * 获得系统所有消息模板
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public List<SystemMsgTemplate> getSystemMsgTemplates() throws HttpRPCException;
	
}
