package com.altarex.shop.client.listener.pay;

/**
 * 后台关于弹出详细开单记录界面关闭后回调方法
 * 
 */
public interface CloseJDialogListener {

	/**
	 * 弹出界面关闭后回调方法
	 */
	public void onClose();
}
