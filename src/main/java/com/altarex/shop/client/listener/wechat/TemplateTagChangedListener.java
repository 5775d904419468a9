package com.altarex.shop.client.listener.wechat;

import com.altarex.aspi.common.pojo.TemplateTag;

import java.util.List;

/**
 * <p>消息模板标签改变监听器</p>
 * 
 * @ClassName: TemplateTagChangedListener
 */
public interface TemplateTagChangedListener {
    
    /**
     * <p>消息模板标签改变</p>
     * 
     * @Title: onTemplateTagChanged
     * @param templateTagList 消息模板标签列表
     * @Return: void
     */
    public void onTemplateTagChanged(List<TemplateTag> templateTagList);
}
