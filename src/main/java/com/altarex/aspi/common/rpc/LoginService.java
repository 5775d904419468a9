/*
 * Declares remote login, branch shop login switching, logout, and verification code generation,
 * with each login call answering with a LoginResult. Only logout is marked
 * HttpRPCSessionTokenRequired.
 */
package com.altarex.aspi.common.rpc;

import com.altarex.aspi.common.model.LoginResult;
import com.altarex.aspi.common.model.ValidCode;
import com.altarex.aspi.common.pojo.LoginDeviceInfo;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

import java.util.Random;

@ServerInvoking(identifier = "com.altarex.aspi.server.rpcimpl.LoginServiceImpl", method = InvokingMethod.SERVICE_MAPPING)
public interface LoginService
{

    public LoginResult login(String code, String codeSign,
            String statisticsSource) throws HttpRPCException;

    public LoginResult login(String code, String codeSign,
            String statisticsSource, String censusSource) throws HttpRPCException;

    public LoginResult login(String code, String codeSign,
            String statisticsSource, String censusSource, String channel) throws HttpRPCException;

    /**
     * A call to login with code, codeSign, statisticsSource, censusSource and a bare null does not
     * compile, because null fits both this overload and the one taking a String channel; casting
     * the null selects one.
     */
    public LoginResult login(String code, String codeSign,
            String statisticsSource, String censusSource, LoginDeviceInfo loginDeviceInfo) throws HttpRPCException;

    public LoginResult changeBranchShopLogin(String bcode, String codeSign,
            String channel, LoginDeviceInfo loginDeviceInfo) throws HttpRPCException;

    @HttpRPCSessionTokenRequired
    public void logout() throws HttpRPCException;

    /**
     * 生成验证码
     */
    @Deprecated
    public ValidCode generateValidCode() throws HttpRPCException;

    /**
     * Returns raw image bytes, while the two Deprecated generateValidCode variants return a
     * ValidCode object or a String.
     */
    public byte[] generateValidCodeImage() throws HttpRPCException;

    @Deprecated
    public String generateValidCode(Random key, int imgWidth) throws HttpRPCException;

}
