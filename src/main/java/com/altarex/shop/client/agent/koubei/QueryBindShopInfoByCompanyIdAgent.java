/*
 * Looks up the shop binding info for the current company through ShopInfoService. The company id
 * is read from ClientContext only once, in the constructor. An agent created before the company id
 * is set keeps that earlier value when it later executes.
 */
package com.altarex.shop.client.agent.koubei;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.aspi.common.pojo.alipay.BindShopInfo;
import com.altarex.aspi.common.rpc.alipay.ShopInfoService;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.util.StringUtil;

public class QueryBindShopInfoByCompanyIdAgent extends AbstractAgent<BindShopInfo>{
	private String companyId;
	public QueryBindShopInfoByCompanyIdAgent() {
		this.companyId = ClientContext.getCompanyId();
	}
	@Override
	protected BindShopInfo doExecute() throws HttpRPCException, JK2CException{
		// An id that StringUtil.isEmpty treats as empty skips the remote call entirely, and the
		// method yields null.
		if (!StringUtil.isEmpty(companyId)){
			ShopInfoService shopInfoService = HttpRPC.getService(ShopInfoService.class, ClientContext.getJk2cloudAspiServerRPCURL());
			return shopInfoService.queryBindShopInfoByCompanyId(companyId);
		}else{
			return null;
		}
	}
}
