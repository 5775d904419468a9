/*
 * Declares one paged query of OrderBrandLog entries, tied to the server class named in the
 * ServerInvoking identifier and filtered by OrderBrandMoveType and a start time.
 */
package com.altarex.shop.common.rpc;

import com.altarex.common.enums.OrderBrandMoveType;
import com.altarex.common.pojo.OrderBrandLog;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;
import com.mitavio.sql.PageResult;

import java.util.Date;

@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.shop.server.rpcimpl.OrderBrandLogServiceImpl")
public interface OrderBrandLogService {

	/**
	 * startTime is a java.util.Date here, and the page index is named pageNo rather than pageNum.
	 */
	@HttpRPCSessionTokenRequired
	PageResult<OrderBrandLog> getOrderBrandLogByPage(OrderBrandMoveType moveType, Date startTime, int pageNo, int pageSize) throws HttpRPCException;
}
