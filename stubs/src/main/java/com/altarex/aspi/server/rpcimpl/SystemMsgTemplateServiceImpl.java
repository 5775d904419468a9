package com.altarex.aspi.server.rpcimpl;

import com.altarex.aspi.common.consts.AspiErrorCode;
import com.altarex.aspi.common.enums.SystemMsgTemplateTypeEnum;
import com.altarex.aspi.common.pojo.SystemMsgTemplate;
import com.altarex.aspi.common.rpc.SystemMsgTemplateService;
import com.altarex.stubs.AccountServer;
import com.mitavio.io.httprpc.HttpRPCException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Stand-in account server (see README, "Stand-ins"): the platform's SMS templates by type, those of the
 * "system" lines of com/altarex/stubs/marketing.csv, loaded once into the account store; null for a type that
 * has none.
 */
public class SystemMsgTemplateServiceImpl implements SystemMsgTemplateService {

    private static boolean loaded;

    private static synchronized void templates() throws HttpRPCException {
        if (loaded) {
            return;
        }
        try (BufferedReader r = new BufferedReader(new InputStreamReader(
                SystemMsgTemplateServiceImpl.class.getResourceAsStream("/com/altarex/stubs/marketing.csv"), StandardCharsets.UTF_8))) {
            for (String line = r.readLine(); line != null; line = r.readLine()) {
                String[] f = line.split("\\|", -1);
                if (f[0].equals("system") && f.length > 2) {
                    SystemMsgTemplate t = new SystemMsgTemplate();
                    t.setContent(f[2]);
                    AccountServer.store().add(SystemMsgTemplate.class, SystemMsgTemplateTypeEnum.valueOf(f[1]), t);
                }
            }
        } catch (IOException ex) {
            throw new HttpRPCException("模板数据读取失败", AspiErrorCode.SERVER_ERROR);
        }
        loaded = true;
    }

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
        templates();
        return AccountServer.store().get(SystemMsgTemplate.class, msgTypeEnum);
    }
}
