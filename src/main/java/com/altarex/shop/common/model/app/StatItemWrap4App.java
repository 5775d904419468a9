/*
 * Holds an rgbs int array, an item string and a value of any type. setRgbs keeps the caller's
 * array reference, so later edits to that array show here.
 */
package com.altarex.shop.common.model.app;

import java.io.Serializable;

public class StatItemWrap4App implements Serializable {

    private static final long serialVersionUID = -5026796005605765144L;

    private int[] rgbs;
    private String item;
    private Object value;

    public void setRgbs(int[] rgbs) {
        this.rgbs = rgbs;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
