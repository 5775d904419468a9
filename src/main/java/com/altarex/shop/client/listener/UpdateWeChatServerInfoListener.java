package com.altarex.shop.client.listener;

import com.altarex.common.pojo.ServerInfo;

import java.io.File;

/**
 * 更新店铺信息回调类
 * 
 * 
 */
public interface UpdateWeChatServerInfoListener {

	/**
	 * @param sri
	 *            店铺信息
	 * @param imageFile
	 *            选择的图片文件信息
	 */
	public void onUpdateWeChatServerInfo(ServerInfo sri, File imageFile);
}
