/*
 * Serializable bean for a purchasable product with its price, grant amounts and remaining purchase
 * count. equals and hashCode look only at productId, so two Product objects with the same id are
 * equal even when their names, prices or counts differ. Such objects collapse to one entry in a
 * HashSet or as HashMap keys.
 */
package com.altarex.aspi.common.pojo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Objects;

/**
 * 可购买的产品
 */
public class Product implements Serializable {

    private static final long serialVersionUID = 5320105896702783638L;

    private String productId;
    private String productName;
    private String productDesc;
    private String productCategory;       // SERVICE, MESSAGE 或两者兼有
    private BigDecimal productPrice;
    private int serviceDays;
    private int messageCount;
    private int lastBuyTimes;             // 还可购买的次数

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getProductCategory() {
        return productCategory;
    }

    public void setProductCategory(String productCategory) {
        this.productCategory = productCategory;
    }

    public BigDecimal getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(BigDecimal productPrice) {
        this.productPrice = productPrice;
    }

    public int getServiceDays() {
        return serviceDays;
    }

    public void setServiceDays(int serviceDays) {
        this.serviceDays = serviceDays;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public int getLastBuyTimes() {
        return lastBuyTimes;
    }

    public void setLastBuyTimes(int lastBuyTimes) {
        this.lastBuyTimes = lastBuyTimes;
    }

    @Override
    public int hashCode() {
        // Hash starts from 7 and mixes in only productId; Objects.hashCode gives 0 for a null id,
        // so every product without an id hashes to 59 * 7 = 413.
        int hash = 7;
        hash = 59 * hash + Objects.hashCode(this.productId);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class comparison rather than instanceof, so a subclass instance never equals a
        // plain Product even with the same id, which keeps equals symmetric.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Product other = (Product) obj;
        // Objects.equals treats two null ids as equal, so two products that both lack an id
        // compare equal.
        return Objects.equals(this.productId, other.productId);
    }
}
