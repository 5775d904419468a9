package com.altarex.shop.client.ui.common;

/**
 * Told when the OK or the Cancel button of an OKCancelPanel is clicked.
 */
public interface OKCancelPanelListener {

	void onOKClicked();

	void onCancelClicked();
}
