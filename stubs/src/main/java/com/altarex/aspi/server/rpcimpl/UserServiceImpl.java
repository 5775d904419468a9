package com.altarex.aspi.server.rpcimpl;

import com.altarex.aspi.common.consts.AspiErrorCode;
import com.altarex.aspi.common.enums.UserPermissionEnum;
import com.altarex.aspi.common.pojo.CompanyInfo;
import com.altarex.aspi.common.pojo.User;
import com.altarex.aspi.common.pojo.UserCompanyMap;
import com.altarex.aspi.common.rpc.UserService;
import com.altarex.stubs.AccountServer;
import com.altarex.stubs.AccountServer.Account;
import com.altarex.stubs.ShopStore;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.sql.PageResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in account server (see README, "Stand-ins"): a shop's users and their permissions, passwords, and the
 * picture and SMS codes of password and company-number retrieval (codes are written to the server log).
 */
public class UserServiceImpl implements UserService {

    static final String RESET_PWD = "resetPwd";
    static final String RETRIEVE_COMPANY = "retrieveCompanyNum";

    private static List<UserCompanyMap> users(String companyId, String searchName) {
        List<UserCompanyMap> l = new ArrayList<UserCompanyMap>();
        for (Account a : AccountServer.store().list(Account.class, a -> a.user.getCompanyId().equals(companyId))) {
            if (searchName == null || searchName.isEmpty() || (a.user.getName() != null && a.user.getName().contains(searchName))
                    || (a.user.getMobile() != null && a.user.getMobile().contains(searchName))) {
                l.add(a.user);
            }
        }
        return l;
    }

    private static Account ofCompany(String userId) throws HttpRPCException {
        Account a = AccountServer.store().get(Account.class, AccountServer.key(AccountServer.companyId(), userId));
        if (a == null) {
            throw new HttpRPCException("用户不存在", AspiErrorCode.OBJECT_NOT_EXIST);
        }
        return a;
    }

    @Override
    public User getUserById(String id) throws HttpRPCException {
        throw new UnsupportedOperationException("not called by the client");
    }

    @Override
    public PageResult<UserCompanyMap> getCompanyUsersByPage(String companyNum, int pageNo, int pageSize, String searchName) throws HttpRPCException {
        return ShopStore.page(users(companyNum, searchName), pageNo, pageSize);
    }

    @Override
    public List<UserCompanyMap> getCompanyUsers(String companyNum) throws HttpRPCException {
        return users(companyNum, null);
    }

    @Override
    public List<UserCompanyMap> getAllCompanyUsersByPage(int pageNo, int pageSize) throws HttpRPCException {
        throw new UnsupportedOperationException("not called by the client");
    }

    @Override
    public int getCompanyUserCount(String companyNum) throws HttpRPCException {
        return users(companyNum, null).size();
    }

    @Override
    public int getAllCompanyUserCount() throws HttpRPCException {
        throw new UnsupportedOperationException("not called by the client");
    }

    /**
     * A mobile number that has an account at another shop keeps its password; a new one gets a password by
     * "SMS" (the server log).
     */
    @Override
    public void addUserAndPermissions(UserCompanyMap user, List<UserPermissionEnum> permissions) throws HttpRPCException {
        String companyId = AccountServer.companyId();
        List<Account> same = AccountServer.accountsByMobile(user.getMobile());
        for (Account a : same) {
            if (a.user.getCompanyId().equals(companyId)) {
                throw new HttpRPCException("该手机号已是本店账号", AspiErrorCode.OBJECT_EXIST);
            }
        }
        String password;
        if (same.isEmpty()) {
            password = AccountServer.newCode();
            AccountServer.LOG.info("SMS to " + user.getMobile() + ": your account at shop " + companyId + ", password " + password);
        } else {
            password = same.get(0).password;
            AccountServer.LOG.info("SMS to " + user.getMobile() + ": you were added to shop " + companyId + ", log in with your password");
        }
        user.setUserId(same.isEmpty() ? AccountServer.store().nextId(UserCompanyMap.class) : same.get(0).user.getUserId());
        user.setCompanyId(companyId);
        user.setPermission(AccountServer.permissions(permissions));
        AccountServer.store().add(Account.class, AccountServer.key(companyId, user.getUserId()), new Account(user, password));
    }

    @Override
    public void updateUser(UserCompanyMap user, List<UserPermissionEnum> permissions) throws HttpRPCException {
        user.setPermission(AccountServer.permissions(permissions));
        updateBasicUser(user);
    }

    @Override
    public UserCompanyMap updateBasicUser(UserCompanyMap user) throws HttpRPCException {
        Account a = ofCompany(user.getUserId());
        user.setCompanyId(a.user.getCompanyId());
        user.setMobile(a.user.getMobile());
        if (user.getPermission() == null) {
            user.setPermission(a.user.getPermission());
        }
        a.user = user;
        return user;
    }

    @Override
    public void sendRestPwdMsgByMobil(String validCode, String mobile) throws HttpRPCException {
        AccountServer.checkCaptcha(RESET_PWD, validCode);
        validateIsAccessToGetRestPwdCode(mobile);
        AccountServer.checkCodeInterval(RESET_PWD, mobile);
        AccountServer.sendCode(RESET_PWD, mobile);
    }

    @Override
    public void resetPwd(String mobile, String code, String newPwd) throws HttpRPCException {
        if (!AccountServer.checkCode(RESET_PWD, mobile, code)) {
            throw new HttpRPCException("验证码错误或已过期", AspiErrorCode.VERIFICATION_INVALIDATE);
        }
        if (newPwd == null || newPwd.isEmpty()) {
            throw new HttpRPCException("密码不能为空", AspiErrorCode.EMPTY_USERID_OR_PWD);
        }
        for (Account a : AccountServer.accountsByMobile(mobile)) {
            a.password = newPwd;
        }
        AccountServer.store().delete(AccountServer.SentCode.class, RESET_PWD + "/" + mobile);
    }

    @Override
    public void changePwd(String oldPwd, String newPwd, String confirmNewPwd) throws HttpRPCException {
        Account me = AccountServer.loggedIn();
        if (!me.password.equals(oldPwd)) {
            throw new HttpRPCException("原密码错误", AspiErrorCode.ORIGINAL_WRONG_PWD);
        }
        if (newPwd == null || newPwd.isEmpty() || !newPwd.equals(confirmNewPwd)) {
            throw new HttpRPCException("两次输入的新密码不一致", AspiErrorCode.ARGUMENTS_ERROR);
        }
        for (Account a : AccountServer.accountsByMobile(me.user.getMobile())) {
            a.password = newPwd;
        }
    }

    @Override
    public List<CompanyInfo> searchUserCompanyList(String validCode, String mobile, String password) throws HttpRPCException {
        AccountServer.checkCaptcha(RETRIEVE_COMPANY, validCode);
        List<CompanyInfo> l = new ArrayList<CompanyInfo>();
        for (Account a : AccountServer.accountsByMobile(mobile)) {
            if (a.password.equals(password)) {
                l.add(AccountServer.company(a.user.getCompanyId()));
            }
        }
        if (l.isEmpty()) {
            throw new HttpRPCException("手机号或密码错误", AspiErrorCode.WRONG_USERID_OR_PWD);
        }
        return l;
    }

    @Override
    public void deleteUserById(String userId, String operatorId) throws HttpRPCException {
        Account a = ofCompany(userId);
        AccountServer.store().delete(Account.class, AccountServer.key(a.user.getCompanyId(), userId));
    }

    @Override
    public boolean anthUserInCompany(String userId, String companyNum) throws HttpRPCException {
        throw new UnsupportedOperationException("not called by the client");
    }

    @Override
    public byte[] generateRetrievePwdValidCodeImage() throws HttpRPCException {
        return AccountServer.captcha(RESET_PWD);
    }

    @Override
    public byte[] generateRetrieveCompanyNumValidCodeImage() throws HttpRPCException {
        return AccountServer.captcha(RETRIEVE_COMPANY);
    }

    @Override
    public byte[] generateRegisterValidCodeImage() throws HttpRPCException {
        return AccountServer.captcha(AccountServer.REGISTER);
    }

    @Override
    public void validateIsAccessToGetRestPwdCode(String mobile) throws HttpRPCException {
        if (AccountServer.accountsByMobile(mobile).isEmpty()) {
            throw new HttpRPCException("该手机号未注册", AspiErrorCode.OBJECT_NOT_EXIST);
        }
    }
}
