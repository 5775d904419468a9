/*
 * Declares remote calls that add, update and delete unconfirmed info records keyed by openId,
 * shopId and sysId, and that read a company-member mapping. Every call can fail with
 * HttpRPCException.
 */
package com.altarex.common.rpc.shop2wx;

import com.altarex.common.pojo.wechat.CompanyMemberMap;
import com.altarex.common.pojo.wechat.UnconfirmedInfo;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.wechat.api.rpcimpl.UnconfirmedInfoServiceImpl")
public interface UnconfirmedInfoService {
    UnconfirmedInfo addUnconfirmedInfo(String openId, String shopId, String sysId) throws HttpRPCException;

    /**
     * Argument order here is shopId, sysId, openId, unlike addUnconfirmedInfo, which takes openId
     * first.
     */
    void updateWechatInfoOnCustomerChange(String shopId, String sysId, String openId) throws HttpRPCException;

    void deleteWechatOnCustomerDel(String shopId, String sysId, String openId) throws HttpRPCException;

    UnconfirmedInfo updateUnconfirmedConsumptionInfo(UnconfirmedInfo unconf) throws HttpRPCException;

    CompanyMemberMap getCompanyMemberMapInfo(String shopId, String sysId) throws HttpRPCException;

}
