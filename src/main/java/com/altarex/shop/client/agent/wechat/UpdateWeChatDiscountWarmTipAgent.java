/*
 * Sets the warm tip text of one discount coupon through the server's coupon RPC service. setParam
 * must be called before execution.
 */
package com.altarex.shop.client.agent.wechat;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.DiscountCouponService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

public class UpdateWeChatDiscountWarmTipAgent extends AbstractAgent<String>{
	
	private String discountID;
	
	private String warmTip;
	
	@Override
	protected String doExecute() throws HttpRPCException, JK2CException {
		DiscountCouponService service = HttpRPC.getService(DiscountCouponService.class,ClientContext.getJk2cloudServerRPCURL());
		service.updateDiscountCouponWarmTip(discountID, warmTip);
		// Returns the id that was passed in, not anything from the server; an HttpRPCException
		// from the update propagates instead.
		return discountID;
	}
	
	public void setParam(String discountID, String warmTip){
		this.discountID = discountID;
		this.warmTip = warmTip;
	}

}
