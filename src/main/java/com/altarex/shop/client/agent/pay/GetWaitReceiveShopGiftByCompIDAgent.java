/*
 * Lists the shop gifts for the current company through getShopGiftsByCompID. The company id is
 * read from ClientContext.getCompanyInfo when doExecute runs, so no arguments need to be set
 * first. The list returned by the service is passed back unchanged.
 */
package com.altarex.shop.client.agent.pay;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.aspi.common.model.ShopGiftWrap;
import com.altarex.aspi.common.rpc.ShopInviteCodeService;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

public class GetWaitReceiveShopGiftByCompIDAgent extends AbstractAgent<List<ShopGiftWrap>>{
	@Override
	protected List<ShopGiftWrap> doExecute() throws HttpRPCException, JK2CException {
		ShopInviteCodeService shopInviteCodeService =
			HttpRPC.getService(ShopInviteCodeService.class, ClientContext.getJk2cloudAspiServerRPCURL());
		String companyID = ClientContext.getCompanyInfo().getId();
		return shopInviteCodeService.getShopGiftsByCompID(companyID);
	}
}
