/*
 * Gets the invite code of the current company. The company id is read from
 * ClientContext.getCompanyInfo each time the agent executes, not stored in a field. The result
 * therefore follows whichever company is current at execution time.
 */
package com.altarex.shop.client.agent.pay;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.aspi.common.rpc.ShopInviteCodeService;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

public class GetShopInviteCodeByCompIDAgent extends AbstractAgent<String>{
	@Override
	protected String doExecute() throws HttpRPCException, JK2CException {
		ShopInviteCodeService shopInviteCodeService =
			HttpRPC.getService(ShopInviteCodeService.class, ClientContext.getJk2cloudAspiServerRPCURL());
		String companyID = ClientContext.getCompanyInfo().getId();
		return shopInviteCodeService.getShopInviteCode(companyID);
	}
}
