/*
 * Fills a Consumption passed in by the caller with the data a printed receipt needs, fetching it
 * over HTTP RPC. Each lookup uses the consumption number or customer id already set on that
 * object. doExecute attaches service, take-out and consign records, the customer with its discount
 * configs, card-creation and top-up wallet records, and the pay types. It then returns the same
 * object it was given.
 */
package com.altarex.shop.client.agent.cashier;

import com.altarex.common.enums.WalletConsumptionEnum;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.WalletConsumptionRecord;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.CashierService;
import com.altarex.shop.common.rpc.CustomerDeltailService;
import com.altarex.shop.common.rpc.CustomerService;
import com.altarex.shop.common.rpc.EmployeeService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.ArrayList;
import java.util.List;

/**根据消费记录编号获取打印report需要的数据
 */
public class GetPrintConsumptionRecordInfoAgent extends
		AbstractAgent<Consumption> {
	/**
	 * This object is both the input and the output: doExecute changes it in place and returns it.
	 */
	private Consumption consumption = null;

	public void setArguments(Consumption consumption) {
		this.consumption = consumption;
	}

	@Override
	protected Consumption doExecute() throws HttpRPCException {
		CustomerDeltailService customerDeltailService = HttpRPC
				.getService(CustomerDeltailService.class,
						ClientContext.getJk2cloudServerRPCURL());
		CashierService cashierService = HttpRPC.getService(
				CashierService.class, ClientContext.getJk2cloudServerRPCURL());
		CustomerService customerService = HttpRPC.getService(
				CustomerService.class, ClientContext.getJk2cloudServerRPCURL());
		EmployeeService employeeService = HttpRPC
				.getService(EmployeeService.class,
						ClientContext.getJk2cloudServerRPCURL());
		// 关联serverConsumption
		consumption.setServerConsumptionRecords(cashierService
				.getServerConsumptionRecordByConsumptionNum(
						consumption.getConsumptionNum(), null));
		// 关联takeOut
		consumption
				.setTakeOutProductRecords(cashierService
						.getTakeOutProductRecordByConsumptionNum(
								consumption.getConsumptionNum(), null));
		// 关联consignProductConsume
		consumption
				.setConsignProductConsumeRecords(cashierService
						.getConsignProductConsumeRecordByConsumptionId(consumption
								.getConsumptionNum()));

		// 把客户信息也放进去
		consumption.setCustomer(customerService.getCustomer(consumption
				.getCustomerId()));
		// Runs after setCustomer so that getCustomer returns the customer just fetched. If that
		// customer is null, this line throws NullPointerException. The true flag is passed to the
		// service as it is.
		consumption
				.getCustomer()
				.setCustomerDiscountConfigs(
						customerDeltailService
								.getAllCustomerDiscountByCustomerId(consumption
										.getCustomerId(), true));
		// 充值流水只查询充值和充值消费的
		List<WalletConsumptionRecord> walletConsumptionRecords = new ArrayList<WalletConsumptionRecord>();
		// Only two kinds of wallet record are queried, createCord and supplement, and
		// card-creation records come first in the merged list. The loops below throw
		// NullPointerException if either call returns null.
		List<WalletConsumptionRecord> createCards = cashierService
				.getWalletConsumptionRecordByConsumptionNum(
						consumption.getConsumptionNum(),
						WalletConsumptionEnum.createCord);
		List<WalletConsumptionRecord> supplements = cashierService
				.getWalletConsumptionRecordByConsumptionNum(
						consumption.getConsumptionNum(),
						WalletConsumptionEnum.supplement);

		for (WalletConsumptionRecord wcr : createCards) {
			walletConsumptionRecords.add(wcr);
		}
		for (WalletConsumptionRecord wcr : supplements) {
			walletConsumptionRecords.add(wcr);
		}
		// Replaces any wallet records the object already carried.
		consumption.setWalletConsumptionRecords(walletConsumptionRecords);
		// 获取ConsumptionPayType
		consumption.setConsumptionPayTypes(cashierService
				.queryConsumptionPayTypeByConsumptionNum(consumption
						.getConsumptionNum()));

		return consumption;
	}

	public Consumption getConsumption() {
		return consumption;
	}

	public void setConsumption(Consumption consumption) {
		this.consumption = consumption;
	}

}
