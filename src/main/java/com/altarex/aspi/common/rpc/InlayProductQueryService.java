/*
 * Declares the remote contract for paged queries of InlayProduct4Mgmt records. Results are
 * filtered by product code, name, profession enum, type and series. Both methods are marked as
 * needing a session token.
 */
package com.altarex.aspi.common.rpc;

import com.altarex.aspi.common.enums.ProfessionType4MgmtEnum;
import com.altarex.aspi.common.pojo.InlayProduct4Mgmt;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;
import com.mitavio.sql.PageResult;

/**
 * Both methods take a pageIndex and pageSize after the filter arguments.
 */
@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.aspi.server.rpcimpl.InlayProductQueryServiceImpl")
public interface InlayProductQueryService {
	/**
	 * 根据查询条件分页查询关联产品信息
	 * @param productCode 产品编号
	 * @param productName 产品名称
	 * @param profession 行业
	 * @return
	 */
	@HttpRPCSessionTokenRequired
	PageResult<InlayProduct4Mgmt> getInlayProductByPage(String productCode, String productName, ProfessionType4MgmtEnum profession,
			String productType, String productSeries, int pageIndex, int pageSize) throws HttpRPCException;
	
	/**
	 * Has the same parameter list and return type as getInlayProductByPage; the shown code gives
	 * nothing that tells them apart.
	 */
	@HttpRPCSessionTokenRequired
	PageResult<InlayProduct4Mgmt> getInlayProducts(String productCode, String productName, ProfessionType4MgmtEnum profession,
			String productType, String productSeries, int pageIndex, int pageSize) throws HttpRPCException;
}
