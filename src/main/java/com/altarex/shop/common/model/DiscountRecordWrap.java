/*
 * Serializable row for one discount record: the record time, the consumed item's name and amount,
 * the serving employee, the inventory item used, and that item's price. It has only the implicit
 * no-argument constructor, so every value arrives through a setter.
 */
package com.altarex.shop.common.model;

import java.io.Serializable;
import java.util.Date;

public class DiscountRecordWrap implements Serializable {

	private static final long serialVersionUID = -7640927812140644018L;
	// 日期
	private Date recordTime;
	// 消费品名称
	private String describeName;
	// 金额
	private Double price;
	// 服务员工
	private String serverName;
	// 使用入库商品
	private String inventoryName;
	// 商品金额
	private Double describePrice;
	
	/**
	 * Returns the stored Date itself; Date is mutable, so changing it through this reference also
	 * changes the record.
	 */
	public Date getRecordTime() {
		return recordTime;
	}
	public void setRecordTime(Date recordTime) {
		this.recordTime = recordTime;
	}
	public String getDescribeName() {
		return describeName;
	}
	public void setDescribeName(String describeName) {
		this.describeName = describeName;
	}
	public Double getPrice() {
		return price;
	}
	public void setPrice(Double price) {
		this.price = price;
	}
	public String getServerName() {
		return serverName;
	}
	public void setServerName(String serverName) {
		this.serverName = serverName;
	}
	public String getInventoryName() {
		return inventoryName;
	}
	public void setInventoryName(String inventoryName) {
		this.inventoryName = inventoryName;
	}
	public Double getDescribePrice() {
		return describePrice;
	}
	public void setDescribePrice(Double describePrice) {
		this.describePrice = describePrice;
	}
	
	
}
