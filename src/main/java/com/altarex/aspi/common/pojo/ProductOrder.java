/*
 * Serializable bean for a purchase order placed by a company: a list of SubOrder entries, the
 * order and paid amounts, the payment time, and invoice and delivery details. Every accessor is a
 * direct pass-through, so the list, dates and amounts are neither copied nor checked against each
 * other.
 */
package com.altarex.aspi.common.pojo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * 购买订单
 */
public class ProductOrder implements Serializable {

    private static final long serialVersionUID = -8124847963522755701L;

    private String orderId;
    private String companyId;
    /**
     * The setter stores the caller's list and the getter returns it, so adding to the returned
     * list changes this order; it is null until set.
     */
    private List<SubOrder> subOrders;
    /**
     * orderPrice and payPrice are separate BigDecimal values; nothing here computes either from
     * the sub-orders or requires them to match.
     */
    private BigDecimal orderPrice;
    private BigDecimal payPrice;
    private Date payTime;
    /**
     * Primitive boolean, so it reads false until set; the invoice title and tax id are stored
     * whatever this flag holds.
     */
    private boolean needInvoice;
    private String invoiceTitle;          // 发票抬头
    private String taxId;                 // 税号
    /**
     * Receiver name, phone and address are plain strings with no format check.
     */
    private String receiverName;
    private String receiverPhone;
    private String receiverAddress;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public List<SubOrder> getSubOrders() {
        return subOrders;
    }

    public void setSubOrders(List<SubOrder> subOrders) {
        this.subOrders = subOrders;
    }

    public BigDecimal getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(BigDecimal orderPrice) {
        this.orderPrice = orderPrice;
    }

    public BigDecimal getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(BigDecimal payPrice) {
        this.payPrice = payPrice;
    }

    public Date getPayTime() {
        return payTime;
    }

    public void setPayTime(Date payTime) {
        this.payTime = payTime;
    }

    public boolean isNeedInvoice() {
        return needInvoice;
    }

    public void setNeedInvoice(boolean needInvoice) {
        this.needInvoice = needInvoice;
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    public String getTaxId() {
        return taxId;
    }

    public void setTaxId(String taxId) {
        this.taxId = taxId;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

}
