/*
 * Start, success and failure callbacks for a count, keyed by a member label id string.
 */
package com.altarex.shop.client.listener;

public interface StatMemberCountListener {
	public abstract void onStart(String memberLabelId);
	public abstract void onSuccess(String memberLabelId, int customerCount);
	public abstract void onFailed(String memberLabelId, int code, String message);
}
