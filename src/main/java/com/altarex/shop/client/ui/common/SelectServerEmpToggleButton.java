package com.altarex.shop.client.ui.common;

import javax.swing.JToggleButton;

/**
 * Toggle of the service-staff picker; the constants tell what a clicked item is.
 */
public class SelectServerEmpToggleButton extends JToggleButton {

	public static final int POSITION = 0;
	public static final int EMPLOYEE = 1;
}
