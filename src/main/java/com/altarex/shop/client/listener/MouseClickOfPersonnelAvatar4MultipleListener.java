/*
 * Callbacks from a PersonnelAvatar4MultiplePanel for its close click, single click and double
 * click; each one passes the panel itself.
 */
package com.altarex.shop.client.listener;

import com.altarex.shop.client.ui.PersonnelAvatar4MultiplePanel;

public interface MouseClickOfPersonnelAvatar4MultipleListener {

	public abstract void onCloseMouseClick(PersonnelAvatar4MultiplePanel panel);

	public abstract void onMouseClick(PersonnelAvatar4MultiplePanel panel);

	public abstract void onMouseDoubleClick(PersonnelAvatar4MultiplePanel panel);

}
