/*
 * A click callback receiving the ChooseColorPanel that was clicked.
 */
package com.altarex.shop.client.listener;

import com.altarex.shop.client.ui.common.ChooseColorPanel;

public interface MouseClickOfChooseColorListener {
	public void onMouseClick(ChooseColorPanel panel);
}
