package com.altarex.shop.client.listener.wechat.editditail;

/**
 * 编辑左文本,右图片模板
 * 
 * 
 */
public interface HorizontalImageAndTextEditListener {

	/**
	 * 编辑左文本,右图片模板监听事件
	 * 
	 * @param title
	 *            标题
	 * @param content
	 *            内容
	 * @param imagePath
	 *            图片路径
	 * @param imageUrl
	 *            图片连接地址
	 */
	public void onHorizontalImageAndTextEdit(String title, String content, String imagePath, String imageUrl);
}
