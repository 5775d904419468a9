/*
 * Declares remote reads of system message templates: one by type, all of them, and the valid one
 * by type; each is marked HttpRPCSessionTokenRequired and declares only HttpRPCException.
 */
package com.altarex.aspi.common.rpc;

import com.altarex.aspi.common.enums.SystemMsgTemplateTypeEnum;
import com.altarex.aspi.common.pojo.SystemMsgTemplate;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

import java.util.List;

/**
 * getSystemMsgTemplateByType and getValidSystemMsgTemplateByType share one signature, so callers
 * choose between them by name alone.
 */
@ServerInvoking(identifier = "com.altarex.aspi.server.rpcimpl.SystemMsgTemplateServiceImpl", method = InvokingMethod.SERVICE_MAPPING)
public interface SystemMsgTemplateService
{

    //根据类型获取系统提供的短信模板
    @HttpRPCSessionTokenRequired
    public SystemMsgTemplate getSystemMsgTemplateByType(SystemMsgTemplateTypeEnum msgTypeEnum) throws HttpRPCException;

    //获取系统提供的所有短信模板
    @HttpRPCSessionTokenRequired
    public List<SystemMsgTemplate> getSystemMsgTemplates() throws HttpRPCException;

    //根据类型获取系统可用的模板
    @HttpRPCSessionTokenRequired
    public SystemMsgTemplate getValidSystemMsgTemplateByType(SystemMsgTemplateTypeEnum msgTypeEnum) throws HttpRPCException;

}
