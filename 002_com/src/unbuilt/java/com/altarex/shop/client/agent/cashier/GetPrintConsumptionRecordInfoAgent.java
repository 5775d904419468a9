/*
 * Fills in a Consumption for printing by fetching its related records from the server over HTTP
 * RPC. The caller stores the consumption with setArguments or setConsumption before doExecute
 * runs; both methods write the same field. doExecute queries the cashier, customer and
 * customer-detail services using the consumption's number and customer id. It writes each result
 * back onto that same object and returns it.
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

public class GetPrintConsumptionRecordInfoAgent extends AbstractAgent<Consumption>  {
	
	/**
	 * Serves as both input and result: doExecute changes this object in place rather than building
	 * a new one, and it must be set and non-null before doExecute runs.
	 */
	private Consumption consumption=null;	

	/**
	 * 设定要补全打印信息的消费记录
	 *
	 */
	public void setArguments(Consumption consumption) {
		this.consumption = consumption;
	}

	@Override
	protected Consumption doExecute() throws HttpRPCException {
		CustomerDeltailService customerDeltailService = (CustomerDeltailService) HttpRPC.getService(CustomerDeltailService.class, ClientContext.getJk2cloudServerRPCURL());
		CashierService cashierService = (CashierService) HttpRPC.getService(CashierService.class, ClientContext.getJk2cloudServerRPCURL());
		CustomerService customerService = (CustomerService) HttpRPC.getService(CustomerService.class, ClientContext.getJk2cloudServerRPCURL());
		EmployeeService employeeService = (EmployeeService) HttpRPC.getService(EmployeeService.class, ClientContext.getJk2cloudServerRPCURL());
		
		// Each call below is a separate request that sets its field as soon as it returns. An
		// HttpRPCException partway through therefore propagates and leaves the consumption with
		// only the earlier fields filled.
		consumption.setServerConsumptionRecords(cashierService.getServerConsumptionRecordByConsumptionNum(consumption.getConsumptionNum(),null));
		consumption.setTakeOutProductRecords(cashierService.getTakeOutProductRecordByConsumptionNum(consumption.getConsumptionNum(),null));
		consumption.setConsignProductConsumeRecords(cashierService.getConsignProductConsumeRecordByConsumptionId(consumption.getConsumptionNum()));
		consumption.setCustomer(customerService.getCustomer(consumption.getCustomerId()));
		// Depends on the customer set on the previous line, because it calls getCustomer() on the
		// consumption with no null check.
		consumption.getCustomer().setCustomerDiscountConfigs(customerDeltailService.getAllCustomerDiscountByCustomerId(consumption.getCustomerId(),true));
		List<WalletConsumptionRecord> walletConsumptionRecords=new ArrayList<WalletConsumptionRecord>();
		List<WalletConsumptionRecord> createCards=cashierService.getWalletConsumptionRecordByConsumptionNum(consumption.getConsumptionNum(), WalletConsumptionEnum.createCord);
		List<WalletConsumptionRecord> supplements=cashierService.getWalletConsumptionRecordByConsumptionNum(consumption.getConsumptionNum(), WalletConsumptionEnum.supplement);
		// Create-card records go before supplement records. For example, two create-card records
		// and one supplement give a list of three in that order: both create-card records, then
		// the supplement.
		for(WalletConsumptionRecord wcr:createCards) walletConsumptionRecords.add(wcr);
		for(WalletConsumptionRecord wcr:supplements) walletConsumptionRecords.add(wcr);
		consumption.setWalletConsumptionRecords(walletConsumptionRecords);
		
		consumption.setConsumptionPayTypes(cashierService.queryConsumptionPayTypeByConsumptionNum(consumption.getConsumptionNum()));
		consumption.setAppendTimesRecords(cashierService.getAppendTimesRecordByConsumptionNum(consumption.getConsumptionNum()));
		consumption.setDiscountGroupRecordWraps(cashierService.getDiscountGroupRecordWrapByConsumptionNum(consumption.getConsumptionNum()));
		return consumption;
	}

	public Consumption getConsumption() {
		return consumption;
	}

	public void setConsumption(Consumption consumption) {
		this.consumption = consumption;
	}
}
