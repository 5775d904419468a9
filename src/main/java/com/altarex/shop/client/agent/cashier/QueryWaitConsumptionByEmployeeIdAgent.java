/*
 * Fetches the waiting service orders for one employee and fills each order with its details before
 * returning the list. For every order, doExecute makes six further calls keyed by the order
 * number: service records, outgoing product records, consigned material use, the customer's
 * discount settings, and two wallet record queries. The list object from the service is changed in
 * place and returned.
 */
package com.altarex.shop.client.agent.cashier;

import com.altarex.common.enums.WalletConsumptionEnum;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.WalletConsumptionRecord;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.CashierService;
import com.altarex.shop.common.rpc.CustomerDeltailService;
import com.altarex.shop.common.rpc.EmployeeAndCustomerService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.ArrayList;
import java.util.List;

public class QueryWaitConsumptionByEmployeeIdAgent extends AbstractAgent<List<Consumption>>{

	private String employeeId;
	
	public void setArgument(String employeeId){
		this.employeeId = employeeId;
	}
	
	@Override
	protected List<Consumption> doExecute() throws HttpRPCException {
		EmployeeAndCustomerService service = HttpRPC.getService(EmployeeAndCustomerService.class, ClientContext.getJk2cloudServerRPCURL());
		CashierService cashierService = HttpRPC.getService(CashierService.class, ClientContext.getJk2cloudServerRPCURL());
		CustomerDeltailService customerDeltailService = HttpRPC.getService(CustomerDeltailService.class, ClientContext.getJk2cloudServerRPCURL());
		// Each loop pass costs six remote calls, so ten orders mean sixty calls after this one.
		List<Consumption> consumptions = service.getWaitConsumptionByConsumptionStatusEnum(employeeId);
		// A null list from the service is returned as null, and an empty list skips all detail
		// calls.
		if(consumptions != null){
			for(int i = 0; i < consumptions.size(); i++){
				consumptions.get(i).setServerConsumptionRecords(cashierService.getServerConsumptionRecordByConsumptionNum(
						consumptions.get(i).getConsumptionNum(), null));
				//查询出库信息
				consumptions.get(i).setTakeOutProductRecords(cashierService.getTakeOutProductRecordByConsumptionNum(
						consumptions.get(i).getConsumptionNum(), null));
				//查询寄货耗材信息
				consumptions.get(i).setConsignProductConsumeRecords(cashierService.getConsignProductConsumeRecordByConsumptionId(
						consumptions.get(i).getConsumptionNum()));
				//查询客户优惠信息
				consumptions.get(i).setCustomerDiscountConfigs(customerDeltailService.getCustomerDiscountConfigList(
						consumptions.get(i).getCustomerId(), consumptions.get(i).getConsumptionNum(), null, null, null, null));
				//查询钱包流水信息
				List<WalletConsumptionRecord> walletConsumptionRecords = new ArrayList<>();
				// Card-opening records are added before top-up records, so the merged list keeps
				// that order. Both lists are iterated directly and must not be null.
				List<WalletConsumptionRecord> createCards = cashierService.getWalletConsumptionRecordByConsumptionNum(
						consumptions.get(i).getConsumptionNum(), WalletConsumptionEnum.createCord);
				List<WalletConsumptionRecord> supplements = cashierService.getWalletConsumptionRecordByConsumptionNum(
						consumptions.get(i).getConsumptionNum(), WalletConsumptionEnum.supplement);
				for(WalletConsumptionRecord wcr : createCards){
					walletConsumptionRecords.add(wcr);
				}
				for(WalletConsumptionRecord wcr : supplements){
					walletConsumptionRecords.add(wcr);
				}
				// Each order gets its own new list, so orders never share a wallet record list.
				consumptions.get(i).setWalletConsumptionRecords(walletConsumptionRecords);
			}
		}
		return consumptions;
	}
}
