/*
 * Describes one discount consumption entry: a name, a CustomDiscountConsumptionRecordEnum type
 * with a separate typeName string, a practical price, a sell price, a number and a time. type and
 * typeName are set independently and nothing keeps them in agreement, so a caller setting one
 * should set the other.
 */
package com.altarex.shop.common.model;

import com.altarex.common.enums.CustomDiscountConsumptionRecordEnum;
import java.io.Serializable;
import java.util.Date;

public class LatestDiscountRecord implements Serializable {

    private static final long serialVersionUID = -5635337845515097980L;

    private String name;
    private Double practicalPrice;
    private CustomDiscountConsumptionRecordEnum type;
    private String typeName;
    private Double sellPrice;
    /**
     * A Double rather than an integer count, so fractional quantities are kept.
     */
    private Double number;
    /**
     * Date is mutable and getTime returns this same reference, so changing the returned Date
     * changes this record.
     */
    private Date time;

    public String getName() {
        return name;
    }

    public Double getPracticalPrice() {
        return practicalPrice;
    }

    public CustomDiscountConsumptionRecordEnum getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public Double getSellPrice() {
        return sellPrice;
    }

    public Double getNumber() {
        return number;
    }

    public Date getTime() {
        return time;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPracticalPrice(Double practicalPrice) {
        this.practicalPrice = practicalPrice;
    }

    public void setType(CustomDiscountConsumptionRecordEnum type) {
        this.type = type;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setSellPrice(Double sellPrice) {
        this.sellPrice = sellPrice;
    }

    public void setNumber(Double number) {
        this.number = number;
    }

    public void setTime(Date time) {
        this.time = time;
    }
}
