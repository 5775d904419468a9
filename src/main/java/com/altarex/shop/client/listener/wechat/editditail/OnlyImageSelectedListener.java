package com.altarex.shop.client.listener.wechat.editditail;

/**
 * 仅图片选择回调类
 * 
 * 
 */
public interface OnlyImageSelectedListener {

	/**
	 * 仅图片模板图片选择成功回调方法
	 * 
	 * @param imagePath
	 *            图片路径
	 * @param imageUrl
	 *            图片链接地址
	 */
	public void onSelectedImage(String imagePath, String imageUrl);
}
