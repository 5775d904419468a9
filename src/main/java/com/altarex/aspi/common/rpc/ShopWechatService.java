/*
 * Declares remote calls that look up companies and invite codes and that send and check mobile
 * verification codes. No call carries the session-token marker.
 */
package com.altarex.aspi.common.rpc;

import com.altarex.aspi.common.pojo.CompanyInfo;
import com.altarex.aspi.common.pojo.InviteCode;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

import java.util.List;

@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.aspi.server.rpcimpl.ShopWechatServiceImpl")
public interface ShopWechatService {

    CompanyInfo queryCompanyInfoById(String companyId) throws HttpRPCException;

    void sendMobileVerificationCode(String mobile) throws HttpRPCException;

    String verifyVerificationCode(String mobile, String verificationCode, String appId) throws HttpRPCException;

    /**
     * Takes the same mobile and code pair as verifyVerificationCode but no appId, and returns a
     * list, so one mobile can match several companies.
     */
    List<CompanyInfo> queryCompanyInfosByMobileAndCode(String mobile, String verificationCode) throws HttpRPCException;

    InviteCode queryInviteCodeByCompanyId(String companyId) throws HttpRPCException;
}
