/*
 * Serializable wrapper that keeps a ProductOrder together with its CompanyInfo and OrderInvoice,
 * plus a mobile string; ProductService returns pages of these from its order queries.
 */
package com.altarex.aspi.common.model;

import com.altarex.aspi.common.pojo.CompanyInfo;
import com.altarex.aspi.common.pojo.OrderInvoice;
import com.altarex.aspi.common.pojo.ProductOrder;

import java.io.Serializable;

public class ProductOrderWrap implements Serializable
{

    private static final long serialVersionUID = -8351678090229226073L;

    private ProductOrder productOrder;
    private CompanyInfo companyInfo;
    private OrderInvoice orderInvoice;
    private String mobile;

    /**
     * Sets the three linked objects in one step but leaves mobile null, so mobile has to be filled
     * separately through setMobile.
     */
    public ProductOrderWrap(ProductOrder productOrder, CompanyInfo companyInfo, OrderInvoice orderInvoice)
    {
        this.productOrder = productOrder;
        this.companyInfo = companyInfo;
        this.orderInvoice = orderInvoice;
    }

    /**
     * Leaves all four fields null; each must then be filled through its setter.
     */
    public ProductOrderWrap()
    {
    }

    public OrderInvoice getOrderInvoice()
    {
        return orderInvoice;
    }

    public void setOrderInvoice(OrderInvoice orderInvoice)
    {
        this.orderInvoice = orderInvoice;
    }

    public ProductOrder getProductOrder()
    {
        return productOrder;
    }

    public void setProductOrder(ProductOrder productOrder)
    {
        this.productOrder = productOrder;
    }

    public CompanyInfo getCompanyInfo()
    {
        return companyInfo;
    }

    public void setCompanyInfo(CompanyInfo companyInfo)
    {
        this.companyInfo = companyInfo;
    }

    public String getMobile()
    {
        return mobile;
    }

    public void setMobile(String mobile)
    {
        this.mobile = mobile;
    }
    
    
}
