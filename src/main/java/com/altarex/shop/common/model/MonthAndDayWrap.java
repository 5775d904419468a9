/*
 * Holds a month and a day as separate boxed Integers; they are stored unchecked, so an impossible
 * pair or a null is kept as given.
 */
package com.altarex.shop.common.model;

import java.io.Serializable;

public class MonthAndDayWrap implements Serializable {

    private static final long serialVersionUID = 7401422821336119113L;

    private Integer month;
    private Integer day;

    public Integer getMonth() {
        return month;
    }

    public void setMonth(Integer month) {
        this.month = month;
    }

    public Integer getDay() {
        return day;
    }

    public void setDay(Integer day) {
        this.day = day;
    }
}
