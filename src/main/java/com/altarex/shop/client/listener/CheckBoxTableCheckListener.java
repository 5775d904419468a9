/*
 * Two callbacks, one for a boolean check state and one for a new checked count.
 */
package com.altarex.shop.client.listener;

public interface CheckBoxTableCheckListener {

	void checkStateChanged(boolean checkBoxState);

	void checkedCountChanged(int newCount);
}
