/*
 * Argument-free callback fired when the model management panel becomes selected.
 */
package com.altarex.shop.client.listener.wechat.editditail;

public interface EditModelMgmtPanelSelectedListener {

	/**
	 * 当选中模板岗管理面板时回调
	 */
	public void onSelected();
}
