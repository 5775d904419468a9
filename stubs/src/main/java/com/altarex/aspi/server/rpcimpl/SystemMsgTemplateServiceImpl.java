package com.altarex.aspi.server.rpcimpl;

import com.altarex.aspi.common.enums.SystemMsgTemplateTypeEnum;
import com.altarex.aspi.common.pojo.SystemMsgTemplate;
import com.altarex.aspi.common.rpc.SystemMsgTemplateService;
import com.altarex.stubs.AccountServer;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

/**
 * Stand-in account server (see README, "Stand-ins"): the platform's SMS templates by type, as stored; null
 * for a type that has none.
 */
public class SystemMsgTemplateServiceImpl implements SystemMsgTemplateService {

    @Override
    public SystemMsgTemplate getSystemMsgTemplateByType(SystemMsgTemplateTypeEnum msgTypeEnum) throws HttpRPCException {
        throw new UnsupportedOperationException("not called by the client");
    }

    @Override
    public List<SystemMsgTemplate> getSystemMsgTemplates() throws HttpRPCException {
        throw new UnsupportedOperationException("not called by the client");
    }

    @Override
    public SystemMsgTemplate getValidSystemMsgTemplateByType(SystemMsgTemplateTypeEnum msgTypeEnum) throws HttpRPCException {
        return AccountServer.store().get(SystemMsgTemplate.class, msgTypeEnum);
    }
}
