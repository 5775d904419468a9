package com.altarex.shop.client.listener.wechat.editditail;

/**
 * 明细项目上传进度
 * 
 * 
 */
public interface DetailUploadProgressListener<T> {

	/**
	 * 开始进度回调
	 * 
	 * @param maxValue
	 *            进度最大值
	 */
	public void onStarted(int maxValue);

	/**
	 * 操作成功回调
	 * 
	 * @param result
	 *            返回的信息
	 * @param index
	 *            指定的元素下标
	 */
	public void onSucceeded(T result, int index);

	/**
	 * 操作失败回调
	 * 
	 * @param errorMsg
	 *            错误说明
	 * @param errorCode
	 *            错误码
	 */
	public void onFailed(String errorMsg, int errorCode);

	/**
	 * 操作进度回调
	 * 
	 * @param successCount
	 *            进度值
	 */
	public void onProcessed(int successCount);
}
