/*
 * Holds one system setting as an id, an enum key and a text value.
 */
package com.altarex.common.pojo;

import com.altarex.common.enums.SystemConfigKey;
import java.io.Serializable;

public class SystemConfig implements Serializable {

    private static final long serialVersionUID = 1330241369061793269L;

    private String id;
    private SystemConfigKey key;
    /**
     * Kept as a String whatever the key, so callers parse it into the type the key needs.
     */
    private String value;

    public String getId() {
        return id;
    }

    public SystemConfigKey getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKey(SystemConfigKey key) {
        this.key = key;
    }
}
