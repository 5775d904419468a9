/*
 * A warning callback that receives only an image path string.
 */
package com.altarex.shop.client.listener;

public interface InventoryProductwarningListener {
	public abstract void onWarning(String imagePath);
}
