/*
 * Takes a Consumption from the caller and fills in its related data, mutating that same object and
 * returning it. doExecute makes one customer lookup and several record queries through
 * CashierService, CustomerDeltailService and CustomerService, all keyed by the bill's consumption
 * number and customer id. It stores each result on the object. GetConsumptionRecordDetailAgent
 * loads the bill itself by id; this class instead needs the caller to supply the object and,
 * unlike that class, also loads the customer and the referrer info.
 */
package com.altarex.shop.client.agent.cashier;

import com.altarex.common.enums.WalletConsumptionEnum;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.Customer;
import com.altarex.common.pojo.WalletConsumptionRecord;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.CashierService;
import com.altarex.shop.common.rpc.CustomerDeltailService;
import com.altarex.shop.common.rpc.CustomerService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.ArrayList;
import java.util.List;

/**
 * 将表示的Consumption设置值 根据Customer设置Consiumption的customer
 * 根据ConsumptionNum获得ServerConsumptionRecord设置到Consumption
 * 根据ConsumptionNum获得TakeOutProductRecord设置到Consumption
 * 根据ConsumptionNum获得ConsignProductConsumeRecord设置到Consumption
 * 根据ConsumptionNum获得CustomerDiscountConfig设置到Consumption
 * 根据ConsumptionNum获得ReferrerInfo设置到Consumption
 *
 */
@Deprecated
public class GetConsumptionRecordInfoAgent  extends AbstractAgent<Consumption> {
    /**
     * setArguments and setConsumption both write this field; whichever is called last wins.
     */
    private Consumption consumption = null;
    /**
     * 设置参数
     * @param consumption
     */
    public void setArguments(Consumption consumption){
        this.consumption = consumption;
    }
    @Override
    protected Consumption doExecute() throws HttpRPCException {
        CashierService cashierService = HttpRPC.getService(CashierService.class, ClientContext.getJk2cloudServerRPCURL());
        CustomerDeltailService customerDeltailService = HttpRPC.getService(
                CustomerDeltailService.class, ClientContext.getJk2cloudServerRPCURL());
        CustomerService customerService = HttpRPC.getService(CustomerService.class, ClientContext.getJk2cloudServerRPCURL());
        Customer customers = customerService.getCustomer(consumption.getCustomerId(), consumption.getConsumptionNum());
        // The customer is replaced only on a non-null lookup, so if the service finds none, any
        // customer already on the object is kept.
        if(customers != null){
            consumption.setCustomer(customers);
        }
        consumption.setServerConsumptionRecords(cashierService.getServerConsumptionRecordByConsumptionNum(consumption.getConsumptionNum(), null));
        consumption.setTakeOutProductRecords(cashierService.getTakeOutProductRecordByConsumptionNum(consumption.getConsumptionNum(), null));
        consumption.setConsignProductConsumeRecords(cashierService.getConsignProductConsumeRecordByConsumptionId(consumption.getConsumptionNum()));
        consumption.setCustomerDiscountConfigs(customerDeltailService.getCustomerDiscountConfigList(consumption.getCustomerId(), consumption.getConsumptionNum(), null, null, null, null));
        // 推荐人
        consumption.setReferrerInfos(cashierService.queryReferrerInfoByConsumptionNum(consumption.getConsumptionNum()));

        // 获取钱包消费
        List<WalletConsumptionRecord> walletConsumptionRecords = new ArrayList<WalletConsumptionRecord>();
        // Card-creation wallet records come first in the list and top-up records follow, the same
        // order as in GetConsumptionRecordDetailAgent.
        walletConsumptionRecords.addAll(cashierService.getWalletConsumptionRecordByConsumptionNum(consumption.getConsumptionNum(), WalletConsumptionEnum.createCord));
        walletConsumptionRecords.addAll(cashierService.getWalletConsumptionRecordByConsumptionNum(consumption.getConsumptionNum(), WalletConsumptionEnum.supplement));
        consumption.setWalletConsumptionRecords(walletConsumptionRecords);

        return consumption;
    }


    public Consumption getConsumption() {
        return consumption;
    }

    public void setConsumption(Consumption consumption) {
        this.consumption = consumption;
    }
}
