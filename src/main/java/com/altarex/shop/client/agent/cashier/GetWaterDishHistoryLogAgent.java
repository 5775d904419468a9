/*
 * Queries one page of order-brand move logs, filtered by move type and date, through
 * OrderBrandLogService. setArguments stores the filter and paging values, and doExecute forwards
 * them unchanged and returns the server's page.
 */
package com.altarex.shop.client.agent.cashier;

import com.altarex.common.enums.OrderBrandMoveType;
import com.altarex.common.pojo.OrderBrandLog;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.OrderBrandLogService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.sql.PageResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**查询水牌历史记录
 */
public class GetWaterDishHistoryLogAgent extends
		AbstractAgent<PageResult<OrderBrandLog>> {

	private OrderBrandMoveType type;
	private Date date;
	private int curPage;
	private int pageSize;

	/**
	 * Values are only stored here, and the request is made later by doExecute. Calling this again
	 * before execution replaces the earlier filter.
	 */
	public void setArguments(OrderBrandMoveType type, Date date, int curPage,
			int pageSize) {
		this.type = type;
		this.date = date;
		this.curPage = curPage;
		this.pageSize = pageSize;
	}

	@Override
	protected PageResult<OrderBrandLog> doExecute() throws HttpRPCException {
		OrderBrandLogService service = HttpRPC.getService(
				OrderBrandLogService.class,
				ClientContext.getJk2cloudServerRPCURL());
		// Any field that was never set is sent as a null type, a null date or a zero page value.
		return service.getOrderBrandLogByPage(type, date, curPage, pageSize);
	}

	@SuppressWarnings("unused")
	private List<OrderBrandLog> test() {
		List<OrderBrandLog> lis = new ArrayList<OrderBrandLog>();
		OrderBrandLog log = new OrderBrandLog();
		log.setCreateTime(new Date());
		log.setCreater("demo_user");
		log.setId(UUID.randomUUID().toString());
		log.setMoveType(OrderBrandMoveType.reversal);
		log.setOriginalEmployeeOrder("001;003;002;005");
		log.setNewEmployeeOrder("003；005；001；002");
		lis.add(log);
		return lis;
	}
}
