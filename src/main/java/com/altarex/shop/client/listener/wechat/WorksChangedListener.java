/*
 * Argument-free change notification, so implementers re-read the works themselves.
 */
package com.altarex.shop.client.listener.wechat;

public interface WorksChangedListener {

	/**
	 * 当作品发生变动时回调
	 */
	public void onWorksChanged();
}
