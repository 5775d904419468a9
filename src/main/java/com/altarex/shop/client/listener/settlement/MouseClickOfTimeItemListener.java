/*
 * Single callback reporting which SelectionTimeTypeEnum time item was clicked.
 */
package com.altarex.shop.client.listener.settlement;

import com.altarex.common.enums.SelectionTimeTypeEnum;

public interface MouseClickOfTimeItemListener {

	public void onMouseClick(SelectionTimeTypeEnum timeType);
}
