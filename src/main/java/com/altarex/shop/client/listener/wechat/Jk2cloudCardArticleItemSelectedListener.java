/*
 * Single callback passing the selected Jk2cloudCardArticleItemPanel itself, so implementers read
 * whatever they need from that panel.
 */
package com.altarex.shop.client.listener.wechat;

import com.altarex.shop.client.ui.wechat.Jk2cloudCardArticleItemPanel;

public interface Jk2cloudCardArticleItemSelectedListener {

	/**
	 * 当jk2cloud对应的卡券类型面板被选中时回调
	 * 
	 * @param jk2cloudCardArticleItemPanel
	 *            被选中的那个面板
	 */
	public void onSelected(Jk2cloudCardArticleItemPanel jk2cloudCardArticleItemPanel);
}
