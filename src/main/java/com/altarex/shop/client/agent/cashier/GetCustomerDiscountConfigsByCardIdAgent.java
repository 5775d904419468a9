/*
 * Turns the discount coupons attached to a member card into new CustomerDiscountConfig objects for
 * a customer. doExecute reads the card's coupon list from MemberCardService. For each coupon it
 * builds a config with a fresh random id, the given customer and card ids, and the coupon's
 * limits, amounts, service number, product, memo, creator and name. The configs are created only
 * in memory, and the method returns them in coupon order.
 */
package com.altarex.shop.client.agent.cashier;

import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.common.pojo.DiscountCoupon;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.DiscountCouponService;
import com.altarex.shop.common.rpc.MemberCardService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class GetCustomerDiscountConfigsByCardIdAgent extends
	AbstractAgent<List<CustomerDiscountConfig>>{
	
	private String cardId;
	private String customerId;
	/**
	 * 设置参数
	 * @param cardId
	 * @param customerId
	 */
	public void setArguments(String cardId, String customerId){
		this.cardId=cardId;
		this.customerId = customerId;
	}
	
	@Override
	protected List<CustomerDiscountConfig> doExecute()
			throws HttpRPCException {
		// The result starts empty, so a card with no coupons gives an empty list, not null.
		List<CustomerDiscountConfig> cdcs = new ArrayList<CustomerDiscountConfig>();
		MemberCardService cardService = HttpRPC.getService(
				MemberCardService.class, ClientContext.getJk2cloudServerRPCURL());
		
		DiscountCouponService discountCouponService = HttpRPC.getService(
				DiscountCouponService.class,
				ClientContext.getJk2cloudServerRPCURL());
		
		// The coupon list is fetched again for every size check and every element read, so n
		// coupons make 2n+1 remote calls. The loop relies on each fetch returning the same list in
		// the same order.
		for (int i = 0; i < cardService.getDiscountCouponList(cardId).size(); i++) {
			DiscountCoupon dc = cardService.getDiscountCouponList(cardId).get(i);
			CustomerDiscountConfig cdc = new CustomerDiscountConfig();
			// A new random UUID is generated on every run, so configs built from the same coupon
			// in two runs never share an id.
			cdc.setId(UUID.randomUUID().toString());
			// customerId is copied as given; if setArguments was never called, each config gets a
			// null customer id.
			cdc.setCustomerId(customerId);// 顾客Id
			cdc.setMemberCardId(cardId);// 会员卡Id
			// The coupon's own id is kept separately from the new config id, which links each
			// config back to its coupon.
			cdc.setDiscountCouponId(dc.getId());// 优惠劵Id
			cdc.setTimeLimit(dc.getTimeLimit());// 时限
			cdc.setNumber(dc.getNumber());// 次数
			cdc.setDiscount(dc.getDiscount());// 折扣
			cdc.setAbatement(dc.getAbatement());// 抵服务费
			cdc.setArrivalTime(dc.getArrivalTime());// 到账金额
			cdc.setConsumptionPrice(dc.getConsumptionPrice());// 购买金额
			cdc.setServerNum(dc.getServerNum());// 服务项目号
			
			cdc.setInventoryId(dc.getInventoryId());// 外买产品
			cdc.setMemo(dc.getMemo());// 备注
			cdc.setCreateTime(dc.getCreateTime());// 创建时间
			cdc.setCreater(dc.getCreater());// 创建人
			cdc.setName(dc.getName());// 优惠劵名称
			cdcs.add(cdc);
		}
		return cdcs;
	}

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}
}
