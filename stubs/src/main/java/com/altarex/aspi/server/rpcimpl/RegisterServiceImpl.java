package com.altarex.aspi.server.rpcimpl;

import com.altarex.aspi.common.consts.AspiErrorCode;
import com.altarex.aspi.common.enums.UserPermissionEnum;
import com.altarex.aspi.common.model.RegisterResultWrap;
import com.altarex.aspi.common.pojo.CompanyInfo;
import com.altarex.aspi.common.pojo.ServerConfig;
import com.altarex.aspi.common.pojo.User;
import com.altarex.aspi.common.pojo.UserCompanyMap;
import com.altarex.aspi.common.rpc.RegisterService;
import com.altarex.stubs.AccountServer;
import com.altarex.stubs.AccountServer.Account;
import com.altarex.stubs.RpcDispatcherServlet;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.Arrays;
import java.util.Date;

/**
 * Stand-in account server (see README, "Stand-ins"): registers a shop and its first user, the shop manager,
 * once the mobile number was proved with the SMS code (written to the server log). The shop gets the free
 * days from registration that AspiProjectConst.NEW_REGIST_FREE_DAY names.
 */
public class RegisterServiceImpl implements RegisterService {

    static final String PURPOSE = AccountServer.REGISTER;

    @Override
    public void sendRegistCodeByMobile(String validCode, String mobile) throws HttpRPCException {
        AccountServer.checkCaptcha(PURPOSE, validCode);
        validateIsAccessToGetRegisterCode(mobile);
        AccountServer.checkCodeInterval(PURPOSE, mobile);
        AccountServer.sendCode(PURPOSE, mobile);
    }

    @Override
    public boolean verifyRegistCode(String mobile, String code) throws HttpRPCException {
        boolean ok = AccountServer.checkCode(PURPOSE, mobile, code);
        if (ok) {
            RpcDispatcherServlet.getSession().setAttribute("REGISTER_MOBILE", mobile);
        }
        return ok;
    }

    /**
     * An empty invite code is no code; a given one must be a registered shop's.
     */
    @Override
    public boolean verifyInviteCode(String mobile, String inviteCode) throws HttpRPCException {
        return inviteCode == null || inviteCode.trim().isEmpty()
                || !AccountServer.store().list(CompanyInfo.class, c -> inviteCode.trim().equals(ShopInviteCodeServiceImpl.codeOf(c.getId()))).isEmpty();
    }

    @Override
    public RegisterResultWrap registUserAndCompany(User user, UserCompanyMap userCompanyMap, CompanyInfo companyInfo) throws HttpRPCException {
        return registUserAndCompany(user, userCompanyMap, companyInfo, false);
    }

    @Override
    public void submitReadyUserInfo(String mobile, String companyName) throws HttpRPCException {
        throw new UnsupportedOperationException("not called by the client");
    }

    @Override
    public void validateIsAccessToGetRegisterCode(String mobile) throws HttpRPCException {
        if (mobile == null || mobile.trim().isEmpty()) {
            throw new HttpRPCException("手机号不能为空", AspiErrorCode.ARGUMENTS_EMPTY);
        }
        if (!AccountServer.accountsByMobile(mobile).isEmpty()) {
            throw new HttpRPCException("该手机号已注册", AspiErrorCode.OBJECT_EXIST);
        }
    }

    @Override
    public RegisterResultWrap registUserAndCompany(User user, UserCompanyMap userCompanyMap, CompanyInfo companyInfo, boolean verified) throws HttpRPCException {
        String mobile = userCompanyMap.getMobile() != null ? userCompanyMap.getMobile() : user.getMobile();
        userCompanyMap.setMobile(mobile);
        if (mobile == null || !mobile.equals(RpcDispatcherServlet.getSession().getAttribute("REGISTER_MOBILE"))) {
            throw new HttpRPCException("手机验证码未通过验证", AspiErrorCode.VERIFICATION_INVALIDATE);
        }
        validateIsAccessToGetRegisterCode(mobile);
        if (user.getPwd() == null || user.getPwd().isEmpty()) {
            throw new HttpRPCException("密码不能为空", AspiErrorCode.EMPTY_USERID_OR_PWD);
        }
        String companyId = String.valueOf(10000 + Integer.parseInt(AccountServer.store().nextId(CompanyInfo.class)));
        String userId = AccountServer.store().nextId(UserCompanyMap.class);
        companyInfo.setId(companyId);
        companyInfo.setCreater(userId);
        companyInfo.setCreateTime(new Date());
        AccountServer.store().add(CompanyInfo.class, companyId, companyInfo);
        userCompanyMap.setUserId(userId);
        userCompanyMap.setCompanyId(companyId);
        userCompanyMap.setPermission(AccountServer.permissions(Arrays.asList(UserPermissionEnum.shopManager)));
        AccountServer.store().add(Account.class, AccountServer.key(companyId, userId), new Account(userCompanyMap, user.getPwd()));
        RpcDispatcherServlet.getSession().removeAttribute("REGISTER_MOBILE");
        ShopInviteCodeServiceImpl.onRegistered(companyInfo);
        AccountServer.LOG.info("registered company " + companyId + " with manager " + mobile);

        RegisterResultWrap result = new RegisterResultWrap();
        result.setCompanyId(companyId);
        result.setServerConfig(new ServerConfig());
        return result;
    }

    @Override
    public RegisterResultWrap registUserAndCompanyAndCopyClue(User user, UserCompanyMap userCompanyMap, CompanyInfo companyInfo, boolean verified) throws HttpRPCException {
        return registUserAndCompany(user, userCompanyMap, companyInfo, verified);
    }
}
