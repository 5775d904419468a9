package com.altarex.shop.server.rpcimpl;

import com.altarex.aspi.common.pojo.Jk2cloudCardMsg;
import com.altarex.shop.common.rpc.Jk2cloudCardMsgService;
import com.altarex.stubs.AccountServer;
import com.altarex.stubs.RpcDispatcherServlet;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in shop server (see README, "Stand-ins"): the SMS that invites members to follow the shop's
 * WeChat card. The platform pays these messages (WeChatCardTypeEnum.message), so the shop's SMS balance is
 * neither asked nor charged. It sends no SMS: each message is written to the account server's log as sent, and
 * the send is counted in the card's Jk2cloudCardMsg record on the account server.
 */
public class Jk2cloudCardMsgServiceImpl implements Jk2cloudCardMsgService {

    @Override
    public void sendJk2cloudCardMsg(String customerId, boolean isSend, List<String> mobileList, Map<String, Map<String, String>> map) throws HttpRPCException {
        String path = RpcDispatcherServlet.getRequest().getPathInfo();
        String companyId = path == null ? "" : path.substring(1);
        String shopName = AccountServer.company(companyId).getName();
        for (String mobile : mobileList) {
            Map<String, String> p = map == null ? null : map.get(mobile);
            String name = p == null || p.get("name") == null ? "" : p.get("name");
            AccountServer.LOG.info("SMS to " + mobile + " (card invitation, sent): 尊敬的" + name + "，" + shopName + "邀请您关注本店微卡。");
        }
        Jk2cloudCardMsg stat = AccountServer.store().get(Jk2cloudCardMsg.class, companyId);
        if (stat == null) {
            stat = new Jk2cloudCardMsg();
            stat.setCompanyId(companyId);
            stat.setShopName(shopName);
            AccountServer.store().add(Jk2cloudCardMsg.class, companyId, stat);
        }
        stat.setOnlyNotFollow(isSend);
        stat.setSendCount(stat.getSendCount() + mobileList.size());
        stat.setLatestSendCount(mobileList.size());
        stat.setLatestSendTime(new Date());
    }
}
