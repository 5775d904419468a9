/*
 * Fetches the order-brand info list and also makes sure today's first login date is cached in
 * ClientContext. The date is read from the cache first. It is fetched from AccountLogService on
 * the separate aspi RPC URL only when the cache holds null, and the request for the list does not
 * take it as an argument.
 */
package com.altarex.shop.client.agent.cashier;

import com.altarex.aspi.common.rpc.AccountLogService;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.model.OrderBrandInfo;
import com.altarex.shop.common.rpc.OrderBrandCategoryService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.Date;
import java.util.List;

/**
 * 获取水牌号信息Agent
 */
public class GetWaterDishInfoAgent extends
		AbstractAgent<List<OrderBrandInfo>> {

	@Override
	protected List<OrderBrandInfo> doExecute() throws HttpRPCException {
		OrderBrandCategoryService service = HttpRPC.getService(
				OrderBrandCategoryService.class,
				ClientContext.getJk2cloudServerRPCURL());
		// 只在未缓存时取一次日期
		Date date = ClientContext.getTodayFirstLoginDate();
		if (date == null) {
			AccountLogService modifyLogService = HttpRPC.getService(
					AccountLogService.class,
					ClientContext.getJk2cloudAspiServerRPCURL());
			// 今天第一次登录的时间
			date = modifyLogService.getTodayFirstLoginDate();
			// If the server also returns null, nothing is cached, so the next run asks for the
			// date again.
			ClientContext.setTodayFirstLoginDate(date);
		}
		return service.getOrderBrandInfoList();
	}
}
