/*
 * A single callback with no arguments; it carries no data about the field being cleared.
 */
package com.altarex.shop.client.listener;

public interface SearchBtnTextClearListener {
	//清除搜索框输入的文本
	public abstract void onClear();
}
