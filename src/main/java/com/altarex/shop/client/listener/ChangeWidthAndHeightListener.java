/*
 * Single callback reporting a new width and height as two ints.
 */
package com.altarex.shop.client.listener;

public interface ChangeWidthAndHeightListener {

	void onWidthAndHeightChanged(int width,int height);
}
