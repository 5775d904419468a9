/*
 * Holds a snapshot of a shop's service state: days used and valid, expiry date, available message
 * count, message services near expiry, and the last order.
 */
package com.altarex.aspi.common.model;

import com.altarex.aspi.common.pojo.ProductOrder;
import com.altarex.aspi.common.pojo.ShopMsgService;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/*
 包装了服务的基本信息
 */
public class ServiceStateWrap implements Serializable {
	private static final long serialVersionUID = -5276510444651684772L;
	/**
	 * The int counts default to 0 under the no-argument constructor, so a 0 cannot be told apart
	 * from an unset count.
	 */
	private int usedServiceDays;
	private Date serviceExpireTime;//到期日期
	private int serviceValidDays;
	private int msgAvailableCount;//可用短信数
	/**
	 * The list reference is stored and returned as is, so a caller that modifies it changes the
	 * state this wrapper reports.
	 */
	private List<ShopMsgService> expiringMsgService;//即将到期的短信服务，服务包
	private ProductOrder lastOrder;

	public ServiceStateWrap() {
	}

	/**
	 * Sets every field except lastOrder, which stays null until setLastOrder is called.
	 */
	public ServiceStateWrap(int usedServiceDays, Date serviceExpireTime, int serviceValidDays, int msgAvailableCount, List<ShopMsgService> expiringMsgService) {
		this.usedServiceDays = usedServiceDays;
		this.serviceExpireTime = serviceExpireTime;
		this.serviceValidDays = serviceValidDays;
		this.msgAvailableCount = msgAvailableCount;
		this.expiringMsgService = expiringMsgService;
	}

	public ProductOrder getLastOrder() {
		return lastOrder;
	}

	/**
	 * The parameter is named invoice, but it is a ProductOrder and is stored as lastOrder.
	 */
	public void setLastOrder(ProductOrder invoice) {
		this.lastOrder = invoice;
	}

	public int getUsedServiceDays() {
		return usedServiceDays;
	}

	public void setUsedServiceDays(int usedServiceDays) {
		this.usedServiceDays = usedServiceDays;
	}

	public int getServiceValidDays() {
		return serviceValidDays;
	}

	public void setServiceValidDays(int serviceValidDays) {
		this.serviceValidDays = serviceValidDays;
	}

	public Date getServiceExpireTime() {
		return serviceExpireTime;
	}

	public void setServiceExpireTime(Date serviceExpireTime) {
		this.serviceExpireTime = serviceExpireTime;
	}

	public int getMsgAvailableCount() {
		return msgAvailableCount;
	}

	public void setMsgAvailableCount(int msgAvailableCount) {
		this.msgAvailableCount = msgAvailableCount;
	}

	public List<ShopMsgService> getExpiringMsgService() {
		return expiringMsgService;
	}

	public void setExpiringMsgService(List<ShopMsgService> expiringMsgService) {
		this.expiringMsgService = expiringMsgService;
	}

}
