package com.altarex.shop.client.listener;

import com.altarex.common.pojo.ServerInfo;

/**
 * <p>选择服务信息项监听器</p>
 * 
 * @ClassName: ChooseChooseServerInfoItemListener
 */
public interface ChooseChooseServerInfoItemListener {

    /**
     * <p>选择服务信息项</p>
     * 
     * @Title: onChooseChooseServerInfoItem
     * @param serverInfo 服务信息
     * @Return: void
     */
    public void onChooseChooseServerInfoItem(ServerInfo serverInfo);
    
    /**
     * <p>关闭面板</p>
     * 
     * @Title: closePanel
     * @Return: void
     */
    public void closePanel();
}
