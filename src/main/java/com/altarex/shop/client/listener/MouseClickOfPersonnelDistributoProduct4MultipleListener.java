/*
 * Close-click, click and double-click callbacks from a PersonnelDistributorProduct4MultiplePanel,
 * each passing the panel; these are the same three events as the avatar multiple listener.
 */
package com.altarex.shop.client.listener;

import com.altarex.shop.client.ui.PersonnelDistributorProduct4MultiplePanel;

public interface MouseClickOfPersonnelDistributoProduct4MultipleListener {
	public abstract void onCloseMouseClick(PersonnelDistributorProduct4MultiplePanel panel);
	public abstract void onMouseClick(PersonnelDistributorProduct4MultiplePanel panel);
	public abstract void onMouseDoubleClick(PersonnelDistributorProduct4MultiplePanel panel);
}
