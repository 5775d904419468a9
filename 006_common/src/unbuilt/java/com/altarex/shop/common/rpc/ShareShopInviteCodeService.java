/*
 * Declares one remote method, which needs a session token, that has invite messages for a customer
 * texted to a list of mobile numbers.
 */
package com.altarex.shop.common.rpc;

import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

import java.util.List;

/**
 * The implementing server class is named by a plain string, so the compiler does not catch a
 * rename of that class.
 */
@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.shop.server.rpcimpl.ShareShopInviteCodeServiceImpl")
public interface ShareShopInviteCodeService {
	
	/**
	 * 短信通知新销客户跨店邀请朋友注册
	 * @param customerId
	 * @param mobileList
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public void sendShareShopInviteCodeMsg(String customerId, List <String> mobileList) throws HttpRPCException;
}
