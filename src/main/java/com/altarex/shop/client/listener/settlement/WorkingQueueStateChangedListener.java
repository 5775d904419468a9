/*
 * Single callback for a work-queue state change, carrying source and target task ids plus the old
 * and new states.
 */
package com.altarex.shop.client.listener.settlement;

import com.altarex.common.enums.WorkingQueueState;

public interface WorkingQueueStateChangedListener {

	/**
	 * 施工队状态发生改变
	 */
	public void onStateChanged(String sourceTaskId, String targetTaskId, WorkingQueueState oldState, WorkingQueueState newState);
}
