/*
 * Holds an hour and a minute as two separate boxed Integers; no range is checked, so any value,
 * null included, is stored as given.
 */
package com.altarex.shop.common.model;

import java.io.Serializable;

public class HourAndMinuteWrap implements Serializable {

    private static final long serialVersionUID = -7773058895872659331L;

    private Integer hour;
    private Integer minute;

    public Integer getHour() {
        return hour;
    }

    public void setHour(Integer hour) {
        this.hour = hour;
    }

    public Integer getMinute() {
        return minute;
    }

    public void setMinute(Integer minute) {
        this.minute = minute;
    }
}
