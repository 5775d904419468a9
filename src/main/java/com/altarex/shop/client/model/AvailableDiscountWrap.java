/*
 * Serializable holder that pairs a flag saying whether a discount is available with an error
 * message; both are plain fields set and read through accessors.
 */
package com.altarex.shop.client.model;

import java.io.Serializable;

public class AvailableDiscountWrap implements Serializable {

	private static final long serialVersionUID = 5315101878214806223L;
	
	private boolean isAvailable;
	private String errorMsg;
	
	public boolean isIsAvailable() {
		return isAvailable;
	}
	public void setIsAvailable(boolean isAvailable) {
		this.isAvailable = isAvailable;
	}
	public String getErrorMsg() {
		return errorMsg;
	}
	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
	
}
