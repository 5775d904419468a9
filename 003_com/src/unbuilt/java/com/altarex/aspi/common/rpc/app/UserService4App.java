package com.altarex.aspi.common.rpc.app;

import com.altarex.aspi.common.pojo.CompanyInfo;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

import java.util.List;

/**
 * 用户相关服务接口
 */
@ServerInvoking(method= InvokingMethod.SERVICE_MAPPING, identifier="com.altarex.aspi.server.rpcimpl.UserServiceImpl")
public interface UserService4App {

    /**
     * 修改密码
     * @param oldPwd 旧密码
     * @param newPwd 新密码
     */
    @HttpRPCSessionTokenRequired
    public void changePwd(String oldPwd, String newPwd) throws HttpRPCException;

    /**
     * 校验是否能够获取重置密码的验证码
     * @param userName 用户名
     */
    public void validateIsAccessToGetRestPwdCode(String userName) throws HttpRPCException;

    /**
     * 生成用于重置密码的验证码
     */
    public byte[] generateRetrievePwdValidCodeImage() throws HttpRPCException;

    /**
     * 重置密码
     */
    public void resetPwd(String userName, String validCode, String newPwd) throws HttpRPCException;

    /**
     * 生成找回验证码图片
     */
    public byte[] generateRetrieveCompanyNumValidCodeImage() throws HttpRPCException;

    /**
     * 查询用户企业列表
     * @param validCode 验证码
     */
    public List<CompanyInfo> searchUserCompanyList(String userName, String password, String validCode) throws HttpRPCException;
}
