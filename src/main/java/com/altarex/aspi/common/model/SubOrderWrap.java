/*
 * Serializable row for one sub-order line, holding its product name, service days, message count,
 * price and coupon code, with a plain getter and setter for each.
 */
package com.altarex.aspi.common.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class SubOrderWrap implements Serializable
{

    private static final long serialVersionUID = -7113268510715001861L;
    
    // 商品名称
    private String productName;
    
    // 服务时间
    private int serviceDays;
    
    // 短信条数
    private int messageCount;
    
    // 价钱
    private BigDecimal price;
    
    // 优惠券
    private String couponCode;

    public String getProductName()
    {
        return productName;
    }

    public void setProductName(String productName)
    {
        this.productName = productName;
    }

    /**
     * serviceDays and messageCount are primitive ints, so an unset value reads as 0 rather than
     * null and cannot be told apart from an explicit zero.
     */
    public int getServiceDays()
    {
        return serviceDays;
    }

    public void setServiceDays(int serviceDays)
    {
        this.serviceDays = serviceDays;
    }

    public int getMessageCount()
    {
        return messageCount;
    }

    public void setMessageCount(int messageCount)
    {
        this.messageCount = messageCount;
    }

    /**
     * The price stays null until it is set, unlike the int fields, which start at 0.
     */
    public BigDecimal getPrice()
    {
        return price;
    }

    public void setPrice(BigDecimal price)
    {
        this.price = price;
    }

    public String getCouponCode()
    {
        return couponCode;
    }

    public void setCouponCode(String couponCode)
    {
        this.couponCode = couponCode;
    }
}
