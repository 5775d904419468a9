/*
 * Holds three lists together, of Brand4Mgmt, ProductType4Mgmt and Series4Mgmt records, so they can
 * be passed as one object. Each list has a plain getter and setter and stays null until set, so
 * callers should check before iterating.
 */
package com.altarex.shop.client.model.inventory;

import com.altarex.aspi.common.pojo.Brand4Mgmt;
import com.altarex.aspi.common.pojo.ProductType4Mgmt;
import com.altarex.aspi.common.pojo.Series4Mgmt;

import java.util.List;

public class SearchInlayProductComboxWarp {

    /**
     * Null until setBrandList is called, and the getter returns the same list that was stored.
     */
    private List<Brand4Mgmt> brandList;

    private List<ProductType4Mgmt> productTypeList;

    private List<Series4Mgmt>  seriesList;

    public List<Brand4Mgmt> getBrandList() {
        return brandList;
    }

    public void setBrandList(List<Brand4Mgmt> brandList) {
        this.brandList = brandList;
    }

    public List<ProductType4Mgmt> getProductTypeList() {
        return productTypeList;
    }

    public void setProductTypeList(List<ProductType4Mgmt> productTypeList) {
        this.productTypeList = productTypeList;
    }

    public List<Series4Mgmt> getSeriesList() {
        return seriesList;
    }

    public void setSeriesList(List<Series4Mgmt> seriesList) {
        this.seriesList = seriesList;
    }
}
