/*
 * Fetches one page of a customer's stored-value card payment records from the customer-detail
 * service. It uses the customer id and paging values that setArguments stores before doExecute
 * runs.
 */
package com.altarex.shop.client.agent.customer;

import com.altarex.common.pojo.StoredValueCardPayRecord;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.CustomerDeltailService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.sql.PageResult;

public class GetDiscountRecordByConsumptionRecordAgent extends AbstractAgent<PageResult<StoredValueCardPayRecord>>{
	   private String cusId;
	  
	   private int curPage;
	   private int pageSize;
	   
	   
		public void setArguments(String cusId,int curPage,int pageSize){
			this.cusId =cusId;
			this.curPage=curPage;
			this.pageSize=pageSize;
		}


		@Override
		protected PageResult<StoredValueCardPayRecord> doExecute()
				throws HttpRPCException {
			CustomerDeltailService service=HttpRPC.getService(CustomerDeltailService.class, ClientContext.getJk2cloudServerRPCURL());
			// Fields go to the service in the same order that setArguments takes them: customer
			// id, then page number, then page size.
			return service.getStoredValueCardPayRecordsByPage(cusId, curPage, pageSize);
		}




	   
	

}
