/*
 * Describes one item of an order: its order type, the product id and name, a coupon code, and
 * optionally the full product or coupon product objects. All fields are independent. Nothing here
 * checks that productId matches product, or which of product and cProduct is filled for a given
 * order type.
 */
package com.altarex.aspi.common.pojo;

import com.altarex.aspi.common.enums.OrderType;

import java.io.Serializable;

public class SubOrder implements Serializable {

    private static final long serialVersionUID = 7001737939674823947L;

    private OrderType orderType;
    private String productId;
    private String productName;
    private String couponCode;
    private Product product;
    private CouponProduct cProduct;

    public OrderType getOrderType() {
        return orderType;
    }

    public void setOrderType(OrderType orderType) {
        this.orderType = orderType;
    }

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

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    /**
     * The accessors are spelled getcProduct and setcProduct to match the field cProduct. JavaBeans
     * introspection therefore names the property cProduct, and tools that bind by property name
     * depend on that spelling.
     */
    public CouponProduct getcProduct() {
        return cProduct;
    }

    public void setcProduct(CouponProduct cProduct) {
        this.cProduct = cProduct;
    }

}
