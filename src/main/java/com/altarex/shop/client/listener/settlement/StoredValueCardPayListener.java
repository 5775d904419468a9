/*
 * Two callbacks: a validation message tied to its component, and updated payment data as a
 * StoredValueCardPayWrap.
 */
package com.altarex.shop.client.listener.settlement;

import com.altarex.shop.common.model.StoredValueCardPayWrap;

import javax.swing.JComponent;

/**
 * 
	  * 监听刷卡界面输入框变化
 *
 */
public interface StoredValueCardPayListener {
	public void onValidateInput(String msg, JComponent c);

	public void onPayChanged(StoredValueCardPayWrap svcpw);
}
