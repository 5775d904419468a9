/*
 * Untyped callbacks: a double click passes the object and a selection flag, a single click only
 * the object.
 */
package com.altarex.shop.client.listener;

public interface MouseDoubleClickListener {

	public abstract void onMouseDoubleClick(Object object,boolean isSelected);


	public abstract void onMouseClick(Object object);

}
