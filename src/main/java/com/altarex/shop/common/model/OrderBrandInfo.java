/*
 * Serializable grouping of one OrderBrandCategory with its list of OrderBrandEmployee entries, so
 * both travel together as a single object.
 */
package com.altarex.shop.common.model;

import com.altarex.common.pojo.OrderBrandCategory;
import com.altarex.common.pojo.OrderBrandEmployee;

import java.io.Serializable;
import java.util.List;

public class OrderBrandInfo implements Serializable{

	private static final long serialVersionUID = 1958579516430172760L;

	private OrderBrandCategory category;
	
	private List<OrderBrandEmployee> employeeLis;

	public OrderBrandCategory getCategory() {
		return category;
	}

	public void setCategory(OrderBrandCategory category) {
		this.category = category;
	}

	/**
	 * Returns the stored list itself, so changes made by the caller show up here; it is null until
	 * set.
	 */
	public List<OrderBrandEmployee> getEmployeeLis() {
		return employeeLis;
	}

	public void setEmployeeLis(List<OrderBrandEmployee> employeeLis) {
		this.employeeLis = employeeLis;
	}
	
}
