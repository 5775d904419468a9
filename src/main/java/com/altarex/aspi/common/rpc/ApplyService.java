package com.altarex.aspi.common.rpc;

import com.altarex.aspi.common.model.ApplyWrap;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;
import com.mitavio.sql.PageResult;

import java.util.Date;

/**
 * @Description: 管理系统申请单管理
 */
@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.aspi.server.rpcimpl.ApplyServiceImpl")
public interface ApplyService {

	/**
	 * @description: 获取申请单列表
	 * @param companyName
	 * @param status
	 * @param pageIndex
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	PageResult<ApplyWrap> queryApplyList(String companyName, String receiptor,
			Date startDate, Date endDate, String status, int pageIndex, int pageSize)throws HttpRPCException;
	
	/**
	 * @description: 添加/编辑申请单（审核）
	 * @param applyId
	 * @param operator
	 */
	@HttpRPCSessionTokenRequired
	@Deprecated
	void updateReceiptorAndStatus(String applyId, String operator)throws HttpRPCException;
	
	/**
	 * @description: 添加/编辑备注信息
	 * @param companyInfoId
	 * @param memo
	 */
	@HttpRPCSessionTokenRequired
	@Deprecated
	void addCompanyInfoMemo(String companyInfoId, String memo)throws HttpRPCException;
}
