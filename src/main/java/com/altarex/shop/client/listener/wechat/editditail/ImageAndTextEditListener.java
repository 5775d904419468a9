package com.altarex.shop.client.listener.wechat.editditail;

/**
 * 编辑图文模板
 * 
 * 
 */
public interface ImageAndTextEditListener {

	/**
	 * 图文模板编辑监听事件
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
	public void onImageAndTextEdit(String title, String content, String imagePath, String imageUrl);
}
