package com.altarex.shop.client.listener;

import com.altarex.aspi.common.pojo.InlayProduct4Mgmt;

/**
 * 嵌套产品回调类
 * 
 * 
 */
public interface InlayProductListener {

	/**
	 * 开始操作
	 */
	public void onStarted();

	/**
	 * 操作成功
	 */
	public void onSucceeded();

	/**
	 * 操作失败
	 */
	public void onFailed(String message, int code);

	/**
	 * 选中的产品信息发生变化
	 */
	public void onSelectedChanged(InlayProduct4Mgmt selected);

	/**
	 * 判断选择按钮是否可用
	 */
	public void onChecked(boolean canSelect);
}
