/*
 * Declares the remote contract for location lookups, from provinces down to cities and areas, plus
 * a full list and a lookup by single code. The annotation names a server implementation class as
 * its identifier, and none of these methods carries the session-token annotation.
 */
package com.altarex.aspi.common.rpc;

import com.altarex.aspi.common.pojo.Location;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

import java.util.List;

/**
 * @Description: 位置查询
 */
@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.aspi.server.rpcimpl.LocationServiceImpl")
public interface LocationService {
	List<Location> getAllProvinces()throws HttpRPCException;
	List<Location> getCitysByProvince(String provinceCode)throws HttpRPCException;
	/**
	 * Areas are looked up by both province and city code, so a caller must pass the parent
	 * province along with the city.
	 */
	List<Location> getAreasByCity(String provinceCode, String cityCode)throws HttpRPCException;
	List<Location> getAllLocation() throws HttpRPCException;
	/**
	 * Returns a single Location rather than a list, for one location code.
	 */
	Location getLocationByCode(String locationCode) throws HttpRPCException;
}
