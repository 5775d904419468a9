/*
 * Tells the server to mark one consumption as being processed. It returns the string "success"
 * once that call returns without throwing.
 */
package com.altarex.shop.client.agent.cashier;

import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.CashierService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

/**在服务器端标记消费处理
 */
public class MarkConsumptionProcessingAgent extends AbstractAgent<String> {

	private String consumptionId;

	public void setConsumptionId(String consumptionId) {
		this.consumptionId = consumptionId;
	}

	@Override
	protected String doExecute() throws HttpRPCException {
		try {
			// Waits half a second before the request. If the wait is interrupted, the stack trace
			// is printed and the request still goes ahead.
			Thread.sleep(500);
		} catch (InterruptedException ex) {
			ex.printStackTrace();
		}
		CashierService service = HttpRPC.getService(CashierService.class,
				ClientContext.getJk2cloudServerRPCURL());
		service.markConsumptionProcessing(consumptionId);
		return "success";
	}

}
