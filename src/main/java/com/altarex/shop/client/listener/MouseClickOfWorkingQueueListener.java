/*
 * A single click callback receiving an OrderBrandInfo.
 */
package com.altarex.shop.client.listener;

import com.altarex.shop.common.model.OrderBrandInfo;

public interface MouseClickOfWorkingQueueListener {
	public abstract void onMouseOnclickSueccess ( OrderBrandInfo orderBrandInfo);

}
