/*
 * Declares remote lookups over a province, city and area hierarchy, plus conversion between
 * addresses and coordinates. No call carries the session-token marker, and each can fail with
 * HttpRPCException.
 */
package com.altarex.aspi.common.rpc;

import com.altarex.aspi.common.model.GaoDeGeoCode;
import com.altarex.aspi.common.pojo.Location;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

import java.util.List;

/**
 * 地址服务类型的公共服务，比如区域地址信息的获取，根据地址名称获得对应的地址代码等等
 */
@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.aspi.server.rpcimpl.LocationServiceImpl")
public interface LocationService {

	public List<Location> getAllProvinces() throws HttpRPCException;

	public List<Location> getCitysByProvince(String provinceCode) throws HttpRPCException;

	/**
	 * Needs the province code as well as the city code, so an area lookup names both levels.
	 */
	public List<Location> getAreasByCity(String provinceCode, String cityCode) throws HttpRPCException;

	public List<Location> getAllLocation() throws HttpRPCException;

	/**
	 * 获取省份市级信息
	 *
	 * @param code
	 * @throws HttpRPCException
	 */
	public Location getLocationByCode(String code) throws HttpRPCException;

	// 根据地址获取经纬度坐标[address：地址 ，可识别自然语言，city：城市（可选），返回经纬度lng，lat]
	public GaoDeGeoCode getGeoLocation(String address, String city) throws HttpRPCException;

	/**
	 * Does the reverse of getGeoLocation and takes longitude first, then latitude.
	 */
	public String getAddressByGeoLocation(double lng, double lat) throws HttpRPCException;

}
