/*
 * Loads one consumption (cashier bill) by id and fills in its related records before returning it.
 * doExecute first fetches the Consumption through CashierService. When that result is non-null, it
 * makes further remote calls keyed by the consumption number and the customer id, and stores each
 * result on the same object. consumptionId must be set through its setter before the agent runs.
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

    private String consumptionId;// 收银单ID

    @Override
    protected Consumption doExecute() throws HttpRPCException {
        CashierService cashierService = HttpRPC.getService(CashierService.class, ClientContext.getJk2cloudServerRPCURL());
        CustomerDeltailService customerDeltailService = HttpRPC.getService(CustomerDeltailService.class, ClientContext.getJk2cloudServerRPCURL());

        // When no consumption matches the id, the method returns null here and makes no other
        // remote calls, so callers must null-check the result.
        Consumption consumption = cashierService.getConsumptionById(consumptionId);
        if (consumption != null) {
            consumption.setServerConsumptionRecords(cashierService.getServerConsumptionRecordByConsumptionNum(consumption.getConsumptionNum(), null));
            consumption.setTakeOutProductRecords(cashierService.getTakeOutProductRecordByConsumptionNum(consumption.getConsumptionNum(), null));
            // The consumption number is passed to a method whose name says it takes a consumption
            // id; this call shares the key used by the two calls above it.
            consumption.setConsignProductConsumeRecords(cashierService.getConsignProductConsumeRecordByConsumptionId(consumption.getConsumptionNum()));
            consumption.setCustomerDiscountConfigs(customerDeltailService.getCustomerDiscountConfigList(consumption.getCustomerId(), consumption.getConsumptionNum(), null, null, null, null));

            // Builds a single wallet list from two queries: all createCord records first, then all
            // supplement records. For example, 2 card-creation records plus 1 top-up record give a
            // list of 3 in that order.
            List<WalletConsumptionRecord> walletConsumptionRecords= new ArrayList<>();
            List<WalletConsumptionRecord> createCards = cashierService.getWalletConsumptionRecordByConsumptionNum(consumption.getConsumptionNum(), WalletConsumptionEnum.createCord);
            List<WalletConsumptionRecord> supplements = cashierService.getWalletConsumptionRecordByConsumptionNum(consumption.getConsumptionNum(), WalletConsumptionEnum.supplement);
            for (WalletConsumptionRecord wcr : createCards) {
                walletConsumptionRecords.add(wcr);
            }
            for (WalletConsumptionRecord wcr : supplements) {
                walletConsumptionRecords.add(wcr);
            }

            consumption.setWalletConsumptionRecords(walletConsumptionRecords);

        }
        return consumption;
    }

    public String getConsumptionId() {
        return consumptionId;
    }

    public void setConsumptionId(String consumptionId) {
        this.consumptionId = consumptionId;
    }
}
