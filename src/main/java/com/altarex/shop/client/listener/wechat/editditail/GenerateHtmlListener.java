package com.altarex.shop.client.listener.wechat.editditail;

/**
 * 生成微信h5回调类
 * 
 * 
 */
public interface GenerateHtmlListener {

	/**
	 * 生成微信H5
	 */
	public void generateHtml();
}
