/*
 * Serializable holder that groups one ShopGift, a list of PromotedProduct entries and a compName
 * string, each reached only through its own getter and setter and null until set.
 */
package com.altarex.aspi.common.model;

import com.altarex.aspi.common.pojo.PromotedProduct;
import com.altarex.aspi.common.pojo.ShopGift;

import java.io.Serializable;
import java.util.List;

public class ShopGiftWrap implements Serializable
{

    /**
     * Fixed stream identifier; changing it stops instances serialized earlier from deserializing.
     */
    private static final long serialVersionUID = -4668681585953152906L;

    private ShopGift shopGift;
    private List<PromotedProduct> productList;
    private String compName;

    public ShopGift getShopGift()
    {
        return shopGift;
    }

    public void setShopGift(ShopGift shopGift)
    {
        this.shopGift = shopGift;
    }

    public List<PromotedProduct> getProductList()
    {
        return productList;
    }

    public void setProductList(List<PromotedProduct> productList)
    {
        // The list reference is stored as given, so later changes the caller makes to that list
        // show through getProductList.
        this.productList = productList;
    }

    public String getCompName()
    {
        return compName;
    }

    public void setCompName(String compName)
    {
        this.compName = compName;
    }
}
