/*
 * Fetches one page of a customer's discount-group records, filtered by payment state, from the
 * customer-detail service. setArguments stores all four values, and doExecute forwards them
 * unchanged.
 */
package com.altarex.shop.client.agent.customer;

import com.altarex.common.model.DiscountGroupRecordWrap;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.CustomerDeltailService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.sql.PageResult;

public class GetDiscountGroupRecordsByCusIdAgent extends AbstractAgent<PageResult<DiscountGroupRecordWrap>>{
   private String cusId;
   /**
    * Declared as a Boolean object rather than a primitive, so it can also hold null; doExecute
    * passes it to the service as it is.
    */
   private Boolean isPayment;//代表是否付款了
   
   private int curPage;
   private int pageSize;
   
   
	public void setArguments(String cusId, Boolean isPayment,int curPage,int pageSize){
		this.cusId = cusId;
		this.isPayment=isPayment;
		this.curPage=curPage;
		this.pageSize=pageSize;
	}
   
   

	@Override
	protected PageResult<DiscountGroupRecordWrap> doExecute() throws HttpRPCException {
		CustomerDeltailService service=HttpRPC.getService(CustomerDeltailService.class, ClientContext.getJk2cloudServerRPCURL());
		return service.getDiscountGroupRecordWrapByCustomerId(cusId, isPayment,curPage, pageSize);
	}    
}
