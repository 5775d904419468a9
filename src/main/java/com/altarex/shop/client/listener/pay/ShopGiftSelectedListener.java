package com.altarex.shop.client.listener.pay;

import com.altarex.aspi.common.model.ShopGiftWrap;

/**
 * 赠送礼品回调类
 * 
 */
public interface ShopGiftSelectedListener {

	/**
	 * 当前选中的礼品发生变动时回调
	 * 
	 * @param shopGift
	 *            指定的ShopGiftWrap
	 */
	public void onShopGiftSelected(ShopGiftWrap shopGift);

	/**
	 * 当礼品被双击烤时调用
	 * 
	 * @param shopGift
	 *            指定的ShopGiftWrap
	 */
	public void onShopGiftDoubleClicked(ShopGiftWrap shopGift);
}
