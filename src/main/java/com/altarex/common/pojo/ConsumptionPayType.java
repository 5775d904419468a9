/*
 * Pairs a payment type with an amount and the consumption number it belongs to, as one
 * serializable entry in Consumption's list.
 */
package com.altarex.common.pojo;

import com.altarex.common.enums.PayTypeEnum;
import java.io.Serializable;

public class ConsumptionPayType implements Serializable {

    private static final long serialVersionUID = -6171272088115113399L;

    private PayTypeEnum payType;
    /**
     * payPrice is a Double that stays null until set, and unboxing it then throws
     * NullPointerException.
     */
    private Double payPrice;
    private String consumptionNum;

    public PayTypeEnum getPayType() {
        return payType;
    }

    public void setPayType(PayTypeEnum payType) {
        this.payType = payType;
    }

    public Double getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(Double payPrice) {
        this.payPrice = payPrice;
    }

    public void setConsumptionNum(String consumptionNum) {
        this.consumptionNum = consumptionNum;
    }
}
