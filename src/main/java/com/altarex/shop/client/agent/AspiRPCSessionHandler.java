/*
 * Watches the account server's session with the shop handler's listener type and registration;
 * initLogoutListener must come before startListenSession, which registers whatever the field
 * holds.
 */
package com.altarex.shop.client.agent;

import com.altarex.shop.client.ClientContext;
import com.mitavio.io.httpdao.HttpClientContextListener;

/**
 * 账户服务器会话监听，与 RPCSessionHandler 相同，监听的是账户服务器的会话。
 */
public class AspiRPCSessionHandler {

	private static HttpClientContextListener logoutListener = null;

	public static synchronized void initLogoutListener() {
		if (logoutListener == null) {
			logoutListener = new RPCSessionHandler.SessionLostListener();
		}
	}

	public static synchronized void startListenSession() {
		RPCSessionHandler.listen(ClientContext.getJk2cloudAspiServerRPCURL(), logoutListener);
	}
}
