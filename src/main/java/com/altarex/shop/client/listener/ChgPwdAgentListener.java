/*
 * Start, success and failure callbacks keyed by username; the failure callback also passes a
 * message and a code.
 */
package com.altarex.shop.client.listener;

public interface ChgPwdAgentListener {

	void onStartChgPwd(String username);
	
	void onPwdChgSuc(String username);
	
	void onPwdChgFailed(String username,String errorMsg,int errorCode);
}
