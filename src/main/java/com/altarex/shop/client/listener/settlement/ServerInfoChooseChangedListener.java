/*
 * Single callback passing the ServerInfo that has just been chosen.
 */
package com.altarex.shop.client.listener.settlement;

import com.altarex.common.pojo.ServerInfo;

public interface ServerInfoChooseChangedListener {
	
	public void onServerInfoChooseChanged(ServerInfo serverInfo);
}
