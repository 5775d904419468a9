package com.altarex.aspi.server.rpcimpl;

import com.altarex.aspi.common.pojo.Jk2cloudCardArticle;
import com.altarex.aspi.common.pojo.Jk2cloudCardMsg;
import com.altarex.aspi.common.pojo.Jk2cloudCardQrPlacard;
import com.altarex.aspi.common.rpc.Jk2cloudCardService;
import com.altarex.stubs.AccountServer;
import com.altarex.stubs.RpcDispatcherServlet;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in account server (see README, "Stand-ins"): the WeChat card's settings, articles (pages of PageServlet)
 * and QR placards of the logged-in shop, as stored.
 */
public class Jk2cloudCardServiceImpl implements Jk2cloudCardService {

    @Override
    public Jk2cloudCardMsg getJk2cloudCardMsgByCompanyId() throws HttpRPCException {
        return AccountServer.store().get(Jk2cloudCardMsg.class, AccountServer.companyId());
    }

    @Override
    public void addJk2cloudCardMsg(boolean switchOnOff, String content) throws HttpRPCException {
        throw new UnsupportedOperationException("not called by the client");
    }

    @Override
    public void updateJk2cloudCardMsg(int state, Date expireTime, String content) throws HttpRPCException {
        throw new UnsupportedOperationException("not called by the client");
    }

    @Override
    public List<Jk2cloudCardArticle> getJk2cloudCardArticles() throws HttpRPCException {
        MessageServiceImpl.marketing();
        List<Jk2cloudCardArticle> l = new ArrayList<Jk2cloudCardArticle>();
        for (Jk2cloudCardArticle a : AccountServer.store().list(Jk2cloudCardArticle.class, null)) {
            l.add(page(a));
        }
        return l;
    }

    /**
     * @return a copy whose address is the page's on this server
     */
    private static Jk2cloudCardArticle page(Jk2cloudCardArticle a) {
        HttpServletRequest req = RpcDispatcherServlet.getRequest();
        Jk2cloudCardArticle c = new Jk2cloudCardArticle();
        c.setArticleId(a.getArticleId());
        c.setUrl("http://" + req.getServerName() + ":" + req.getServerPort() + "/pages/" + a.getUrl());
        return c;
    }

    /**
     * @return null for an unknown article
     */
    @Override
    public String getJk2cloudCardArticleUrl(String articleId) throws HttpRPCException {
        MessageServiceImpl.marketing();
        Jk2cloudCardArticle a = AccountServer.store().get(Jk2cloudCardArticle.class, articleId);
        return a == null ? null : page(a).getUrl();
    }

    @Override
    public Jk2cloudCardQrPlacard commmitJk2cloudCardQrPlacard(Jk2cloudCardQrPlacard qrPlacard) throws HttpRPCException {
        AccountServer.store().add(Jk2cloudCardQrPlacard.class, AccountServer.companyId() + "/" + AccountServer.store().nextId(Jk2cloudCardQrPlacard.class), qrPlacard);
        return qrPlacard;
    }
}
