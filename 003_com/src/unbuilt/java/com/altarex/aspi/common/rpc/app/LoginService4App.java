package com.altarex.aspi.common.rpc.app;

import com.altarex.aspi.common.model.LoginResult;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

/**
 * 登录相关接口
 */
@ServerInvoking(method= InvokingMethod.SERVICE_MAPPING, identifier="com.altarex.aspi.server.rpcimpl.LoginServiceImpl")
public interface LoginService4App {

    /**
     * 用户登录
     * @param userName  用户名
     * @param password 密码
     * @param validCode 验证码
     * @param companyNum 企业编号
     * @return 登录结果
     */
    public LoginResult login(String userName, String password, String validCode, String companyNum) throws HttpRPCException;

    /**
     * 安全退出登录
     */
    @HttpRPCSessionTokenRequired
    public void logout() throws HttpRPCException;

    /**
     * 生成验证码图片
     */
    public byte[] generateValidCodeImage() throws HttpRPCException;

}
