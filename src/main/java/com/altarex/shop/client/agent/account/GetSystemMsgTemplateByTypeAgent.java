/*
 * Fetches the currently valid system message template of one type from the aspi server's template
 * service.
 */
package com.altarex.shop.client.agent.account;

import com.altarex.aspi.common.enums.SystemMsgTemplateTypeEnum;
import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.aspi.common.pojo.SystemMsgTemplate;
import com.altarex.aspi.common.rpc.SystemMsgTemplateService;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

/**
 *
 * 根据系统消息类型查询当前提请值的系统消息模板
 * **/
public class GetSystemMsgTemplateByTypeAgent extends AbstractAgent<SystemMsgTemplate>{

    private SystemMsgTemplateTypeEnum type;
    /**
     * Stores the type that doExecute reads; call it before the agent runs, since nothing else sets
     * the field.
     */
    public void setArguments(SystemMsgTemplateTypeEnum type){
        this.type=type;
    }
    @Override
    protected SystemMsgTemplate doExecute() throws HttpRPCException, JK2CException {
        SystemMsgTemplateService service=HttpRPC.getService(SystemMsgTemplateService.class, ClientContext.getJk2cloudAspiServerRPCURL());
        // No local filtering or defaulting is done; the type is sent as set, including null, and
        // the service's answer is returned directly.
        return service.getValidSystemMsgTemplateByType(type);
    }
}
