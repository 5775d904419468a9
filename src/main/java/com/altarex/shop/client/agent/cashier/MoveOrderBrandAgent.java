/*
 * Sends the move of one employee within the order-brand employee ordering to the server and
 * returns the list the server sends back. setArguments stores the employee being moved, the move
 * type and the current list. doExecute passes all three to
 * OrderBrandCategoryService.moveOrderBrandEmployee unchanged.
 */
package com.altarex.shop.client.agent.cashier;

import com.altarex.common.enums.OrderBrandMoveType;
import com.altarex.common.pojo.OrderBrandEmployee;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.OrderBrandCategoryService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

/**
 * 水牌员工排序操作
 */
public class MoveOrderBrandAgent extends
		AbstractAgent<List<OrderBrandEmployee>> {

	private OrderBrandEmployee moveOrderBrandEmployee;
	private OrderBrandMoveType moveType;
	private List<OrderBrandEmployee> list;

	public void setArguments(OrderBrandEmployee moveOrderBrandEmployee,
			OrderBrandMoveType moveType, List<OrderBrandEmployee> list) {
		this.moveOrderBrandEmployee = moveOrderBrandEmployee;
		this.moveType = moveType;
		this.list = list;
	}

	@Override
	protected List<OrderBrandEmployee> doExecute() throws HttpRPCException {
		OrderBrandCategoryService service = HttpRPC.getService(
				OrderBrandCategoryService.class,
				ClientContext.getJk2cloudServerRPCURL());
		// The result is the list the server returns, and this agent does not change the list it
		// was given.
		return service.moveOrderBrandEmployee(moveOrderBrandEmployee, moveType,
				list);
	}
}
