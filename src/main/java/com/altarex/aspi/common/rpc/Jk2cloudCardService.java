/*
 * Declares the remote calls for a card message, its article list and article URLs, and QR placard
 * submission; every method is marked HttpRPCSessionTokenRequired and declares only
 * HttpRPCException.
 */
package com.altarex.aspi.common.rpc;

import com.altarex.aspi.common.pojo.Jk2cloudCardArticle;
import com.altarex.aspi.common.pojo.Jk2cloudCardMsg;
import com.altarex.aspi.common.pojo.Jk2cloudCardQrPlacard;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

import java.util.Date;
import java.util.List;

@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.aspi.server.rpcimpl.Jk2cloudCardServiceImpl")
public interface Jk2cloudCardService {

    /**
     * Takes no arguments, so the caller does not pass which company's message is read.
     */
    @HttpRPCSessionTokenRequired
    public Jk2cloudCardMsg getJk2cloudCardMsgByCompanyId() throws HttpRPCException;

    @HttpRPCSessionTokenRequired
    public void addJk2cloudCardMsg(boolean switchOnOff, String content) throws HttpRPCException;

    /**
     * Unlike addJk2cloudCardMsg, which takes a boolean switch, the update takes an int state plus
     * an expiry Date.
     */
    @HttpRPCSessionTokenRequired
    public void updateJk2cloudCardMsg(int state, Date expireTime, String content) throws HttpRPCException;

    @HttpRPCSessionTokenRequired
    public List<Jk2cloudCardArticle> getJk2cloudCardArticles() throws HttpRPCException;

    @HttpRPCSessionTokenRequired
    public String getJk2cloudCardArticleUrl(String articleId) throws HttpRPCException;

    @HttpRPCSessionTokenRequired
    public Jk2cloudCardQrPlacard commmitJk2cloudCardQrPlacard(Jk2cloudCardQrPlacard qrPlacard) throws HttpRPCException;

}
