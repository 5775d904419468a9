/*
 * Pairs a product order with an invoice state from InvoiceStateEnum and a free-form service string
 * in one Serializable holder.
 */
package com.altarex.aspi.common.model;

import com.altarex.aspi.common.enums.InvoiceStateEnum;
import com.altarex.aspi.common.pojo.ProductOrder;

import java.io.Serializable;

public class OrderHistoryWrap implements Serializable{
	
	private static final long serialVersionUID = -3342922517067313524L;
	private ProductOrder productOrder;
	/**
	 * Stays null until it is set, so a wrap with no invoice state reports null rather than a
	 * default enum constant.
	 */
	private InvoiceStateEnum invoiceState;
	private String service;

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	public ProductOrder getProductOrder() {
		return productOrder;
	}

	public void setProductOrder(ProductOrder productOrder) {
		this.productOrder = productOrder;
	}

	public InvoiceStateEnum getInvoiceState() {
		return invoiceState;
	}

	public void setInvoiceState(InvoiceStateEnum invoiceState) {
		this.invoiceState = invoiceState;
	}

	
	
}
