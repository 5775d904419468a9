package com.altarex.shop.common.rpc.app;

import com.altarex.shop.common.model.stat.CaisherInfo;
import com.altarex.shop.common.model.stat.InventoryAndExpendInfo4App;
import com.altarex.shop.common.model.stat.PassengerFlowInfo;
import com.altarex.shop.common.model.stat.StatMonthDateWrap;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

import java.util.Date;

/**
 * The string identifier points at the app-specific statistics class and must match its fully
 * qualified name exactly. All four methods need a session token. Each month query takes a
 * java.util.Date even though the documented unit is one whole month.
 */
@ServerInvoking(method=InvokingMethod.SERVICE_MAPPING,identifier="com.altarex.shop.server.rpcimpl.app.MonthStatServiceImpl4App")
public interface MonthStatService4App {

	/**
	 * 获取可统计的月份范围
	 * @return StatMonthDateWrap
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	StatMonthDateWrap getStatMonthRange()throws HttpRPCException;
	
	/**
	 * 根据月份查找收银详情
	 * @param month         - 某一个月(yyyy-MM)
	 * @return CaisherInfo
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	CaisherInfo getCaisherInfoByMonth(Date month)throws HttpRPCException;
	
	/**
	 * 根据月份查找客流信息详情
	 * @param month         - 某一个月(yyyy-MM)
	 * @return PassengerFlowInfo
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	PassengerFlowInfo getPassengerFlowInfoByMonth(Date month)throws HttpRPCException;
	
	/**
	 * 根据月份查找库存、收支信息详情
	 * @param month         - 某一个月(yyyy-MM)
	 * @return InventoryAndExpendInfo4App
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	InventoryAndExpendInfo4App getInventoryAndExpendInfoByMonth(Date month)throws HttpRPCException;
}
