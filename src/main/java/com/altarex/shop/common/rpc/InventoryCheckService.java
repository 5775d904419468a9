package com.altarex.shop.common.rpc;

import com.altarex.common.pojo.InventoryCheck;
import com.altarex.shop.common.model.InventoryCheckWrap;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;
import com.mitavio.sql.PageResult;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Three period lookups exist. The combox list returns strings, the deprecated list returns Dates,
 * and the map pairs each Date with a display string. Date keys compare by millisecond value, so
 * two Dates on the same day but at different times become separate entries. addInventoryCheck
 * sends the whole list of wraps in one call.
 */
@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.shop.server.rpcimpl.InventoryCheckServiceImpl")
public interface InventoryCheckService {
	/**
	 * @description 获取盘点单年份列表
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	List<String> getInventoryCheckYearCombox() throws HttpRPCException;
	
	/**
     * @deprecated
     * @description 按条件获取时间列表
     * @param keyword
     * @return
     */
	@Deprecated
    @HttpRPCSessionTokenRequired
    List<Date> getInventoryCheckYearList(String keyword) throws HttpRPCException;
	
    /**
     * @description 按条件获取月列表(当前月盘点显示本月盘点中)
     * @param keyword
     * @return
     */
    @HttpRPCSessionTokenRequired
    Map<Date,String> getInventoryCheckYearMap(String keyword) throws HttpRPCException;

	
	/**
	 * @description 按盘点单根据年份获取盘点单列表
	 * @param date
	 * @param keyword
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	PageResult<InventoryCheck> getInventoryCheckByPage(Date date,String keyword, int pageIndex, int pageSize) throws HttpRPCException;
	
	/**
	 * @description 获取盘点单列表
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	List<InventoryCheckWrap> getInventoryCheckWrapList() throws HttpRPCException;
	
	/**
	 * @description 添加盘点单
	 * @param inventoryChecks
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	void addInventoryCheck(List<InventoryCheckWrap> inventoryChecks) throws HttpRPCException;
	
}
