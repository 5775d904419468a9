/*
 * Sends the shop invite code as a share message to a list of mobile numbers on behalf of the
 * current company. setParam stores the code and the number list. doExecute adds the company id
 * from ClientContext at execution time and returns "SUCCESS" once the call returns without an
 * exception.
 */
package com.altarex.shop.client.agent.pay;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.ShareShopInviteCodeService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

public class SendShareShopInviteCodeMsgAgent extends AbstractAgent<String>{
	private String shopInviteCode;
	private List<String> mobileList;
	
	@Override
	protected String doExecute() throws HttpRPCException, JK2CException {
		// This service is reached through getJk2cloudServerRPCURL, while the other invite-code
		// agents here use getJk2cloudAspiServerRPCURL.
		ShareShopInviteCodeService shareShopInviteCodeService =
			HttpRPC.getService(ShareShopInviteCodeService.class, ClientContext.getJk2cloudServerRPCURL());
		String companyID = ClientContext.getCompanyInfo().getId();
		shareShopInviteCodeService.sendShareShopInviteCodeMsg(shopInviteCode, companyID, mobileList);
		return "SUCCESS";
	}
	
	/**
	 * Both values are kept as given, and the list is passed on to the service as the same
	 * reference.
	 */
	public void setParam(String shopInviteCode, List<String> mobileList){
		this.shopInviteCode = shopInviteCode;
		this.mobileList = mobileList;
	}
}
