/*
 * Looks up the discount coupons held by one member card through MemberCardService. setArguments
 * and setCardId write the same field, and doExecute sends that id to the server and returns the
 * list as it is received.
 */
package com.altarex.shop.client.agent.cashier;

import com.altarex.common.pojo.DiscountCoupon;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.MemberCardService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

/**查询卡片的折扣
 */
public class GetDiscountsByCardIdAgent extends
		AbstractAgent<List<DiscountCoupon>> {

	private String cardId;

	public void setArguments(String cardId) {
		this.cardId = cardId;
	}
	
	@Override
	protected List<DiscountCoupon> doExecute() throws HttpRPCException {
		MemberCardService cardService = HttpRPC.getService(
				MemberCardService.class, ClientContext.getJk2cloudServerRPCURL());
		return cardService.getDiscountCouponList(cardId);
	}

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

}
