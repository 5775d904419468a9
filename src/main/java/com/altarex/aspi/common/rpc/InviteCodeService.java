package com.altarex.aspi.common.rpc;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.aspi.common.model.CompanyInvitecodeWrap;
import com.altarex.aspi.common.model.UserInvitecodeWrap;
import com.altarex.aspi.common.pojo.InviteCode;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;
import com.mitavio.sql.PageResult;

import java.util.List;

/**
 * In getInviteCodeByPage the state filter is a boxed Integer rather than the RecordState enum
 * taken by updateInviteCodeState, so null can be passed for it while the paging ints cannot.
 * createInfiniteInvitecode, batchInviteByCount and updateInviteCodeState are deprecated;
 * ProductService also declares batchAddInviteCodes and changeInviteCodeState.
 */
@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.aspi.server.rpcimpl.InviteCodeServiceImpl")
public interface InviteCodeService {

	/**
	 * No filter or paging arguments; the whole list comes back in one call.
	 */
	@HttpRPCSessionTokenRequired
	List<UserInvitecodeWrap> getAllInvitecodeOfSales() throws HttpRPCException;
	
	/**
	 * 获取邀请码使用记录
	 * @param name
	 * @param pageIndex
	 * @param pageSize
	 * @param sales
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	PageResult<InviteCode> getInviteCodeByPage(String name, Integer state, String sales, int pageIndex, int pageSize)throws HttpRPCException;
	
	/**
	 * 根据销售查询邀请码
	 * @param sales
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	InviteCode getInfiniteInvitecodesByUser(String sales) throws HttpRPCException;
	
	/**
	 * 获取营部邀请码使用记录
	 * @param name
	 * @param pageIndex
	 * @param pageSize
	 * @param sales
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	PageResult<CompanyInvitecodeWrap> getCompanyInvitecodeByPage(String name, String sales, int pageIndex, int pageSize)throws HttpRPCException;

	/**
	 * @description: 添加邀请码
	 * @param code
	 * @param owner
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	@Deprecated
	void createInfiniteInvitecode(String code, String owner)throws HttpRPCException;
	
	
	/**
	 * 按数量生成邀请码
	 * @param count
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	@Deprecated
	void batchInviteByCount(String code, int count, String owner)throws HttpRPCException;
	
	
	/**
	 * 处理邀请码在删除或作废
	 * @param inviteCodes
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	@Deprecated
	void updateInviteCodeState(List<InviteCode> inviteCodes, RecordState status) throws HttpRPCException;
	
	/**
	 * 获取所有销售
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	List<String> queryAllSales() throws HttpRPCException;
}
