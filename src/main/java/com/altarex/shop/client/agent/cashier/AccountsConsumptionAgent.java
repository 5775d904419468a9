/*
 * Sends one consumption settlement to the remote cashier service and returns the Consumption that
 * the service answers with. A caller first stores six values: the order, its appointment, the
 * referrer, the regular-customer flag, the price map and the discount configs, using setArguments
 * or the individual setters. doExecute then forwards all six unchanged in a single
 * accountsConsumption call. The fields are the only state, so whatever was set last before
 * doExecute runs is what the server receives, and nothing here checks those values first.
 */
package com.altarex.shop.client.agent.cashier;

import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.common.pojo.ReferrerInfo;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.CashierService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;
import java.util.Map;

/**
 * 消费结算
 */
public class AccountsConsumptionAgent extends AbstractAgent<Consumption> {
    
	// <key,value>对应  <模板打印,去模板打印总价>，<模板,总价>  <欠款，欠款总额>
	public static final int TOTALPAYAMOUNT_PRINT = 0;
	/**
	 * The four codes are distinct ints from 0 through 3; TEMPORARY_STORAGE takes 3 and has no
	 * pairing in the key/value note above.
	 */
	public static final int TOTALPAYAMOUNT = 1;
	public static final int DEBT = 2;
	public static final int TEMPORARY_STORAGE = 3; 
    
    /**
     * Starts as null, so running doExecute before setArguments or setConsumption sends a null
     * order to the server.
     */
    private Consumption consumption = null;
    
    private AppointmentInfo appointmentInfo = null;
    
    // 推荐人信息
	private ReferrerInfo referrerInfo;
	
    // 是否是熟客
    private boolean isFamiliarEmployee;
    
    
    /**
     * The String keys and Double amounts are passed to the service as they are; this class never
     * reads or interprets the keys.
     */
    private Map<String, Double> priceMap;
    
    private List<CustomerDiscountConfig> customerDiscountConfigs;
    
	
    /**
     * Overwrites all six fields at once, and the parameter order matches the argument order of the
     * accountsConsumption call, so values can be passed straight through.
     */
    public void setArguments(Consumption consumption,  AppointmentInfo appointmentInfo, ReferrerInfo referrerInfo, boolean isFamiliarEmployee,
            Map<String, Double> priceMap, List<CustomerDiscountConfig> customerDiscountConfigs) {
        this.consumption = consumption;
        this.appointmentInfo = appointmentInfo;
        this.priceMap = priceMap;
        this.referrerInfo = referrerInfo;
        this.isFamiliarEmployee = isFamiliarEmployee;
        this.customerDiscountConfigs = customerDiscountConfigs;
    }

    @Override
    protected Consumption doExecute() throws HttpRPCException {
        // The service handle is looked up on each execution from the URL that ClientContext
        // reports at that moment, and no handle is kept in a field.
        CashierService cashierService = HttpRPC.getService(CashierService.class, ClientContext.getJk2cloudServerRPCURL());
        // The returned Consumption is the server's result and is not written back into the
        // consumption field, so getConsumption still returns the input after execution.
        return cashierService.accountsConsumption(consumption, appointmentInfo, referrerInfo, isFamiliarEmployee, priceMap, customerDiscountConfigs);
    }

    /**
     * 获取consumption
     * @return the consumption
     */
    public Consumption getConsumption() {
        return consumption;
    }

    /**
     * @param consumption the consumption to set
     */
    public void setConsumption(Consumption consumption) {
        this.consumption = consumption;
    }

    /**
     * 获取appointmentInfo
     * @return the appointmentInfo
     */
    public AppointmentInfo getAppointmentInfo() {
        return appointmentInfo;
    }

    /**
     * @param appointmentInfo the appointmentInfo to set
     */
    public void setAppointmentInfo(AppointmentInfo appointmentInfo) {
        this.appointmentInfo = appointmentInfo;
    }

    public ReferrerInfo getReferrerInfo() {
		return referrerInfo;
	}

	public void setReferrerInfo(ReferrerInfo referrerInfo) {
		this.referrerInfo = referrerInfo;
	}

	/**
     * 获取isFamiliarEmployee
     * @return the isFamiliarEmployee
     */
    public boolean isIsFamiliarEmployee() {
        return isFamiliarEmployee;
    }

    /**
     * @param isFamiliarEmployee the isFamiliarEmployee to set
     */
    public void setIsFamiliarEmployee(boolean isFamiliarEmployee) {
        this.isFamiliarEmployee = isFamiliarEmployee;
    }

    /**
     * 获取priceMap
     * @return the priceMap
     */
    public Map<String, Double> getPriceMap() {
        return priceMap;
    }

    /**
     * @param priceMap the priceMap to set
     */
    public void setPriceMap(Map<String, Double> priceMap) {
        this.priceMap = priceMap;
    }

    /**
     * 获取customerDiscountConfigs
     * @return the customerDiscountConfigs
     */
    public List<CustomerDiscountConfig> getCustomerDiscountConfigs() {
        return customerDiscountConfigs;
    }

    /**
     * @param customerDiscountConfigs the customerDiscountConfigs to set
     */
    public void setCustomerDiscountConfigs(
            List<CustomerDiscountConfig> customerDiscountConfigs) {
        this.customerDiscountConfigs = customerDiscountConfigs;
    }

    
}
