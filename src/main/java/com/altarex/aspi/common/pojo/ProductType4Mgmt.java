/*
 * Holds a product category as a code, a display name and a profession value, kept together and
 * serialized as a whole. toString gives only the name, so lists and selection boxes show the name
 * rather than the code.
 */
package com.altarex.aspi.common.pojo;

import com.altarex.aspi.common.enums.ProfessionType4MgmtEnum;

import java.io.Serializable;

/**
 * 产品类别
 */
public class ProductType4Mgmt implements Serializable {

    private static final long serialVersionUID = 6918258097354748132L;

    private String code;
    private String name;
    private ProfessionType4MgmtEnum profession;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ProfessionType4MgmtEnum getProfession() {
        return profession;
    }

    public void setProfession(ProfessionType4MgmtEnum profession) {
        this.profession = profession;
    }

    @Override
    public String toString() {
        // Returns null when no name has been set.
        return name;
    }
}
