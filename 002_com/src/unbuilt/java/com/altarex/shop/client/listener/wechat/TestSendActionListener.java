package com.altarex.shop.client.listener.wechat;

/**
 * Callbacks for the test send link and the shop info toggle.
 */
public interface TestSendActionListener {

	/**
	 * 当点击测试发送消息链接时回调
	 */
	public void onToTestSend();

	/**
	 * 当点击发送店铺信息动作链接时回调
	 * 
	 * @param isSend
	 *            是否发送
	 */
	public void onSendShopAddress(boolean isSend);
}
