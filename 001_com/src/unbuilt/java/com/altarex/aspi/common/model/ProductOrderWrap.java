/*
 * Groups a product order with its company information and invoice so they travel as one
 * Serializable value.
 */
package com.altarex.aspi.common.model;

import com.altarex.aspi.common.pojo.CompanyInfo;
import com.altarex.aspi.common.pojo.OrderInvoice;
import com.altarex.aspi.common.pojo.ProductOrder;

import java.io.Serializable;

/**
 *  包装订单及其关联的公司信息和发票。
 */
public class ProductOrderWrap implements Serializable {

	private static final long serialVersionUID = -8351678090229226073L;
	private ProductOrder productOrder;
	private CompanyInfo companyInfo;
	private OrderInvoice orderInvoice;

	/**
	 * Stores the three references as given, without copying or null checks. The argument order is
	 * order, company, invoice, unlike OrderInvoiceWrap's constructor, which takes order, invoice,
	 * company.
	 */
	public ProductOrderWrap(ProductOrder productOrder, CompanyInfo companyInfo, OrderInvoice orderInvoice) {
		this.productOrder = productOrder;
		this.companyInfo = companyInfo;
		this.orderInvoice = orderInvoice;
	}

	/**
	 * Leaves every field null until it is set.
	 */
	public ProductOrderWrap() {
	}

	public OrderInvoice getOrderInvoice() {
		return orderInvoice;
	}

	public void setOrderInvoice(OrderInvoice orderInvoice) {
		this.orderInvoice = orderInvoice;
	}

	public ProductOrder getProductOrder() {
		return productOrder;
	}

	public void setProductOrder(ProductOrder productOrder) {
		this.productOrder = productOrder;
	}

	public CompanyInfo getCompanyInfo() {
		return companyInfo;
	}

	public void setCompanyInfo(CompanyInfo companyInfo) {
		this.companyInfo = companyInfo;
	}

}
