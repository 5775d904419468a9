/*
 * Supplies the account server's clock to the inherited sync loop, so this singleton keeps its own
 * offset, apart from the shop server one.
 */
package com.altarex.shop.client.agent;

import com.altarex.aspi.common.rpc.Jk2cloudAspiTimeService;
import com.altarex.shop.client.ClientContext;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.Calendar;

/**
 * 账户服务器时间同步服务，与店铺服务器的 TimeServiceAgent 相同，只是读取账户服务器的时间。
 */
public class AspiTimeServiceAgent extends TimeServiceAgent {

	private static AspiTimeServiceAgent instance = null;

	private AspiTimeServiceAgent() {
	}

	/**
	 * Lazy singleton, synchronized so two first calls cannot each create an instance.
	 */
	public static synchronized AspiTimeServiceAgent getInstance() {
		if (instance == null) {
			instance = new AspiTimeServiceAgent();
		}
		return instance;
	}

	/**
	 * Called on the inherited sync loop's thread; a thrown HttpRPCException keeps the last offset.
	 */
	@Override
	protected Calendar getCurrentTime() throws HttpRPCException {
		Jk2cloudAspiTimeService serv = HttpRPC.getService(Jk2cloudAspiTimeService.class, ClientContext.getJk2cloudAspiServerRPCURL());
		return serv.getCurrentTime();
	}
}
