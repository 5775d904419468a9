/*
 * Single callback that passes a SelectEmployeePanel to its listener.
 */
package com.altarex.shop.client.listener;

import com.altarex.shop.client.ui.common.SelectEmployeePanel;

public interface DelSelectEmployeeListener {

	void onMouseOnclickSueccess(SelectEmployeePanel selectEmployeePanel);
}
