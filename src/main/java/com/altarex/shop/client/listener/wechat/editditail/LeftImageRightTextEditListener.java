package com.altarex.shop.client.listener.wechat.editditail;

/**
 * 编辑左图右文模板
 * 
 * 
 */
public interface LeftImageRightTextEditListener {

	/**
	 * 图文模板编辑监听事件
	 * 
	 * @param title
	 *            标题
	 * @param content
	 *            内容
	 * @param imagePath
	 *            图片路径
	 * @param scaleWidth
	 *            缩放比例
	 * @param url
	 *            H5链接地址
	 */
	public void onLeftImageRightTextEdit(String title, String content, String imagePath, double scaleWidth, String url);
}
