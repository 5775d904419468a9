package com.altarex.shop.client.listener.message;

import com.altarex.shop.client.ui.message.MsgParameterComp;

/**
 * <p>短信参数项改变监听器</p>
 * 
 * @ClassName: MsgParameterItemChangedListener
 */
public interface MsgParameterItemChangedListener {
    
    /**
     * <p>短信参数项改变，执行</p>
     * @Title: onMsgParameterItemChanged
     * @param msgParameterItem 短信参数项
     */
    public void onMsgParameterItemChanged(MsgParameterComp msgParameterItem);
}
