package com.altarex.aspi.server.rpcimpl;

import com.altarex.aspi.common.rpc.BasicDataQueryService;
import com.altarex.stubs.AccountServer;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.sql.PageResult;

import java.util.List;
import java.util.Map;

/**
 * Stand-in account server (see README, "Stand-ins"): the platform's basic codes of a type, as stored.
 */
public class BasicDataQueryServiceImpl implements BasicDataQueryService {

    @Override
    public Map<Class, List> getBasicDataByClass(List<Class> clzs) throws HttpRPCException {
        throw new UnsupportedOperationException("not called by the client");
    }

    @Override
    public <T> List<T> getBasicCodes(Class<T> clz) throws HttpRPCException {
        InlayProductQueryServiceImpl.catalogue();
        return AccountServer.store().list(clz, null);
    }

    @Override
    public <T> PageResult getBasicCodes(Class<T> clz, int pageIndex, int pageSize) throws HttpRPCException {
        throw new UnsupportedOperationException("not called by the client");
    }

    @Override
    public <T> String getBasicCodeNameByCode(Class<T> clz, String code) throws HttpRPCException {
        throw new UnsupportedOperationException("not called by the client");
    }
}
