package com.altarex.shop.server.rpcimpl;

import com.altarex.aspi.common.consts.AspiErrorCode;
import com.altarex.aspi.server.rpcimpl.MessageServiceImpl;
import com.altarex.aspi.server.rpcimpl.OrderServerImpl;
import com.altarex.shop.common.rpc.ShareShopInviteCodeService;
import com.altarex.stubs.AccountServer;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

/**
 * Part of the stand-in shop server (see README, "Stand-ins"): the SMS that shares the shop's invitation code
 * with other shop owners. The client calls it with (invitation code, company id, phone numbers). It sends no
 * SMS: the messages are taken only while the shop's SMS balance covers them, and are stored waiting to be sent
 * on the account server, as its MessageService does.
 */
public class ShareShopInviteCodeServiceImpl implements ShareShopInviteCodeService {

    @Override
    public void sendShareShopInviteCodeMsg(String inviteCode, String companyId, List<String> mobiles) throws HttpRPCException {
        AccountServer.company(companyId);
        if (mobiles.size() > OrderServerImpl.smsBalance(companyId)) {
            throw new HttpRPCException("短信余额不足，请购买短信后再发送", AspiErrorCode.MSG_NOT_ENOUGH);
        }
        for (String mobile : mobiles) {
            MessageServiceImpl.queue(companyId, null, mobile, "我在使用示例店务管理店面，非常实用，上手简单，你也来试试，用我的邀请码" + inviteCode
                    + "还有新手好礼，这里了解详情：http://shop.example/shareCode?cid=" + companyId + "&code=" + inviteCode, 1);
        }
    }
}
