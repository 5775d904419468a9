package com.altarex.shop.client.listener.wechat.editditail;

/**
 * 纯文本模板编辑监听类
 * 
 * 
 */
public interface OnlyTextEditListener {

	/**
	 * 当编辑纯文本模板时监听事件
	 * 
	 * @param title
	 *            标题
	 * @param content
	 *            内容
	 */
	public void onEditText(String title, String content);
}
