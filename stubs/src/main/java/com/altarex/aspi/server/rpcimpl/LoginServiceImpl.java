package com.altarex.aspi.server.rpcimpl;

import com.altarex.aspi.common.consts.AspiErrorCode;
import com.altarex.aspi.common.model.LoginResult;
import com.altarex.aspi.common.model.ValidCode;
import com.altarex.aspi.common.pojo.CompanyInfo;
import com.altarex.aspi.common.pojo.LoginDeviceInfo;
import com.altarex.aspi.common.rpc.LoginService;
import com.altarex.stubs.AccountServer;
import com.altarex.stubs.AccountServer.Account;
import com.altarex.stubs.RpcDispatcherServlet;
import com.altarex.stubs.StubServers;
import com.mitavio.io.httpdao.HttpSessionTokenManager;
import com.mitavio.io.httpdao.Token;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.Random;

import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in account server (see README, "Stand-ins"): login by company number, login name (the user's mobile
 * number) and password. A shop is frozen 90 days after its service ended, as the client's service page tells
 * the user, and then refused.
 */
public class LoginServiceImpl implements LoginService {

    static final int FROZEN_AFTER_DAYS = 90;

    @Override
    public LoginResult login(String code, String codeSign, String statisticsSource) throws HttpRPCException {
        return login(code, codeSign, statisticsSource, null, (String) null);
    }

    @Override
    public LoginResult login(String code, String codeSign, String statisticsSource, String censusSource) throws HttpRPCException {
        return login(code, codeSign, statisticsSource, censusSource, (String) null);
    }

    @Override
    public LoginResult login(String companyNum, String loginName, String password, String validCode, String version) throws HttpRPCException {
        CompanyInfo company = AccountServer.store().get(CompanyInfo.class, companyNum == null ? "" : companyNum.trim());
        if (company == null) {
            throw new HttpRPCException("企业号不存在", AspiErrorCode.WRONG_COMPANY_NUM);
        }
        if (loginName == null || loginName.isEmpty() || password == null || password.isEmpty()) {
            throw new HttpRPCException("用户名或密码不能为空", AspiErrorCode.EMPTY_USERID_OR_PWD);
        }
        Account account = null;
        for (Account a : AccountServer.accountsByMobile(loginName.trim())) {
            if (a.user.getCompanyId().equals(company.getId())) {
                account = a;
            }
        }
        if (account == null || !account.password.equals(password)) {
            throw new HttpRPCException("用户名或密码错误", AspiErrorCode.WRONG_USERID_OR_PWD);
        }
        long frozenAt = AccountServer.serviceExpireTime(company).getTime() + FROZEN_AFTER_DAYS * AccountServer.DAY;
        if (System.currentTimeMillis() > frozenAt) {
            throw new HttpRPCException("店铺服务已过期超过" + FROZEN_AFTER_DAYS + "天，账号已冻结，请续费后再登录", HttpRPCException.ILLEGAL_ACCESS);
        }
        Token token = new Token();
        token.put("companyId", company.getId());
        token.put("userId", account.user.getUserId());
        HttpSessionTokenManager.getManager().giveToken(RpcDispatcherServlet.getSession(), token);
        AccountServer.LOG.info("login of " + loginName + " to company " + company.getId());
        AccountLogServiceImpl.record(company.getId());

        HttpServletRequest req = RpcDispatcherServlet.getRequest();
        LoginResult result = new LoginResult();
        result.setUser(account.user);
        result.setCompany(company);
        result.setServerUrl("http://" + req.getServerName() + ":" + req.getServerPort() + StubServers.SHOP_PATH + "/rpc/" + company.getId());
        result.setClientVersion(version);
        return result;
    }

    @Override
    public LoginResult login(String companyNum, String loginName, String password, String validCode, LoginDeviceInfo loginDeviceInfo) throws HttpRPCException {
        return login(companyNum, loginName, password, validCode, loginDeviceInfo == null ? null : loginDeviceInfo.getVersionNum());
    }

    @Override
    public LoginResult changeBranchShopLogin(String companyNum, String loginName, String password, LoginDeviceInfo loginDeviceInfo) throws HttpRPCException {
        return login(companyNum, loginName, password, null, loginDeviceInfo);
    }

    @Override
    public void logout() throws HttpRPCException {
        HttpSessionTokenManager.getManager().confiscateToken(RpcDispatcherServlet.getSession());
    }

    @Override
    public ValidCode generateValidCode() throws HttpRPCException {
        throw new UnsupportedOperationException("not called by the client");
    }

    @Override
    public byte[] generateValidCodeImage() throws HttpRPCException {
        throw new UnsupportedOperationException("not called by the client");
    }

    @Override
    public String generateValidCode(Random key, int imgWidth) throws HttpRPCException {
        throw new UnsupportedOperationException("not called by the client");
    }
}
