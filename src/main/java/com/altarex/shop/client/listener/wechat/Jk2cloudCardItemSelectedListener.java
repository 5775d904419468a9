package com.altarex.shop.client.listener.wechat;

import com.altarex.shop.common.enums.WeChatCardTypeEnum;

/**
 * Callbacks for card type selection, its button, and QR image download.
 */
public interface Jk2cloudCardItemSelectedListener {

	/**
	 * 当Jk2cloudCardItemPanel被选择时回调
	 * 
	 * @param cardType
	 *            卡券类型
	 */
	public void onSelected(WeChatCardTypeEnum cardType);

	/**
	 * 当点击卡券面板对应的按钮时回调
	 * 
	 * @param cardType
	 *            卡券类型
	 */
	public void onBtnAction(WeChatCardTypeEnum cardType);

	/**
	 * 当点击下载二维码时回调
	 */
	public void onDownloadQrImg();
}
