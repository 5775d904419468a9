/*
 * Bundles a product order with its invoice, company and owning user-company mapping, filled either
 * through the four-argument constructor or through setters.
 */
package com.altarex.aspi.common.model;

import com.altarex.aspi.common.pojo.CompanyInfo;
import com.altarex.aspi.common.pojo.OrderInvoice;
import com.altarex.aspi.common.pojo.ProductOrder;
import com.altarex.aspi.common.pojo.UserCompanyMap;

import java.io.Serializable;

/**
 * It is a ProductOrder by inheritance and also holds a separate ProductOrder in productOrder. The
 * constructors set only the held fields, so the inherited order fields keep whatever
 * ProductOrder's no-argument constructor gives them.
 */
public class OrderInvoiceWrap extends ProductOrder implements Serializable{
	private static final long serialVersionUID = -8661115201528079043L;
	
	private ProductOrder productOrder;
	private OrderInvoice orderInvoice;
	private CompanyInfo company;
	private UserCompanyMap owner;
	/**
	 * Leaves all four held fields null, for filling through the setters.
	 */
	public OrderInvoiceWrap(){}
	public OrderInvoiceWrap(ProductOrder productOrder,OrderInvoice orderInvoice,CompanyInfo company,UserCompanyMap owner){
		this.productOrder=productOrder;
		this.orderInvoice=orderInvoice;
		this.company=company;
		this.owner=owner;
	}
	public ProductOrder getProductOrder() {
		return productOrder;
	}
	public void setProductOrder(ProductOrder productOrder) {
		this.productOrder = productOrder;
	}
	public OrderInvoice getOrderInvoice() {
		return orderInvoice;
	}
	public void setOrderInvoice(OrderInvoice orderInvoice) {
		this.orderInvoice = orderInvoice;
	}

	public CompanyInfo getCompany() {
		return company;
	}

	public void setCompany(CompanyInfo company) {
		this.company = company;
	}

	public UserCompanyMap getOwner() {
		return owner;
	}

	public void setOwner(UserCompanyMap owner) {
		this.owner = owner;
	}

	
}
