/*
 * Loads one consumption by id from the cashier service. When it is found, further calls fill in
 * its related records: service, take-out, consignment, customer discount, wallet and, optionally,
 * employee performance. setParam supplies the id and whether performance is wanted. A null
 * consumption is returned as is, with no further calls.
 */
package com.altarex.shop.client.agent.cashier;

import com.altarex.common.enums.WalletConsumptionEnum;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.WalletConsumptionRecord;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.CashierService;
import com.altarex.shop.common.rpc.CustomerDeltailService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.ArrayList;
import java.util.List;

public class GetConsumptionRecordDetailAgent extends AbstractAgent<Consumption> {

	private String consumptionId;

	private boolean searchPerformance;

	@Override
	protected Consumption doExecute() throws HttpRPCException {
		CashierService cashierService = HttpRPC.getService(CashierService.class, ClientContext.getJk2cloudServerRPCURL());
		CustomerDeltailService customerDeltailService = HttpRPC.getService(CustomerDeltailService.class, ClientContext.getJk2cloudServerRPCURL());
		Consumption consumption = cashierService.getConsumptionById(consumptionId);
		if (consumption != null) {
			// These child lookups are keyed by the consumption number read from the loaded object,
			// not by the id the caller supplied.
			consumption.setServerConsumptionRecords(cashierService.getServerConsumptionRecordByConsumptionNum(consumption.getConsumptionNum(), null));
			consumption.setTakeOutProductRecords(cashierService.getTakeOutProductRecordByConsumptionNum(consumption.getConsumptionNum(), null));
			consumption.setConsignProductConsumeRecords(cashierService.getConsignProductConsumeRecordByConsumptionId(consumption.getConsumptionNum()));
			consumption.setCustomerDiscountConfigs(customerDeltailService.getCustomerDiscountConfigList(consumption.getCustomerId(), consumption.getConsumptionNum(), null, null, null, null));
			// Wallet records: card creation followed by top-ups
			List<WalletConsumptionRecord> walletConsumptionRecords = new ArrayList<>();
			List<WalletConsumptionRecord> createCards = cashierService.getWalletConsumptionRecordByConsumptionNum(consumption.getConsumptionNum(), WalletConsumptionEnum.createCord);
			List<WalletConsumptionRecord> supplements = cashierService.getWalletConsumptionRecordByConsumptionNum(consumption.getConsumptionNum(), WalletConsumptionEnum.supplement);
			// The merged list holds the create-card records first, then the top-ups, each group in
			// the order the service returned it.
			for (WalletConsumptionRecord wcr : createCards) {
				walletConsumptionRecords.add(wcr);
			}
			for (WalletConsumptionRecord wcr : supplements) {
				walletConsumptionRecords.add(wcr);
			}
			consumption.setWalletConsumptionRecords(walletConsumptionRecords);
			// Performance is fetched only on request, and it is keyed by the caller's
			// consumptionId rather than the consumption number used above.
			if (searchPerformance) {
				consumption.setEmployeePerformanceList(cashierService.getEmployeePerformanceByConsumptionNum(consumptionId));
			}
		}
		return consumption;
	}

	/**
	 * Call this before the agent runs; otherwise consumptionId stays null and searchPerformance
	 * stays false.
	 */
	public void setParam(String consumptionId, boolean searchPerformance) {
		this.consumptionId = consumptionId;
		this.searchPerformance = searchPerformance;
	}

}
