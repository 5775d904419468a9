/*
 * Reports the state of a company's message service: days used, expiry time, valid days, remaining
 * message count, system edition, services close to expiry and the last order. Values are stored as
 * given, with nothing derived from one another. Under the no-argument constructor the int counts
 * start at 0 and the references at null.
 */
package com.altarex.aspi.common.model;

import com.altarex.aspi.common.enums.SystemEditionEnum;
import com.altarex.aspi.common.pojo.ProductOrder;
import com.altarex.aspi.common.pojo.ShopMsgService;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class ServiceStateWrap implements Serializable {

    private static final long serialVersionUID = -5276510444651684772L;

    private int usedServiceDays;
    private Date serviceExpireTime;
    private int serviceValidDays;
    private int msgAvailableCount;
    private SystemEditionEnum editionType;
    private List<ShopMsgService> expiringMsgService;

    private ProductOrder lastOrder;

    public ServiceStateWrap() {
    }

    /**
     * Fills every field except lastOrder, which stays null until setLastOrder is called; note that
     * editionType comes fifth and the expiring service list sixth.
     */
    public ServiceStateWrap(int usedServiceDays, Date serviceExpireTime, int serviceValidDays, int msgAvailableCount,
                            SystemEditionEnum editionType, List<ShopMsgService> expiringMsgService) {

        this.usedServiceDays = usedServiceDays;
        this.serviceExpireTime = serviceExpireTime;
        this.serviceValidDays = serviceValidDays;
        this.msgAvailableCount = msgAvailableCount;
        this.expiringMsgService = expiringMsgService;
        this.editionType = editionType;
    }

    public SystemEditionEnum getEditionType() {
        return editionType;
    }

    public void setEditionType(SystemEditionEnum editionType) {
        this.editionType = editionType;
    }

    public ProductOrder getLastOrder() {
        return lastOrder;
    }

    /**
     * Whatever is passed in becomes the value getLastOrder returns.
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

    /**
     * Returns the stored list itself rather than a copy, so changes a caller makes to it show
     * through this object.
     */
    public List<ShopMsgService> getExpiringMsgService() {
        return expiringMsgService;
    }

    public void setExpiringMsgService(List<ShopMsgService> expiringMsgService) {
        this.expiringMsgService = expiringMsgService;
    }
}
