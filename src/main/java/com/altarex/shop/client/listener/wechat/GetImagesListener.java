package com.altarex.shop.client.listener.wechat;

/**
 * Every event repeats the image URL to identify which fetch it reports; success adds the image
 * key.
 */
public interface GetImagesListener {

	/**
	 * 开始获取图片地址监听事件
	 * 
	 * @param imgUrl
	 *            图片地址
	 */
	public void onImageFetchStart(String imgUrl);

	/**
	 * 获取图片地址成功监听事件
	 * 
	 * @param imgUrl
	 *            图片地址
	 * @param imgKey
	 *            图片标识
	 */
	public void onImageFetched(String imgUrl, String imgKey);

	/**
	 * 获取图片地址失败监听事件
	 * 
	 * @param imgUrl
	 *            图片地址
	 * @param code
	 *            错误码
	 * @param message
	 *            错误信息
	 */
	public void onImageFetchFailed(String imgUrl, int code, String message);
}
