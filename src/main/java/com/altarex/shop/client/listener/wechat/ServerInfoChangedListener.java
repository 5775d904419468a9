package com.altarex.shop.client.listener.wechat;

/**
 * <p>服务信息改变监听器</p>
 * 
 * @ClassName: ServerInfoChangedListener
 */
public interface ServerInfoChangedListener {

    /**
     * <p>服务信息改变</p>
     * 
     * @Title: onServerInfoChanged
     * @Return: void
     */
    public void onServerInfoChanged();
}
