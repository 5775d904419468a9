/*
 * Carries a product name, free-text content and a boxed Double price. All three start null, and
 * unboxing a null price to a double throws NullPointerException.
 */
package com.altarex.shop.common.model;

import java.io.Serializable;

public class ProductInfoWrap implements Serializable {

    private static final long serialVersionUID = 6393918771178418378L;

    private String productName;
    private String content;
    private Double price;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }
}
