package com.altarex.shop.client.ui.settlement.util;

/**
 * 客户优惠卡大致使用信息，优惠卡使用次数，优惠卡总额
 */
public class CustomerDiscountUseWrap {

    /**
     * Plain holder; the count is 0 and the amount is 0.0 until set.
     */
    private int useCount;
    private double useAmountPrise;

    /**
     * @return the useCount
     */
    public int getUseCount() {
        return useCount;
    }

    /**
     * @param useCount the useCount to set
     */
    public void setUseCount(int useCount) {
        this.useCount = useCount;
    }

    /**
     * @return the useAmountPrise
     */
    public double getUseAmountPrise() {
        return useAmountPrise;
    }

    /**
     * @param useAmountPrise the useAmountPrise to set
     */
    public void setUseAmountPrise(double useAmountPrise) {
        this.useAmountPrise = useAmountPrise;
    }
}
