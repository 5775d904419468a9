/*
 * A callback for releasing the mouse at the end of a drag, passing an array of Components and a
 * WorkingQueueEmployeeItemPanel.
 */
package com.altarex.shop.client.listener;

import com.altarex.shop.client.ui.cashier.WorkingQueueEmployeeItemPanel;

import java.awt.Component;

/**
 *
 * 拖拽鼠标放开的监听
 */
public interface MouseReleasedListener {

	public void getMouseReleased(Component[] component,WorkingQueueEmployeeItemPanel workingQueueEmployeeItemPanel);


}
