package com.altarex.shop.client.ui.common;

import javax.swing.JToggleButton;

/**
 * Toggle of the consumable picker; the constants tell what a clicked item is.
 */
public class SelectToggleButton extends JToggleButton {

	public static final int PRODUCT_TYPE = 0;
	public static final int PRODUCT = 1;
}
