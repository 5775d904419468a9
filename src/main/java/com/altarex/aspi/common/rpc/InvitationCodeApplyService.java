/*
 * Declares the remote contract for submitting and validating a free invitation-code request for a
 * company id. Neither method is marked as needing a session token.
 */
package com.altarex.aspi.common.rpc;

import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

/**
 * Both methods return void, so a caller learns of failure only through a thrown exception.
 */
@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.aspi.server.rpcimpl.InvitationCodeApplyServiceImpl")
public interface InvitationCodeApplyService {

	/**
	 * 提交测试用邀请码申请
	 * @param compId
	 * @throws HttpRPCException
	 */
	void submitFreeInvitationCodeApply(String compId) throws HttpRPCException;
	
	/**
	 * 校验申请
	 * @param compId
	 * @throws HttpRPCException
	 */
	void validateFreeInvitationCodeApply(String compId) throws HttpRPCException;
	
}
