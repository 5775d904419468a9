/*
 * Records a repayment against the debt on one consumption order. The order number and the amount
 * are stored through setArgument or the setters. doExecute sends both in one
 * debtRepaymentsByConsumptionNum call and returns the DebtRepayHistory produced by the service. No
 * local check is made on the amount, so a zero or negative value reaches the server unchanged.
 */
package com.altarex.shop.client.agent.cashier;

import com.altarex.common.pojo.DebtRepayHistory;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.CashierService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

/**
 * 欠款还款
 */
public class DebtRepaymentsAgent extends AbstractAgent<DebtRepayHistory> {

    // 消费单号
    private String consumptionNum;
    // 还款金额
    private double repayPrice;

    /**
     * Overwrites both fields. Because repayPrice is a primitive double, an amount that was never
     * set is sent as 0.0 rather than null.
     */
    public void setArgument(String consumptionNum, double repayPrice) {
        this.consumptionNum = consumptionNum;
        this.repayPrice = repayPrice;
    }

    @Override
    protected DebtRepayHistory doExecute() throws HttpRPCException {
        CashierService cashierService = HttpRPC.getService(CashierService.class,
                ClientContext.getJk2cloudServerRPCURL());
        // Returns the service's history object; the stored order number and amount stay unchanged
        // afterwards.
        return cashierService.debtRepaymentsByConsumptionNum(this.consumptionNum, this.repayPrice);
    }

    /**
     * 获取consumptionNum
     * @return the consumptionNum
     */
    public String getConsumptionNum() {
        return consumptionNum;
    }

    /**
     * @param consumptionNum the consumptionNum to set
     */
    public void setConsumptionNum(String consumptionNum) {
        this.consumptionNum = consumptionNum;
    }

    /**
     * 获取repayPrice
     * @return the repayPrice
     */
    public double getRepayPrice() {
        return repayPrice;
    }

    /**
     * @param repayPrice the repayPrice to set
     */
    public void setRepayPrice(double repayPrice) {
        this.repayPrice = repayPrice;
    }

}
