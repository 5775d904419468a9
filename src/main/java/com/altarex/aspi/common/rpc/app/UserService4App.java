/*
 * Declares the app's user RPC contract, covering password change, a password-reset flow, company
 * lookup and renaming a user. Only the methods carrying the session-token annotation are marked as
 * needing a logged-in session.
 */
package com.altarex.aspi.common.rpc.app;

import com.altarex.aspi.common.pojo.CompanyInfo;
import com.altarex.aspi.common.pojo.UserCompanyMap;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

import java.util.List;

@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.aspi.server.rpcimpl.UserServiceImpl")
public interface UserService4App {
	
	/*********************** 登录 *********************/
	
	
	@HttpRPCSessionTokenRequired
	public void changePwd(String oldPwd, String newPwd) throws HttpRPCException;
	
	
	/**
	 * The reset methods pass codes along: sendRestPwdMsgByMobil takes the image validCode, and
	 * validateRestPwdInfo and resetPwd take msgValidCode.
	 */
	public byte[] generateRetrievePwdValidCodeImage() throws HttpRPCException;
	
	public void sendRestPwdMsgByMobil(String mobile, String validCode) throws HttpRPCException;
	
	public void validateRestPwdInfo(String mobile, String msgValidCode) throws HttpRPCException;
	
	public void resetPwd(String mobile, String newPwd, String msgValidCode) throws HttpRPCException;
	
	public byte[] generateRetrieveCompanyNumValidCodeImage() throws HttpRPCException;
	
	/**
	 * This method checks a mobile and password and takes no session-token annotation.
	 */
	public List<CompanyInfo> searchUserCompanyList(String mobile, String password, String validCode) throws HttpRPCException;


    /********************** 我 **********************/
    
    
    @HttpRPCSessionTokenRequired
    public void changePwd(String userId, String oldPwd, String newPwd) throws HttpRPCException;
    
    /**
     * Unlike the first changePwd, this overload and updateUserName4App name the target user
     * explicitly through userId.
     */
    @HttpRPCSessionTokenRequired
    public UserCompanyMap updateUserName4App(String userId, String userName, String platfrom) throws HttpRPCException;
    
}
