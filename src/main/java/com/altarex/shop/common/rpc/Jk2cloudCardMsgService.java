/*
 * Declares one token-protected remote call that texts card messages for a customer to the given
 * mobile numbers, with a send flag and a two-level string map passed along.
 */
package com.altarex.shop.common.rpc;

import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

import java.util.List;
import java.util.Map;

/**
 * The compiler does not check this string identifier either.
 */
@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.shop.server.rpcimpl.Jk2cloudCardMsgServiceImpl")
public interface Jk2cloudCardMsgService {
	/**
	 * 短信通知jk2cloud卡片推送
	 * @param customerId
	 * @param isSend
	 * @param mobileList
	 * @param map
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public void sendJk2cloudCardMsg(String customerId, boolean isSend, List <String> mobileList, Map <String, Map<String,String>> map) throws HttpRPCException;
}
