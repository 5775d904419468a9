package com.altarex.shop.client.listener;

import com.altarex.aspi.common.model.MemberMsgTemplateWrap;

/**
 * <p>关于短信模板的鼠标点击事件监听器</p>
 * 
 * @ClassName: MouseClickOfMsgTemplateListener
 */
public interface MouseClickOfMsgTemplateListener {
	
	/**
	 * <p>鼠标点击</p>
	 * 
	 * @Title: onMouseClick
	 * @param msgTempllateItem 模板
	 * @Return: void
	 */
	public void onMouseClick(MemberMsgTemplateWrap msgTempllateItem);
	
	/**
	 * <p>选中数据更新</p>
	 * 
	 * @Title: onDataChanged
	 * @param template 模板
	 * @Return: void
	 */
	public void onDataChanged(MemberMsgTemplateWrap template);
}
