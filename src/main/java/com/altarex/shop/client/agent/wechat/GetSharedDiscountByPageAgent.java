/*
 * Fetches one page of discount coupons, filtered by the share flag, from the server's coupon RPC
 * service. setArgument must be called first; otherwise false, 0 and 0 are sent.
 */
package com.altarex.shop.client.agent.wechat;

import com.altarex.common.pojo.DiscountCoupon;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.DiscountCouponService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.sql.PageResult;

/**
 * 获取分享的商户优惠券
 */
public class GetSharedDiscountByPageAgent extends AbstractAgent<PageResult<DiscountCoupon>> {

	/** 是否可分享 true:可分享 false:不可分享 */
	private boolean  canShare;
	
	/** 获取指定页数 */
	private int curPage;
	
	/** 每页记录数 */
	private int pageSize;
	
	
	/**
	 * 设定参数
	 * @param canShare 是否可分享
	 * @param curPage 页码
	 * @param pageSize 每页记录数
	 */
	public void setArgument(boolean canShare, int curPage, int pageSize){
		this.canShare = canShare;
		this.curPage = curPage;
		this.pageSize = pageSize;
	}
	
	
	@Override
	protected PageResult<DiscountCoupon> doExecute() throws HttpRPCException {
		DiscountCouponService service = HttpRPC.getService(DiscountCouponService.class, ClientContext.getJk2cloudServerRPCURL());
		// The three values are forwarded unchanged, with no range check on the client side.
		return service.getShareDiscountCouponByPage(canShare, curPage, pageSize);
	}

}
