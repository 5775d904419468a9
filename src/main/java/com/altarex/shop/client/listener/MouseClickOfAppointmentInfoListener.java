/*
 * A click callback giving the source object and the clicked row and column indexes.
 */
package com.altarex.shop.client.listener;

public interface MouseClickOfAppointmentInfoListener {
	public void onMouseClick(Object source, int row, int column);
}
