/*
 * Updates a take-out product record on the server. It copies the discount coupon id and rate, the
 * number, both prices and the employees' job numbers onto the record, then sends it through
 * CashierService.updateTakeOutProductRecord. Every input must be set through setArguments or the
 * setters before the agent runs. The record object is changed in place, so the caller's instance
 * holds the new values afterwards.
 */
package com.altarex.shop.client.agent.cashier;

import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.TakeOutProductRecord;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.CashierService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

/**
 * 说明：修改流水商品信息
 */
public class UpdateProductAgent extends AbstractAgent<String>{

	/**
	 * The record being edited; doExecute writes into this object itself rather than into a copy.
	 */
	private TakeOutProductRecord takeOutProductRecord;
	private CustomerDiscountConfig customerDiscountConfig;
	private Double shouldPrice;
	private Double practicalPrice;
	private List<Employee> employees;
	private String number ;
	
	/**
	 * Stores references only; nothing is checked until doExecute runs.
	 */
	public void setArguments(TakeOutProductRecord takeOutProductRecord,CustomerDiscountConfig customerDiscountConfig,
			Double shouldPrice,Double practicalPrice,List<Employee> employees,String number){
		this.takeOutProductRecord = takeOutProductRecord;
		this.customerDiscountConfig = customerDiscountConfig;
		this.shouldPrice = shouldPrice;
		this.practicalPrice = practicalPrice;
		this.employees = employees;
		this.number = number ;
		
	}
	
	@Override
	protected String doExecute() throws HttpRPCException {
		CashierService cashierService = HttpRPC
				.getService(CashierService.class,
						ClientContext.getJk2cloudServerRPCURL());
		// customerDiscountConfig must not be null here, since both its id and its discount are
		// read; a null config throws NullPointerException before anything is sent.
		this.takeOutProductRecord.setDiscountCouponId(customerDiscountConfig.getId());
		this.takeOutProductRecord.setNumber(number);
		this.takeOutProductRecord.setDiscount(customerDiscountConfig.getDiscount());
		this.takeOutProductRecord.setPracticalPrice(practicalPrice);
		this.takeOutProductRecord.setShouldPrice(shouldPrice);
		// Each job number is followed by a semicolon: employees with job numbers A01 and B02 give
		// "A01;B02;". An empty list gives an empty string, and a null list throws
		// NullPointerException.
		String empArray = "";
		for(Employee emp:employees){
			empArray += emp.getJobNumber() + ";";
		}
		this.takeOutProductRecord.setJobNumber(empArray);
		// The server receives the whole record with its old and new fields together.
		cashierService.updateTakeOutProductRecord(this.takeOutProductRecord);
		// SUCCESS is returned only if the update call did not throw.
		return "SUCCESS";
	}
	
	

	public CustomerDiscountConfig getCustomerDiscountConfig() {
		return customerDiscountConfig;
	}

	public void setCustomerDiscountConfig(
			CustomerDiscountConfig customerDiscountConfig) {
		this.customerDiscountConfig = customerDiscountConfig;
	}

	public Double getShouldPrice() {
		return shouldPrice;
	}

	public void setShouldPrice(Double shouldPrice) {
		this.shouldPrice = shouldPrice;
	}

	public Double getPracticalPrice() {
		return practicalPrice;
	}

	public void setPracticalPrice(Double practicalPrice) {
		this.practicalPrice = practicalPrice;
	}

	public List<Employee> getEmployees() {
		return employees;
	}

	public void setEmployees(List<Employee> employees) {
		this.employees = employees;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public TakeOutProductRecord getTakeOutProductRecord() {
		return takeOutProductRecord;
	}

	public void setTakeOutProductRecord(TakeOutProductRecord takeOutProductRecord) {
		this.takeOutProductRecord = takeOutProductRecord;
	}
	
	
	

}
