/*
 * Claims a shop gift for a chosen product, then fetches and returns the company's message service
 * state. setParam supplies the gift and product ids before doExecute runs. The state's last order
 * may have some fields filled in from the client context before it is returned.
 */
package com.altarex.shop.client.agent.pay;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.aspi.common.model.ServiceStateWrap;
import com.altarex.aspi.common.pojo.CompanyInfo;
import com.altarex.aspi.common.pojo.ProductOrder;
import com.altarex.aspi.common.pojo.UserCompanyMap;
import com.altarex.aspi.common.rpc.OrderService;
import com.altarex.aspi.common.rpc.ShopInviteCodeService;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.util.StringUtil;

public class ReceiveShopGiftAgent extends AbstractAgent<ServiceStateWrap>{
	private String giftID;
	private String productID;

	@Override
	protected ServiceStateWrap doExecute() throws HttpRPCException, JK2CException {
		ShopInviteCodeService shopInviteCodeService =
			HttpRPC.getService(ShopInviteCodeService.class, ClientContext.getJk2cloudAspiServerRPCURL());
		// The claim is made before the state lookup. If receiveShopGift throws, the service state
		// is never fetched.
		shopInviteCodeService.receiveShopGift(giftID, productID);
		OrderService orderService = HttpRPC.getService(OrderService.class,
				ClientContext.getJk2cloudAspiServerRPCURL());
		ServiceStateWrap stateWrap = orderService.getMsgServiceByCompId(ClientContext.getCompanyInfo().getId());
		ProductOrder order = stateWrap.getLastOrder();
		// The last order's invoice and receiver fields are filled only when its order id is empty
		// by StringUtil.isEmpty. For example, a registered name of "" and a name of "Shop A" give
		// the invoice title "Shop A", while any non-empty registered name takes precedence. The
		// receiver name, phone and address come from the user map and the company info.
		if(StringUtil.isEmpty(order.getOrderId())){
			CompanyInfo companyInfo = ClientContext.getCompanyInfo();
			UserCompanyMap user = ClientContext.getUserCompanyMap();
			String registeredName = companyInfo.getRegisteredName();
			String companyName = companyInfo.getName();
			order.setInvoiceTitle(StringUtil.isEmpty(registeredName) ? companyName : registeredName);
			order.setReceiverName(user.getName());
			order.setReceiverPhone(user.getMobile());
			order.setReceiverAddress(companyInfo.getAddress());
		}
		return stateWrap;
	}
	
	public void setParam(String giftID, String productID){
		this.giftID = giftID;
		this.productID = productID;
	}
}
