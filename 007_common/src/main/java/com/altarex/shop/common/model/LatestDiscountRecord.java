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
    private Double number;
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
}
