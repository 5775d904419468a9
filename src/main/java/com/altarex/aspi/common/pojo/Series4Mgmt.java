/*
 * Holds a series as a code and a display name, stored as given and serialized together.
 */
package com.altarex.aspi.common.pojo;

import java.io.Serializable;

/**
 * 系列
 */
public class Series4Mgmt implements Serializable {

    private static final long serialVersionUID = -8442421420387687175L;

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
        // Shows only the name in display lists. Returns null when no name has been set.
        return name;
    }
}
