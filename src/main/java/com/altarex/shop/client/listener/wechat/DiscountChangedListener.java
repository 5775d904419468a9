package com.altarex.shop.client.listener.wechat;

/**
 * <p>折扣改变监听器</p>
 * 
 * @ClassName: DiscountChangedListener
 */
public interface DiscountChangedListener {

    /**
     * <p>折扣改变</p>
     * 
     * @Title: onDiscountChanged
     * @Return: void
     */
    public void onDiscountChanged();
}
