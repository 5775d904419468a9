/*
 * Declares a single remote call that sends an invite code message, given the sender shop's name, a
 * receiver phone number and a list of message strings. The call requires a session token.
 */
package com.altarex.shop.common.rpc;

import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

import java.util.List;

@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.shop.server.rpcimpl.ShareShopInviteCodeServiceImpl")
public interface ShareShopInviteCodeService {

    @HttpRPCSessionTokenRequired
    void sendShareShopInviteCodeMsg(String senderShopName, String receiverPhone, List<String> specificMsg) throws HttpRPCException;
}
