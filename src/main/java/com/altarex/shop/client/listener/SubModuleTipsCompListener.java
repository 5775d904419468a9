/*
 * A single callback with no arguments, for a tips component.
 */
package com.altarex.shop.client.listener;

public interface SubModuleTipsCompListener {
	//监听点击我知道了的事件
	public abstract void onKnownLbMouseClick();
}
