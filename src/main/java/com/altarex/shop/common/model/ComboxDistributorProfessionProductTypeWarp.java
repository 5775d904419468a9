/*
 * Serializable holder pairing a profession type, a product type and a distributor, each set and
 * read independently; none is checked, so any may be null.
 */
package com.altarex.shop.common.model;

import com.altarex.common.enums.ProfessionTypeEnum;
import com.altarex.common.pojo.Distributor;
import com.altarex.common.pojo.ProductType;
import java.io.Serializable;

public class ComboxDistributorProfessionProductTypeWarp implements Serializable {

    /**
     * A fixed serialVersionUID stops Java serialization from deriving one from the class shape, so
     * adding a field alone does not break reading older streams.
     */
    private static final long serialVersionUID = -1039822101793047113L;

    private ProfessionTypeEnum professionTypeEnum;
    private ProductType productType;
    private Distributor distributor;

    public ProfessionTypeEnum getProfessionTypeEnum() {
        return professionTypeEnum;
    }

    public void setProfessionTypeEnum(ProfessionTypeEnum professionTypeEnum) {
        this.professionTypeEnum = professionTypeEnum;
    }

    public ProductType getProductType() {
        return productType;
    }

    public void setProductType(ProductType productType) {
        this.productType = productType;
    }

    public Distributor getDistributor() {
        return distributor;
    }

    public void setDistributor(Distributor distributor) {
        this.distributor = distributor;
    }
}
