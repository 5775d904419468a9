package com.altarex.shop.client.agent;

import com.altarex.aspi.common.rpc.LoginService;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.common.rpc.Jk2cloudAuthService;
import com.mitavio.io.httprpc.HttpRPC;

/**
 * 登出：先登出店铺服务器，再登出账户服务器。
 */
public class Jk2cloudLogoutAgent extends AbstractAgent<String> {

	/**
	 * A server that cannot be reached is only printed: the session ends on this side anyway, and
	 * the callers (exit, logout, branch switch) go on after success. The logout flag is raised
	 * first, so the session loss that the servers report from now on does not count as an expired
	 * login (RPCSessionHandler).
	 */
	@Override
	protected String doExecute() {
		ClientContext.setLogout(true);
		try {
			Jk2cloudAuthService shopServ = HttpRPC.getService(Jk2cloudAuthService.class, ClientContext.getJk2cloudServerRPCURL());
			shopServ.logout();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			LoginService aspiServ = HttpRPC.getService(LoginService.class, ClientContext.getJk2cloudAspiServerRPCURL());
			aspiServ.logout();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ClientContext.getLoginUserName();
	}
}
