package com.altarex.shop.client.listener;

/**
 * 选择的结果
 *
 */
public interface SelectObjectListener<T> {
	/**
	 * 选中的对象及类型
	 * */
	public abstract void onSucceeded(T Object, int status);
}
