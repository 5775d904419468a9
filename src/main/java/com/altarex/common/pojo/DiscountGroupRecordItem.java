/*
 * Describes one line of a discount group sale: its kind, name, cost, sell price, count, unit and
 * total, linked by id strings to the customer, consumption, group record, item and customer
 * discount config. The class only carries values; nothing here derives totalPrice from sellPrice
 * and count, so whoever fills it must keep them consistent.
 */
package com.altarex.common.pojo;

import com.altarex.common.enums.DiscountGroupTypeEnum;
import java.io.Serializable;

public class DiscountGroupRecordItem implements Serializable {

    private static final long serialVersionUID = -3826131726564290461L;

    /**
     * Same enum that DiscountGroupMap uses for its groupType.
     */
    private DiscountGroupTypeEnum groupType;
    private String name;
    private Double cost;
    private Double sellPrice;
    /**
     * Boxed, so null until set; unboxing an unset count throws NullPointerException.
     */
    private Integer count;
    private String unit;
    /**
     * Stored, not computed: count 3 at sell price 20.0 gives 60.0 here only if the caller sets it
     * so.
     */
    private Double totalPrice;
    private String customerID;
    private String consumptionID;
    private String discountGroupRecordID;
    private String id;
    private String itemID;
    private String customerDiscountConfigID;

    public DiscountGroupTypeEnum getGroupType() {
        return groupType;
    }

    public void setGroupType(DiscountGroupTypeEnum groupType) {
        this.groupType = groupType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getCost() {
        return cost;
    }

    public void setCost(Double cost) {
        this.cost = cost;
    }

    public Double getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(Double sellPrice) {
        this.sellPrice = sellPrice;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public Double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(Double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    public void setConsumptionID(String consumptionID) {
        this.consumptionID = consumptionID;
    }

    public void setDiscountGroupRecordID(String discountGroupRecordID) {
        this.discountGroupRecordID = discountGroupRecordID;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getItemID() {
        return itemID;
    }

    public void setItemID(String itemID) {
        this.itemID = itemID;
    }

    public void setCustomerDiscountConfigID(String customerDiscountConfigID) {
        this.customerDiscountConfigID = customerDiscountConfigID;
    }
}
