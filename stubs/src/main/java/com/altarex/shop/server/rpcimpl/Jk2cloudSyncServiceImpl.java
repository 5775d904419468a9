package com.altarex.shop.server.rpcimpl;

import com.altarex.aspi.common.model.ServerSyncQuery;
import com.altarex.aspi.common.model.ServerSyncResult;
import com.altarex.common.pojo.BasicCodable;
import com.altarex.shop.common.rpc.Jk2cloudSyncService;
import com.altarex.stubs.ShopStore;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Part of the stand-in shop server (see README, "Stand-ins"): the basic-code sync of every login. Each
 * query names a type and the latest modify time the client holds; its result holds that type's stored
 * codes modified later (all of them when the client holds none), the platform's built-in codes among them.
 */
public class Jk2cloudSyncServiceImpl implements Jk2cloudSyncService {

    @Override
    public List<ServerSyncResult> syncDatas(List<ServerSyncQuery> serverSyncQueryList) throws HttpRPCException {
        List<ServerSyncResult> results = new ArrayList<ServerSyncResult>();
        BasicDataServiceImpl.builtIn(ShopStore.current());
        for (ServerSyncQuery q : serverSyncQueryList) {
            Date since = q.getModifyTime();
            ServerSyncResult r = new ServerSyncResult();
            r.setDatas(ShopStore.current().list((Class<?>) q.getClaz(), o -> since == null
                    || (o instanceof BasicCodable && ((BasicCodable) o).getModifyTime() != null
                    && ((BasicCodable) o).getModifyTime().after(since))));
            results.add(r);
        }
        return results;
    }
}
