package com.altarex.shop.client.listener.message;

import com.altarex.shop.client.ui.message.MessageExpansionInfoItemPanel;

/**
 * <p>短信参数拓展信息项监听器</p>
 * 
 * @ClassName: MessageExpansionInfoItemListener
 */
public interface MessageExpansionInfoItemListener {
    
    /**
     * <p>删除短信参数拓展信息项</p>
     * 
     * @Title: onMessageExpansionInfoItemDel
     * @param messageExpansionInfoItem 短信参数拓展信息项
     * @Return: void
     */
    public void onMessageExpansionInfoItemDel(MessageExpansionInfoItemPanel messageExpansionInfoItem);
    
    /**
     * <p>短信参数拓展信息改变</p>
     * 
     * @Title: onMessageExpansionInfoChanged
     * @param text 文本内容
     * @Return: void
     */
    public void onMessageExpansionInfoChanged(String text);
}
