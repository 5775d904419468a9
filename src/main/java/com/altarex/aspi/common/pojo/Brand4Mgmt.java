/*
 * Holds a brand code and a name. toString returns only the name, so printing or concatenating a
 * brand shows the name alone, and code that needs the code must call getCode.
 */
package com.altarex.aspi.common.pojo;

import java.io.Serializable;

/**
 * 品牌
 */
public class Brand4Mgmt implements Serializable {

    private static final long serialVersionUID = 7775210628732742139L;

    private String code;
    private String name;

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

    @Override
    public String toString() {
        return name;
    }
}
