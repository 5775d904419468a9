package com.altarex.shop.client.listener.settlement;

import com.altarex.common.pojo.TakeOutProductRecord;

/**
 * 表格 追加外带物品 事件监听器
 *
 */
public interface AppendOutTakeToConsumptionListener {

	/**
	 * 当外带成功之后，需要刷新已选择列表
	 */
	public void appendOutTakeSuccess(TakeOutProductRecord record);
	
}
