/*
 * Works out a company's coordinates as a geocode. Coordinates stored on the company come first,
 * then a stored location, then a geocoding call on area and address. The company info must be set
 * before the agent runs. The result is null when the area code finds no stored location.
 */
package com.altarex.shop.client.agent.account;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.aspi.common.model.GaoDeGeoCode;
import com.altarex.aspi.common.pojo.CompanyInfo;
import com.altarex.aspi.common.pojo.Location;
import com.altarex.aspi.common.rpc.LocationService;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.util.StringUtil;

public class GetCompanyLatAndLonAgent extends AbstractAgent<GaoDeGeoCode> {

    private CompanyInfo companyInfo;

    @Override
    protected GaoDeGeoCode doExecute() throws HttpRPCException, JK2CException {
        LocationService service = HttpRPC.getService(LocationService.class, ClientContext.getJk2cloudAspiServerRPCURL());
        GaoDeGeoCode gc = null;
        // The existing comment below reads both values equal to 999 as coordinates never edited on
        // the store. If only one of them is 999, the stored pair is used as is.
        if (companyInfo.getLatitude() == 999 && companyInfo.getLongitude() == 999){
            //门店未修改过坐标

            Location location = companyInfo.getLocation();
            String area = companyInfo.getArea();
            String address = companyInfo.getAddress();
            if (location == null){
                // Geocodes directly when the area is empty or an address is present; the stored
                // lookup by area code is used only when there is an area but no address.
                if (StringUtil.isEmpty(area) || !StringUtil.isEmpty(address)){
                    gc = service.getGeoLocation(area,address);
                } else {
                    location = service.getLocationByCode(area);
                    // No stored location for the area leaves gc null, so the agent returns null.
                    if (location == null){
                        //数据库里没有
                    } else {
                        //数据库里有
                        if (location.getLatitude() == null && location.getLongitude() == null){
                            gc = service.getGeoLocation(area,address);
                        } else {
                            gc = new GaoDeGeoCode();
                            gc.setLat(location.getLatitude());
                            gc.setLon(location.getLongitude());
                        }
                    }

                }

            } else {
                // Same rule as for a looked-up location: geocode only when both coordinates are
                // null, otherwise copy them, even when one of the two is null.
                if (location.getLatitude() == null && location.getLongitude() == null){
                    gc = service.getGeoLocation(area,address);
                } else {
                    gc = new GaoDeGeoCode();
                    gc.setLat(location.getLatitude());
                    gc.setLon(location.getLongitude());
                }
            }

        } else {
            //门店修改过坐标
            gc = new GaoDeGeoCode();
            gc.setLat(companyInfo.getLatitude());
            gc.setLon(companyInfo.getLongitude());
        }

        return gc;
    }

    public void setCompanyInfo(CompanyInfo companyInfo) {
        this.companyInfo = companyInfo;
    }
}
