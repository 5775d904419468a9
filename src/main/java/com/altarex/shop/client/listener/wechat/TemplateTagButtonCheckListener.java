package com.altarex.shop.client.listener.wechat;

import com.altarex.aspi.common.pojo.TemplateTag;
import com.altarex.shop.client.ui.wechat.TemplateTagButton;

/**
 * <p>消息模板标签按钮选中监听器</p>
 * 
 * @ClassName: TemplateTagButtonCheckListener
 */
public interface TemplateTagButtonCheckListener {
    
    /**
     * <p>选中消息模板标签按钮</p>
     * 
     * @Title: onTemplateTagChecked
     * @param templateTagButton 消息模板标签按钮
     * @param templateTag 消息模板标签
     * @param checked 是否选中
     * @Return: void
     */
    public void onTemplateTagChecked(TemplateTagButton templateTagButton, TemplateTag templateTag, boolean checked);
}
