package com.altarex.shop.client.agent;

import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.ClientDataCache;
import com.altarex.shop.client.db.BasicCodesSyncer;
import com.altarex.shop.client.ui.ClientFrame;
import com.altarex.shop.client.util.DiscountCouponCacheTool;
import com.altarex.shop.client.util.DistributorProductCacheTool;
import com.altarex.shop.client.util.EmployeeCacheTool;
import com.altarex.shop.client.util.UserUtil;
import com.mitavio.io.httpdao.HttpClientContext;
import com.mitavio.io.httpdao.HttpClientContextListener;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.ui.UIUtilities;

import java.net.URL;

import javax.swing.SwingUtilities;

/**
 * 店铺服务器会话监听：会话超时或令牌失效时，提示用户并回到登录界面。
 */
public class RPCSessionHandler {

	private static HttpClientContextListener logoutListener = null;

	/**
	 * Creates the listener once; later calls keep it.
	 */
	public static synchronized void initLogoutListener() {
		if (logoutListener == null) {
			logoutListener = new SessionLostListener();
		}
	}

	/**
	 * Registers the listener on the client context of the current shop server address. A context
	 * holds a listener only once, so logging in again adds nothing twice.
	 */
	public static synchronized void startListenSession() {
		listen(ClientContext.getJk2cloudServerRPCURL(), logoutListener);
	}

	static void listen(URL url, HttpClientContextListener listener) {
		HttpRPC.getClientContext(url).addHttpContextListener(listener);
	}

	/**
	 * Reacts only while a user is logged in, so a session change during login, or a second
	 * server reporting the same loss, does nothing.
	 */
	static class SessionLostListener implements HttpClientContextListener {

		private void gotoLogin(final String reason) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					if (ClientContext.isLogout()) {
						return;
					}
					TimeServiceAgent.getInstance().stopSyncTime();
					AspiTimeServiceAgent.getInstance().stopSyncTime();
					BasicCodesSyncer.getInstance().removeAllListeners();
					BasicCodesSyncer.getInstance().stop();
					ClientFrame.getInstance().stopAndRemoveRealTimeListener();
					ClientFrame.getInstance().clearWorkPlace();
					UserUtil.destroyCatchUser();
					EmployeeCacheTool.getCache().destroyCatchEmployee();
					DistributorProductCacheTool.destroyCatchProduct();
					DiscountCouponCacheTool.destroyCatchDiscount();
					ClientDataCache.clearBasicCodeMap();
					ClientFrame.getInstance().gotoLogin();
					UIUtilities.warningDlg(ClientFrame.getInstance(), "登录已失效", reason);
				}
			});
		}

		@Override
		public void onHttpSessionTimeOut(HttpClientContext context) {
			gotoLogin("与服务器的会话已超时，请重新登录。");
		}

		@Override
		public void onSessionTokenNotValid(HttpClientContext context, String reason, int code) {
			gotoLogin("登录信息已失效，请重新登录。");
		}

		@Override
		public void onHttpSessionCreated(HttpClientContext context) {
		}

		@Override
		public void startRebinding() {
		}

		@Override
		public void onBindingFailed(String reason, int code) {
		}

		@Override
		public void onBidingSuc(HttpClientContext context) {
		}
	}
}
