/*
 * Holds one chart entry: a value of any type, a name and a colorStr string. Because value is typed
 * Object, callers must cast it back to what they stored, and a wrong cast fails only at run time.
 */
package com.altarex.shop.common.model.stat;

import java.io.Serializable;

public class StatChartWrap implements Serializable {

    private static final long serialVersionUID = 2228501109786847393L;

    private Object value;
    private String name;
    private String colorStr;

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setColorStr(String colorStr) {
        this.colorStr = colorStr;
    }
}
