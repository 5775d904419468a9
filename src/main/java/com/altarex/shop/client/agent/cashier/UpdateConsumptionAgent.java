/*
 * Sends an edited consumption to CashierService.changeConsumption together with its appointment,
 * referrer, familiar-employee flag, prices and discount configs, and returns the Consumption the
 * server gives back. Inputs are set together through setArguments or one by one through the
 * setters, before the agent runs; the service proxy is looked up on each execution.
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

public class UpdateConsumptionAgent extends AbstractAgent<Consumption> {


	/** 打印小票 */
	public final static int TOTALPAYAMOUNT_PRINT = 0;
	/** 付款 */
	public final static int TOTALPAYAMOUNT = 1;
	/** 记账 */
	public final static int DEBT = 2;
	public final static int TEMPORARY_STORAGE=3;//暂存
	

	/**
	 * Fields start as null or false and are sent exactly as held, so any not set before execution
	 * go to the server as null or false.
	 */
	private Consumption consumption = null;
	private AppointmentInfo appointmentInfo = null;
	private ReferrerInfo referrerInfo;
	private boolean isFamiliarEmployee;
	private Map<String, Double> priceMap;
	private List<CustomerDiscountConfig> customerDiscountConfigs;
	
	/**
	 * Each field gets its own argument, though not in parameter order. The map and list are kept
	 * by reference, so changes the caller makes to them before execution are what gets sent.
	 */
	public void setArguments(Consumption consumption,
							 AppointmentInfo appointmentInfo,ReferrerInfo referrerInfo,boolean isFamiliarEmployee,
							 Map<String,Double> priceMap,List<CustomerDiscountConfig> customerDiscountConfigs) {
		this.consumption = consumption;
		this.appointmentInfo = appointmentInfo;
		this.priceMap = priceMap;
		this.customerDiscountConfigs = customerDiscountConfigs;
		this.referrerInfo=referrerInfo;
		this.isFamiliarEmployee=isFamiliarEmployee;
	}
	


	/**
	 * All six fields are forwarded unchanged. The returned Consumption is the server's reply; the
	 * consumption field keeps the object the caller passed in.
	 */
	@Override
	protected Consumption doExecute() throws HttpRPCException {
		CashierService cashierService = HttpRPC.getService(
				CashierService.class, ClientContext.getJk2cloudServerRPCURL());
		return cashierService.changeConsumption(consumption, appointmentInfo,referrerInfo,isFamiliarEmployee,
					priceMap, customerDiscountConfigs);
	}


	public Consumption getConsumption() {
		return consumption;
	}

	public void setConsumption(Consumption consumption) {
		this.consumption = consumption;
	}


	public AppointmentInfo getAppointmentInfo() {
		return appointmentInfo;
	}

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
	 * Getter for the flag passed as the fourth argument of changeConsumption.
	 */
	public boolean isIsFamiliarEmployee() {
		return isFamiliarEmployee;
	}

	public void setIsFamiliarEmployee(boolean isFamiliarEmployee) {
		this.isFamiliarEmployee = isFamiliarEmployee;
	}

	/**
	 * Returns the map held by reference, not a copy.
	 */
	public Map<String, Double> getPriceMap() {
		return priceMap;
	}

	public void setPriceMap(Map<String, Double> priceMap) {
		this.priceMap = priceMap;
	}

	public List<CustomerDiscountConfig> getCustomerDiscountConfigs() {
		return customerDiscountConfigs;
	}

	public void setCustomerDiscountConfigs(
			List<CustomerDiscountConfig> customerDiscountConfigs) {
		this.customerDiscountConfigs = customerDiscountConfigs;
	}

	
}
