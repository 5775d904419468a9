/*
 * Declares an internal RPC contract that fetches the valid system message template for a given
 * template type.
 */
package com.altarex.aspi.common.rpc.inner;

import com.altarex.aspi.common.enums.SystemMsgTemplateTypeEnum;
import com.altarex.aspi.common.pojo.SystemMsgTemplate;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.aspi.server.rpcimpl.inner.SystemMsgTemplateServiceImpl")
public interface SystemMsgTemplateService {
	
	/**
	 * The type is passed as an enum, so only defined template kinds can be requested.
	 */
	public SystemMsgTemplate getValidSystemMsgTemplateByType (SystemMsgTemplateTypeEnum type) throws HttpRPCException;
}
