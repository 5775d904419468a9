/*
 * Groups a product order with its invoice, the company, the owning user and an invoice state for
 * invoice listings. It extends ProductOrder but also keeps the order in its own productOrder
 * field. Equality and hashing use only that field, so inherited ProductOrder state and the other
 * fields play no part in them.
 */
package com.altarex.aspi.common.model;

import com.altarex.aspi.common.enums.InvoiceStateEnum;
import com.altarex.aspi.common.pojo.CompanyInfo;
import com.altarex.aspi.common.pojo.OrderInvoice;
import com.altarex.aspi.common.pojo.ProductOrder;
import com.altarex.aspi.common.pojo.UserCompanyMap;

import java.io.Serializable;
import java.util.Objects;

public class OrderInvoiceWrap extends ProductOrder
        implements Serializable {

    private static final long serialVersionUID = -8661115201528079043L;

    private ProductOrder productOrder;
    private OrderInvoice orderInvoice;
    private CompanyInfo company;
    private UserCompanyMap owner;
    private InvoiceStateEnum invoiceState;

    public OrderInvoiceWrap() {
    }

    /**
     * Leaves invoiceState null; it has to be set on its own through setInvoiceState.
     */
    public OrderInvoiceWrap(ProductOrder productOrder, OrderInvoice orderInvoice, CompanyInfo company, UserCompanyMap owner) {
        this.productOrder = productOrder;
        this.orderInvoice = orderInvoice;
        this.company = company;
        this.owner = owner;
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

    public InvoiceStateEnum getInvoiceState() {
        return invoiceState;
    }

    public void setInvoiceState(InvoiceStateEnum invoiceState) {
        this.invoiceState = invoiceState;
    }

    /**
     * Kept consistent with equals by hashing productOrder alone: 59 * 7 gives 413, plus the
     * order's hash, so a null order hashes to 413.
     */
    @Override
    public int hashCode() {
        int hash = 7;
        hash = 59 * hash + Objects.hashCode(this.productOrder);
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
        // Exact class comparison, so an OrderInvoiceWrap never equals a plain ProductOrder or a
        // subclass instance, even with the same order.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final OrderInvoiceWrap other = (OrderInvoiceWrap) obj;
        if (!Objects.equals(this.productOrder, other.productOrder)) {
            return false;
        }
        return true;
    }
}
