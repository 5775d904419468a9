/*
 * Declares remote calls for a company's card messages, card articles and QR placards, bound by its
 * annotation to a server-side class name; each call can fail with HttpRPCException.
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
     * Takes no company id, so the record returned is not chosen by any argument.
     */
    @HttpRPCSessionTokenRequired
    Jk2cloudCardMsg getJk2cloudCardMsgByCompanyId() throws HttpRPCException;

    /**
     * Unlike the getters, this call and the update below carry no session-token marker and take
     * the company id explicitly.
     */
    void addJk2cloudCardMsg(boolean onlyNotFollow, String companyId) throws HttpRPCException;

    void updateJk2cloudCardMsg(int latestSendCount, Date latestSendTime, String companyId) throws HttpRPCException;

    @HttpRPCSessionTokenRequired
    List<Jk2cloudCardArticle> getJk2cloudCardArticles() throws HttpRPCException;

    @HttpRPCSessionTokenRequired
    String getJk2cloudCardArticleUrl(String articleId) throws HttpRPCException;

    @HttpRPCSessionTokenRequired
    Jk2cloudCardQrPlacard commmitJk2cloudCardQrPlacard(Jk2cloudCardQrPlacard placard) throws HttpRPCException;
}
