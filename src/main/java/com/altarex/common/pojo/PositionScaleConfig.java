/*
 * Serializable commission rule tying a position id and a consumption id to a minimum and maximum
 * amount, a method, a scale number, a basis and a fixed amount. The class only stores these
 * values; it performs no calculation. It does not check that minAmount is at most maxAmount, or
 * that scaleNum suits the chosen method.
 */
package com.altarex.common.pojo;

import com.altarex.common.enums.ScaleBasicEnum;
import com.altarex.common.enums.ScaleMethodEnum;
import java.io.Serializable;

public class PositionScaleConfig implements Serializable {

    private static final long serialVersionUID = -3647997311436140273L;

    private String positionId;
    private String consumptionId;
    /**
     * Boxed and nullable along with maxAmount; the class gives null no meaning, so callers must
     * check before unboxing or comparing.
     */
    private Double minAmount;
    private Double maxAmount;
    private ScaleMethodEnum scaleMethod;
    private Double scaleNum;
    private ScaleBasicEnum scaleBasic;
    private Double fixedScaleNum = 0d; // 0 until a 固定提成 is set: the commission preview adds it as a number

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public void setConsumptionId(String consumptionId) {
        this.consumptionId = consumptionId;
    }

    public void setMinAmount(Double minAmount) {
        this.minAmount = minAmount;
    }

    public void setMaxAmount(Double maxAmount) {
        this.maxAmount = maxAmount;
    }

    public ScaleMethodEnum getScaleMethod() {
        return scaleMethod;
    }

    public void setScaleMethod(ScaleMethodEnum scaleMethod) {
        this.scaleMethod = scaleMethod;
    }

    public Double getScaleNum() {
        return scaleNum;
    }

    public void setScaleNum(Double scaleNum) {
        this.scaleNum = scaleNum;
    }

    public ScaleBasicEnum getScaleBasic() {
        return scaleBasic;
    }

    public void setScaleBasic(ScaleBasicEnum scaleBasic) {
        this.scaleBasic = scaleBasic;
    }

    public Double getFixedScaleNum() {
        return fixedScaleNum;
    }

    /**
     * Accepts null, which replaces the 0 default; any later unboxing arithmetic on the field then
     * throws NullPointerException.
     */
    public void setFixedScaleNum(Double fixedScaleNum) {
        this.fixedScaleNum = fixedScaleNum;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getConsumptionId() {
        return consumptionId;
    }

    public Double getMinAmount() {
        return minAmount;
    }

    public Double getMaxAmount() {
        return maxAmount;
    }
}
