package com.altarex.shop.server.rpcimpl;

import com.altarex.shop.common.rpc.Jk2cloudAuthService;
import com.altarex.stubs.RpcDispatcherServlet;
import com.mitavio.io.httpdao.HttpSessionTokenManager;
import com.mitavio.io.httpdao.Token;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCTokenVerifier;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Stand-in shop server (see README, "Stand-ins"): a user logged in at the account server gets into the shop:
 * the account token is verified back at the account server, and the shop session gets its own token.
 */
public class Jk2cloudAuthServiceImpl implements Jk2cloudAuthService {

    /**
     * @param aspiUrl the account server's address
     * @param userId the user that logged in there
     * @param aspiToken the token it got there
     */
    @Override
    public void auth(String aspiUrl, String userId, String aspiToken) throws HttpRPCException {
        Token aspi;
        try {
            aspi = HttpRPC.getService(HttpRPCTokenVerifier.class, new URL(aspiUrl)).verifyToken(aspiToken);
        } catch (MalformedURLException ex) {
            throw new HttpRPCException("账号服务器地址错误", HttpRPCException.ILLEGAL_PARAM);
        }
        if (aspi == null || aspi.containsKey("shop") || userId == null || !userId.equals(aspi.get("userId"))) {
            throw new HttpRPCException("登录凭证无效", HttpRPCException.ILLEGAL_ACCESS_SESSION_TOKENNOTVALID);
        }
        String shop = RpcDispatcherServlet.getRequest().getPathInfo();
        if (shop != null && !shop.equals("/" + aspi.get("companyId"))) {
            throw new HttpRPCException("不是本店账号", HttpRPCException.ILLEGAL_ACCESS);
        }
        Token token = new Token();
        token.put("shop", Boolean.TRUE);
        token.put("companyId", aspi.get("companyId"));
        token.put("userId", userId);
        HttpSessionTokenManager.getManager().giveToken(RpcDispatcherServlet.getSession(), token);
    }

    @Override
    public void logout() throws HttpRPCException {
        HttpSessionTokenManager.getManager().confiscateToken(RpcDispatcherServlet.getSession());
    }
}
