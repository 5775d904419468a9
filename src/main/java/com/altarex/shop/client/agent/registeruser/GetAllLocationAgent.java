/*
 * Requests the full list of Location records from the location service and returns it as received,
 * with no filtering or caching on the client side.
 */
package com.altarex.shop.client.agent.registeruser;

import com.altarex.aspi.common.pojo.Location;
import com.altarex.aspi.common.rpc.LocationService;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

/**
 * <p>Title: 真实获取所有地区 </p>
 */

public class GetAllLocationAgent extends AbstractAgent<List<Location>> {

    @Override
    protected List<Location> doExecute() throws HttpRPCException {
        LocationService service = HttpRPC.getService(LocationService.class, ClientContext.getJk2cloudAspiServerRPCURL());
        List<Location> rtn = service.getAllLocation();

        return rtn;
    }
}
