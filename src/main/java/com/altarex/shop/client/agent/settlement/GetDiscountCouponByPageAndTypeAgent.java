/*
 * Requests one page of discount coupons from the server's DiscountCouponService, filtered by
 * coupon type and name. setParam stores the filter and paging values, and doExecute passes them in
 * one HTTP RPC call and returns the server's PageResult unchanged.
 */
package com.altarex.shop.client.agent.settlement;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.common.enums.DiscountCouponTypeEnum;
import com.altarex.common.pojo.DiscountCoupon;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.DiscountCouponService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.sql.PageResult;

public class GetDiscountCouponByPageAndTypeAgent extends
		AbstractAgent<PageResult<DiscountCoupon>> {

	private DiscountCouponTypeEnum type;
	private int curPage;
	private int pageSize;
	private String name;

	@Override
	protected PageResult<DiscountCoupon> doExecute()
			throws HttpRPCException, JK2CException {
		DiscountCouponService discountService = HttpRPC
				.getService(DiscountCouponService.class,ClientContext.getJk2cloudServerRPCURL());
		PageResult<DiscountCoupon> pageResult = discountService
				.getDiscountCouponByTypeAndPage(type, name, curPage, pageSize);
		return pageResult;
	}

	/**
	 * The parameter order here differs from the service call, which takes type, name, curPage and
	 * pageSize. Values are stored without checks, so page numbering follows whatever the server
	 * expects.
	 */
	public void setParam(DiscountCouponTypeEnum type, int curPage,
						 int pageSize, String name) {
		this.type = type;
		this.curPage = curPage;
		this.pageSize = pageSize;
		this.name = name;
	}

}
