package com.altarex.shop.client.listener.message;

import com.altarex.shop.client.ui.message.MobilePanel;

/**
 * <p>添加或删除手机号码监听器</p>
 * 
 * @ClassName: AddOrDeleteMobileListener
 */
public interface AddOrDeleteMobileListener {

    /**
     * <p>添加手机号码时，执行</p>
     * 
     * @Title: addMobile
     * @Return: void
     */
    public void addMobile();
    
    /**
     * <p>删除手机号码时，执行</p>
     * 
     * @Title: deleteMobile
     * @param mobilePanel 手机号码面板
     * @Return: void
     */
    public void deleteMobile(MobilePanel mobilePanel);
}
