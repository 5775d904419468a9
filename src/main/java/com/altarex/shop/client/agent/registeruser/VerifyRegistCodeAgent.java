/*
 * Checks a registration code and an invitation code for one mobile number against RegisterService.
 * It returns true only when both pass and otherwise throws, so it never returns false.
 */
package com.altarex.shop.client.agent.registeruser;

import com.altarex.aspi.common.rpc.RegisterService;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

public class VerifyRegistCodeAgent extends AbstractAgent<Boolean> {

	private String mobile;
	private String code;
	private String inventCode;

	/**
	 * 初始化 参数
	 * 
	 * @param mobile
	 *            手机
	 */
	public void setArguments(String mobile, String code, String inventCode) {
		this.mobile = mobile;
		this.code = code;
		this.inventCode = inventCode;
	}

	@Override
	protected Boolean doExecute() throws HttpRPCException {
		RegisterService rservice = HttpRPC.getService(RegisterService.class,
				ClientContext.getJk2cloudAspiServerRPCURL());
		// Both checks run before either result is examined, so the invitation code is always sent
		// to the service even when the registration code is wrong.
		boolean verifyTrue = rservice.verifyRegistCode(mobile, code);
		boolean inventTrue = rservice.verifyInviteCode(mobile, inventCode);
		// Both failures use code 6666, and only the message tells them apart. Example: verifyTrue
		// false and inventTrue false gives the registration code message, because that branch is
		// checked first.
		if (verifyTrue) {
			if (!inventTrue) {
				throw new HttpRPCException("邀请码不正确", 6666);
			}
		} else {
			throw new HttpRPCException("验证码不正确", 6666);
		}
		return true;
	}

}
