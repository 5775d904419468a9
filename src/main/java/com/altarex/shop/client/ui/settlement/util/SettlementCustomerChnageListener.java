package com.altarex.shop.client.ui.settlement.util;

/**
 * 结算中心客户发送变化
 */
public interface SettlementCustomerChnageListener {
    /**
     * 优惠记录变化
     */
    public void onRecordDiscountChange();
}
