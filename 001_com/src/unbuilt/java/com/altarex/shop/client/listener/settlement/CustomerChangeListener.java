/*
 * Callbacks for a customer picker: two place or hide a ChooseCustomerPanel at given x, y
 * coordinates, and three report a customer search's start, its resulting customer list, or a
 * failure status code and message.
 */
package com.altarex.shop.client.listener.settlement;

import com.altarex.common.pojo.Customer;
import com.altarex.shop.client.ui.common.ChooseCustomerPanel;

import java.util.List;

public interface CustomerChangeListener {

	public void showCustomerList(int x, int y, ChooseCustomerPanel chooseCustomerPanel);

	public void hideChooseCustomerPane(ChooseCustomerPanel chooseCustomerPanel);

	public void onSearchStart();

	public void onSearchSuccess(List<Customer> customerList);

	public void onSearchFaild(int statusCode, String statusMsg);
}
