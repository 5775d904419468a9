package com.altarex.shop.server.rpcimpl;

import com.altarex.aspi.common.consts.AspiErrorCode;
import com.altarex.aspi.common.enums.MsgSendState;
import com.altarex.aspi.common.pojo.Jk2cloudCardMsg;
import com.altarex.aspi.common.pojo.MsgWaitingPool;
import com.altarex.aspi.server.rpcimpl.OrderServerImpl;
import com.altarex.shop.common.rpc.Jk2cloudCardMsgService;
import com.altarex.stubs.AccountServer;
import com.altarex.stubs.RpcDispatcherServlet;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in shop server (see README, "Stand-ins"): the SMS that invites members to follow the shop's
 * WeChat card. It sends no SMS: like the account server's MessageService it takes the messages only while the
 * shop's SMS balance covers them, stores them waiting to be sent, and counts the send in the card's
 * Jk2cloudCardMsg record on the account server.
 */
public class Jk2cloudCardMsgServiceImpl implements Jk2cloudCardMsgService {

    @Override
    public void sendJk2cloudCardMsg(String customerId, boolean isSend, List<String> mobileList, Map<String, Map<String, String>> map) throws HttpRPCException {
        String path = RpcDispatcherServlet.getRequest().getPathInfo();
        String companyId = path == null ? "" : path.substring(1);
        String shopName = AccountServer.company(companyId).getName();
        if (mobileList.size() > OrderServerImpl.smsBalance(companyId)) {
            throw new HttpRPCException("短信余额不足，请购买短信后再发送", AspiErrorCode.MSG_NOT_ENOUGH);
        }
        List<MsgWaitingPool> msgs = new ArrayList<MsgWaitingPool>();
        for (String mobile : mobileList) {
            Map<String, String> p = map == null ? null : map.get(mobile);
            String name = p == null || p.get("name") == null ? "" : p.get("name");
            MsgWaitingPool m = new MsgWaitingPool();
            m.setCompanyId(companyId);
            m.setMemberName(name);
            m.setMobileNum(mobile);
            m.setContent("尊敬的" + name + "，" + shopName + "邀请您关注本店微卡。");
            m.setCount(1);
            m.setSendState(MsgSendState.waitSend);
            msgs.add(m);
        }
        for (MsgWaitingPool m : msgs) {
            AccountServer.store().add(MsgWaitingPool.class, AccountServer.store().nextId(MsgWaitingPool.class), m);
        }
        Jk2cloudCardMsg stat = AccountServer.store().get(Jk2cloudCardMsg.class, companyId);
        if (stat == null) {
            stat = new Jk2cloudCardMsg();
            stat.setCompanyId(companyId);
            stat.setShopName(shopName);
            AccountServer.store().add(Jk2cloudCardMsg.class, companyId, stat);
        }
        stat.setOnlyNotFollow(isSend);
        stat.setSendCount(stat.getSendCount() + msgs.size());
        stat.setLatestSendCount(msgs.size());
        stat.setLatestSendTime(new Date());
    }
}
