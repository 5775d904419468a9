/*
 * Close-click and click callbacks from a PersonnelAvatarPanel, with no double-click callback.
 */
package com.altarex.shop.client.listener;

import com.altarex.shop.client.ui.PersonnelAvatarPanel;

public interface MouseClickOfPersonnelAvatarListener {

	public abstract void onCloseMouseClick(PersonnelAvatarPanel panel);

	public abstract void onMouseClick(PersonnelAvatarPanel panel);

}
