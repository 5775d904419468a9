/*
 * Fetches every discount configuration a customer holds, with an isPayment flag passed to the
 * server. Values can come from setArguments or from the individual setters, because all of them
 * write the same two fields that doExecute reads.
 */
package com.altarex.shop.client.agent.customer;

import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.CustomerDeltailService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

/**
 * Description : 根据顾客获取全部优惠项目
 */
public class GetDiscountCouponByCusIdAgent extends AbstractAgent<List<CustomerDiscountConfig>> {
    private String cusId;
    /**
     * A boxed Boolean, so it can be null when set through setArguments, and doExecute forwards
     * that null unchanged.
     */
    private  Boolean isPayment;

    public void setArguments(String cusId,Boolean isPayment){
        this.cusId = cusId;
        this.isPayment = isPayment;
    }
    @Override
    protected List<CustomerDiscountConfig> doExecute() throws HttpRPCException {
        CustomerDeltailService service = HttpRPC.getService(CustomerDeltailService.class, ClientContext.getJk2cloudServerRPCURL());
        return service.getAllCustomerDiscountByCustomerId(cusId,isPayment);
    }

    public String getCusId() {
        return cusId;
    }

    public void setCusId(String cusId) {
        this.cusId = cusId;
    }

    /**
     * Returns true only when the stored value is Boolean.TRUE. For example, null gives false
     * rather than throwing.
     */
    public boolean isIsPayment() {
        return Boolean.TRUE.equals(isPayment);
    }

    /**
     * The primitive parameter is autoboxed, so this setter can never store null.
     */
    public void setIsPayment(boolean isPayment) {
        this.isPayment = isPayment;
    }
}
