/*
 * Pairs a product order with a QR link string so both can be returned together. Neither value is
 * checked or derived here.
 */
package com.altarex.aspi.common.model;

import com.altarex.aspi.common.pojo.ProductOrder;

import java.io.Serializable;

public class QRLinkProductOrder implements Serializable {

	private static final long serialVersionUID = -9041305106953817328L;
	private ProductOrder order;
	private String qrLink;

	public ProductOrder getOrder() {
		return order;
	}

	public void setOrder(ProductOrder order) {
		this.order = order;
	}

	public String getQrLink() {
		return qrLink;
	}

	public void setQrLink(String qrLink) {
		this.qrLink = qrLink;
	}

}
