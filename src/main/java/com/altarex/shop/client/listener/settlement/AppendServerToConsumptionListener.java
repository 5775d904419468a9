/*
 * One callback, given the ServerConsumptionRecord after a service item has been appended
 * successfully.
 */
package com.altarex.shop.client.listener.settlement;

import com.altarex.common.pojo.ServerConsumptionRecord;

/**
 * 表格追加服务商品、项目事件监听器
 *
 */
public interface AppendServerToConsumptionListener {
	
	public void appendServerSuccess(ServerConsumptionRecord record);
}
