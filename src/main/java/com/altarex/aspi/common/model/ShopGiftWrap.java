/*
 * Bundles a shop gift with promoted products and a company name into one serializable value, the
 * element type that ShopInviteCodeService.getShopGiftsByCompID returns.
 */
package com.altarex.aspi.common.model;

import com.altarex.aspi.common.pojo.PromotedProduct;
import com.altarex.aspi.common.pojo.ShopGift;

import java.io.Serializable;
import java.util.List;

public class ShopGiftWrap implements Serializable {
    private static final long serialVersionUID = -4668681585953152906L;

    private ShopGift shopGift;
    /**
     * The list and the single product below are independent fields: nothing keeps product inside
     * productList, and the setter stores the caller's list reference without copying it.
     */
    private List<PromotedProduct> productList;
    private PromotedProduct product;
    private String compName;

    public ShopGift getShopGift() {
        return shopGift;
    }

    public void setShopGift(ShopGift shopGift) {
        this.shopGift = shopGift;
    }

    public List<PromotedProduct> getProductList() {
        return productList;
    }

    public void setProductList(List<PromotedProduct> productList) {
        this.productList = productList;
    }

    public PromotedProduct getProduct() {
        return product;
    }

    public void setProduct(PromotedProduct product) {
        this.product = product;
    }

    public String getCompName() {
        return compName;
    }

    public void setCompName(String compName) {
        this.compName = compName;
    }
}
