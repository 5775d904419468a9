/*
 * Lifecycle callbacks for a sync: start, done with a boolean result, and failed with a status code
 * and text.
 */
package com.altarex.shop.client.listener;

import java.util.EventListener;

/**
 *与服务器进行信息同步
 *监听输出同步结果
 */
public interface SyncServerListener extends EventListener{
	public void onSyncStart();
	public void onSyncDone(boolean t);
	public void onSyncFailed(int statusCode, String status);
}
