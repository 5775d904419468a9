/*
 * Fetches the promoted products linked to one shop gift through ShopInviteCodeService.
 * setShopGiftID must be called before doExecute. Otherwise shopGiftID is still null when it is
 * sent to getPromotedProducts.
 */
package com.altarex.shop.client.agent.pay;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.aspi.common.pojo.PromotedProduct;
import com.altarex.aspi.common.rpc.ShopInviteCodeService;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

public class GetPromotedProductByShopGiftAgent extends AbstractAgent<List<PromotedProduct>>{
	private String shopGiftID;

	@Override
	protected List<PromotedProduct> doExecute() throws HttpRPCException, JK2CException {
		ShopInviteCodeService shopInviteCodeService =
			HttpRPC.getService(ShopInviteCodeService.class, ClientContext.getJk2cloudAspiServerRPCURL());
		return shopInviteCodeService.getPromotedProducts(shopGiftID);
	}
	
	/**
	 * Stores the gift id that doExecute later passes to the service. Calling it again before the
	 * next execution replaces the earlier id.
	 */
	public void setShopGiftID(String shopGiftID){
		this.shopGiftID = shopGiftID;
	}
}
