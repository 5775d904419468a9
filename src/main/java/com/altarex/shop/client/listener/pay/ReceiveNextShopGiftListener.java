/*
 * No-argument callback invoked when the next shop gift is received.
 */
package com.altarex.shop.client.listener.pay;

public interface ReceiveNextShopGiftListener {

	/**
	 * 当领取下一个礼品时回调
	 */
	public void onReceiveNextShopGift();
}
