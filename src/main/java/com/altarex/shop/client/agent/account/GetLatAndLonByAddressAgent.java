/*
 * Geocodes an area and address through the location service and returns the service's result as
 * is, with no local fallback.
 */
package com.altarex.shop.client.agent.account;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.aspi.common.model.GaoDeGeoCode;
import com.altarex.aspi.common.rpc.LocationService;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

/**
 * agent for get latitude and longitude by an address
 */

public class GetLatAndLonByAddressAgent extends AbstractAgent<GaoDeGeoCode> {

    private String area;
    private String address;

    @Override
    protected GaoDeGeoCode doExecute() throws HttpRPCException, JK2CException {
        LocationService service = HttpRPC.getService(LocationService.class, ClientContext.getJk2cloudAspiServerRPCURL());
         // Both values are passed through unchecked, so null or empty strings reach the service as
         // given; setParam has to be called before the agent runs.
         return service.getGeoLocation(area,address);
    }

    public void setParam(String area , String address){
        this.area = area;
        this.address = address;
    }
}
