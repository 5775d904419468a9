/*
 * Serializable bundle that gathers one customer's consumption details into a single object: the
 * Customer, one Consumption, and lists of take-out, service and wallet records, consumption
 * entries, discount configurations, consignment usage records and consignment products. It has
 * only the implicit no-argument constructor, so every field starts null and is filled through its
 * setter. A list that was never set is null rather than empty, so readers check for null. Every
 * accessor stores and returns references directly, with no copying or validation.
 */
package com.altarex.shop.common.model;

import com.altarex.common.pojo.ConsignProduct;
import com.altarex.common.pojo.ConsignProductConsumeRecord;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.Customer;
import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.common.pojo.ServerConsumptionRecord;
import com.altarex.common.pojo.TakeOutProductRecord;
import com.altarex.common.pojo.WalletConsumptionRecord;

import java.io.Serializable;
import java.util.List;

public class CustomerConsuptionDeatilWarp implements Serializable {

	private static final long serialVersionUID = -6264339926045734307L;

	// 会员信息
	private Customer customer;
	// 消费记录信息
	private Consumption consuption;
	// 外卖记录信息
	private List<TakeOutProductRecord> takeOutProductRecordList;
	// 服务消费记录
	private List<ServerConsumptionRecord> serverConsumptionRecordList;
	// 钱包记录
	private List<WalletConsumptionRecord> walletConsumptionRecordList;
	// 消费清单
	private List<Consumption> consumptionList;
	// 折扣方案
	private List<CustomerDiscountConfig> customerDiscountConfigList;
	// 寄售商品使用记录
	private List<ConsignProductConsumeRecord> consignProductConsumeRecordList;
	// 寄售商品信息
	private List<ConsignProduct> consignProducts;
	
	
	
	public List<TakeOutProductRecord> getTakeOutProductRecordList() {
		return takeOutProductRecordList;
	}

	public void setTakeOutProductRecordList(List<TakeOutProductRecord> takeOutProductRecordList) {
		this.takeOutProductRecordList = takeOutProductRecordList;
	}

	public List<ServerConsumptionRecord> getServerConsumptionRecordList() {
		return serverConsumptionRecordList;
	}

	public void setServerConsumptionRecordList(List<ServerConsumptionRecord> serverConsumptionRecordList) {
		this.serverConsumptionRecordList = serverConsumptionRecordList;
	}

	public List<WalletConsumptionRecord> getWalletConsumptionRecordList() {
		return walletConsumptionRecordList;
	}

	public void setWalletConsumptionRecordList(List<WalletConsumptionRecord> walletConsumptionRecordList) {
		this.walletConsumptionRecordList = walletConsumptionRecordList;
	}

	/**
	 * A list of Consumption entries, kept separately from the single Consumption in consuption;
	 * nothing here ties the two together.
	 */
	public List<Consumption> getConsumptionList() {
		return consumptionList;
	}

	public void setConsumptionList(List<Consumption> consumptionList) {
		this.consumptionList = consumptionList;
	}

	/**
	 * Customer is a single object, while most of the other members are lists.
	 */
	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public Consumption getConsuption() {
		return consuption;
	}

	public void setConsuption(Consumption consuption) {
		this.consuption = consuption;
	}

	/**
	 * Stored as a list, so more than one CustomerDiscountConfig can be attached; this class does
	 * not pick one.
	 */
	public List<CustomerDiscountConfig> getCustomerDiscountConfigList() {
		return customerDiscountConfigList;
	}

	public void setCustomerDiscountConfigList(List<CustomerDiscountConfig> customerDiscountConfigList) {
		this.customerDiscountConfigList = customerDiscountConfigList;
	}

	/**
	 * Usage records and the consignProducts list are set separately, and nothing here links a
	 * record to its product.
	 */
	public List<ConsignProductConsumeRecord> getConsignProductConsumeRecordList() {
		return consignProductConsumeRecordList;
	}

	public void setConsignProductConsumeRecordList(List<ConsignProductConsumeRecord> consignProductConsumeRecordList) {
		this.consignProductConsumeRecordList = consignProductConsumeRecordList;
	}

	public List<ConsignProduct> getConsignProducts() {
		return consignProducts;
	}

	public void setConsignProducts(List<ConsignProduct> consignProducts) {
		this.consignProducts = consignProducts;
	}
	

}
