/*
 * Single callback passing the code string of the newly chosen service type.
 */
package com.altarex.shop.client.listener.settlement;

public interface ServerTypeChooseChangedListener {
	
	public void onServerTypeChooseChanged(String serverTypeCode);
}
