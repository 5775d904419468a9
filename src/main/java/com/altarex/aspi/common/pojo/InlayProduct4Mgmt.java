/*
 * Serializable bean for a built-in product record: an id and name, a profession type, codes for
 * product type, brand, series and unit, a specification text and a memo. Each accessor is a direct
 * get or set with no checks or conversion.
 */
package com.altarex.aspi.common.pojo;

import com.altarex.aspi.common.enums.ProfessionType4MgmtEnum;

import java.io.Serializable;

/**
 * 内置产品
 */
public class InlayProduct4Mgmt implements Serializable {

    private static final long serialVersionUID = -4092172148789930864L;

    private String id;
    private String name;
    /**
     * Enum-typed, so only ProfessionType4MgmtEnum constants or null can be stored.
     */
    private ProfessionType4MgmtEnum professionType;
    /**
     * The type, brand, series and unit fields hold codes as strings, not the objects they refer
     * to; this class does not resolve or validate them.
     */
    private String productTypeCode;
    private String brandCode;
    private String seriesCode;
    private String specification;
    private String unitCode;
    /**
     * Free-text memo with no length or format rule here.
     */
    private String memo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ProfessionType4MgmtEnum getProfessionType() {
        return professionType;
    }

    public void setProfessionType(ProfessionType4MgmtEnum professionType) {
        this.professionType = professionType;
    }

    public String getProductTypeCode() {
        return productTypeCode;
    }

    public void setProductTypeCode(String productTypeCode) {
        this.productTypeCode = productTypeCode;
    }

    public String getBrandCode() {
        return brandCode;
    }

    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    public String getSeriesCode() {
        return seriesCode;
    }

    public void setSeriesCode(String seriesCode) {
        this.seriesCode = seriesCode;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

}
