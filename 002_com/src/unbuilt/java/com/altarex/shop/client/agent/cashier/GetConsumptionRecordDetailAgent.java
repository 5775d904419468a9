/*
 * Loads one consumption from the cashier service by the id given to setParam and, when it exists,
 * fills its detail collections with further cashier and customer-detail calls keyed by that
 * consumption's number. Both RPC proxies point at the same server URL from the client context.
 * setParam has to be called first, because doExecute reads only the two fields it sets. A null
 * consumption is returned as is, and no further calls are made.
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
    /**
     * When false, the employee performance list is not fetched and is left as the consumption came
     * back from the server.
     */
    private boolean searchPerformance;

    @Override
    protected Consumption doExecute() throws HttpRPCException {
        CashierService cashierService = HttpRPC.getService(CashierService.class, ClientContext.getJk2cloudServerRPCURL());
        CustomerDeltailService customerDeltailService = HttpRPC.getService(CustomerDeltailService.class, ClientContext.getJk2cloudServerRPCURL());
        Consumption consumption = cashierService.getConsumptionById(consumptionId);
        if (consumption != null) {
            consumption.setServerConsumptionRecords(cashierService.getServerConsumptionRecordByConsumptionNum(consumption.getConsumptionNum(), null));
            consumption.setTakeOutProductRecords(cashierService.getTakeOutProductRecordByConsumptionNum(consumption.getConsumptionNum(), null));
            consumption.setConsignProductConsumeRecords(cashierService.getConsignProductConsumeRecordByConsumptionId(consumption.getConsumptionNum()));
            consumption.setCustomerDiscountConfigs(customerDeltailService.getCustomerDiscountConfigList(consumption.getCustomerId(), consumption.getConsumptionNum(), null, null, null, null));
            // Wallet records of two kinds are merged into one list. All created-card records come
            // first, then all supplement records, each in the order its call returned them. For
            // example, two card records and one supplement give a three-item list with the
            // supplement last.
            List<WalletConsumptionRecord> walletConsumptionRecords = new ArrayList<WalletConsumptionRecord>();
            List<WalletConsumptionRecord> createCards = cashierService.getWalletConsumptionRecordByConsumptionNum(consumption.getConsumptionNum(), WalletConsumptionEnum.createCord);
            List<WalletConsumptionRecord> supplements = cashierService.getWalletConsumptionRecordByConsumptionNum(consumption.getConsumptionNum(), WalletConsumptionEnum.supplement);
            for (WalletConsumptionRecord wcr : createCards) {
                walletConsumptionRecords.add(wcr);
            }
            for (WalletConsumptionRecord wcr : supplements) {
                walletConsumptionRecords.add(wcr);
            }
            consumption.setWalletConsumptionRecords(walletConsumptionRecords);
            // Only this call depends on the flag; the two calls after it run either way.
            if(searchPerformance){
                consumption.setEmployeePerformanceList(cashierService.getEmployeePerformanceByConsumptionNum(consumptionId));
            }
            consumption.setAppendTimesRecords(cashierService.getAppendTimesRecordByConsumptionNum(consumptionId));
            consumption.setDiscountGroupRecordWraps(cashierService.getDiscountGroupRecordWrapByConsumptionNum(consumptionId));
        }
        return consumption;
    }

    public void setParam(String consumptionId,boolean searchPerformance){
        this.consumptionId = consumptionId;
        this.searchPerformance = searchPerformance;
    }

}
