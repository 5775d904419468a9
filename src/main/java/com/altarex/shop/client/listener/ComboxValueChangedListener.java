/*
 * Query start, success and failure callbacks keyed by a task id, plus a value-changed callback
 * that carries the wrapper without any id.
 */
package com.altarex.shop.client.listener;

import com.altarex.shop.common.model.ComboxDistributorProfessionProductTypeWarp;

public interface ComboxValueChangedListener {

	void onStartQuery(long taskId);
	
	void onQuerySuccess(ComboxDistributorProfessionProductTypeWarp warp,long taskId);

	void onQueryFailed(String msg,int code,long taskId);
	
	void onValueChanged(ComboxDistributorProfessionProductTypeWarp warp);
	

}
