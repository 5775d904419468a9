package com.altarex.shop.client.listener.wechat;

import com.altarex.aspi.common.pojo.CompanyInfo;

/**
 * <p>门店信息改变监听器</p>
 * 
 * @ClassName: ShopInfoChangedListener
 */
public interface ShopInfoChangedListener {

    /**
     * <p>门店信息改变</p>
     * 
     * @Title: onShopInfoChanged
     * @param shopInfo 门店信息
     * @Return: void
     */
    public void onShopInfoChanged(CompanyInfo shopInfo);
}
