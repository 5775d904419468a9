package com.altarex.shop.server.rpcimpl;

import com.altarex.common.pojo.ServerType;
import com.altarex.shop.common.rpc.ServerTypeService;
import com.mitavio.io.httprpc.HttpRPCException;

/**
 * Part of the stand-in shop server (see README, "Stand-ins"): service types, stored as basic codes
 * (BasicDataServiceImpl).
 */
public class ServerTypeServiceImpl implements ServerTypeService {

    @Override
    public void addServerType(ServerType serverType) throws HttpRPCException {
        BasicDataServiceImpl.add(serverType);
    }

    @Override
    public void updateServerType(ServerType serverType) throws HttpRPCException {
        BasicDataServiceImpl.update(serverType);
    }
}
