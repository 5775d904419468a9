/*
 * Start, success and failure callbacks for a count, keyed by an object id string.
 */
package com.altarex.shop.client.listener;

public interface StatEmployeeOrProductCountListener {
	public void onStart(String objId);
	public void onSuccess(String objId, int customerCount);
	public void onFailed(String objId, int code, String message);
}
