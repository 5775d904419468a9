/*
 * Carries one customer discount entry as a serializable bean: a name, a DiscountCouponTypeEnum
 * type, a numeric value, a count and a give-away amount. Every field is a boxed type, so each
 * getter returns null until its setter has been called, and a caller unboxing value, count or
 * giveAwayAmount must check for null first.
 */
package com.altarex.shop.common.model;

import com.altarex.common.enums.DiscountCouponTypeEnum;
import java.io.Serializable;

public class CustomerDiscountWrap implements Serializable {

    private static final long serialVersionUID = 4069542335161620155L;

    private String name;
    private DiscountCouponTypeEnum type;
    private Double value;
    private Integer count;
    private Double giveAwayAmount;

    public String getName() {
        return name;
    }

    public DiscountCouponTypeEnum getType() {
        return type;
    }

    public Double getValue() {
        return value;
    }

    public Integer getCount() {
        return count;
    }

    public Double getGiveAwayAmount() {
        return giveAwayAmount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(DiscountCouponTypeEnum type) {
        this.type = type;
    }

    public void setValue(Double value) {
        this.value = value;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setGiveAwayAmount(Double giveAwayAmount) {
        this.giveAwayAmount = giveAwayAmount;
    }
}
