/*
 * Asks the location service on the aspi server for the address at the coordinates set by
 * setParameter, and returns that address string unchanged.
 */
package com.altarex.shop.client.agent.account;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.aspi.common.rpc.LocationService;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

public class GetCompanyAddressByLatAndLonAgent extends AbstractAgent<String>{

    private double lat;
    private double lon;

    @Override
    protected String doExecute() throws HttpRPCException, JK2CException {
        LocationService service = HttpRPC.getService(LocationService.class, ClientContext.getJk2cloudAspiServerRPCURL());
        // The service takes longitude first, so the fields are passed in the reverse of
        // setParameter's lat, lon order.
        return service.getAddressByGeoLocation(lon,lat);
    }

    public void setParameter(double lat,double lon){
        this.lat = lat;
        this.lon = lon;
    }
}
