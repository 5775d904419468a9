/*
 * Declares the remote-call contract for member labels: fetch all, add and update. Add and update
 * each take a label and return a MemberLabel, and every method carries the session-token
 * annotation and throws HttpRPCException.
 */
package com.altarex.shop.common.rpc;

import com.altarex.common.pojo.MemberLabel;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

import java.util.List;

/**
 * Bound through service mapping to the server-side identifier string given in the annotation.
 */
@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.shop.server.rpcimpl.MemberLabelServiceImpl")
public interface MemberLabelService {
	/**
	 * @description 获取所有会员标签
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	List<MemberLabel> getAllMemberLabels() throws HttpRPCException;

	/**
	 * @description 添加会员标签
	 * @param memberlabel
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	MemberLabel addMemberLabel(MemberLabel memberlabel) throws HttpRPCException;

	/**
	 * @description 更新会员标签
	 * @param memberlabel
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	MemberLabel updateMemberLabel(MemberLabel memberlabel) throws HttpRPCException;
}
