package com.altarex.shop.client.listener.wechat.editditail;

/**
 * 标题+内容模板编辑监听类
 * 
 * 
 */
public interface TitleAndContentEditListener {

	/**
	 * 编辑标题、副标题、内容模板监听事件
	 * 
	 * @param title
	 *            标题
	 * @param subTitle
	 *            副标题
	 * @param content
	 *            内容
	 */
	public void onEditTitleAndContent(String title, String subTitle, String content);
}
