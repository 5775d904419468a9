package com.altarex.shop.client.listener.wechat;

/**
 * Called with the edited message content.
 */
public interface CustomMsgEditListener {

	/**
	 * 当编辑消息内容时调用
	 * 
	 * @param msg
	 *            消息内容信息
	 */
	public void onEditMsg(String msg);
}
