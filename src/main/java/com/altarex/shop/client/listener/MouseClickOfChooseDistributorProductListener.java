/*
 * Single-click and double-click callbacks for a DistributorProduct, each passing a selection flag.
 */
package com.altarex.shop.client.listener;

import com.altarex.common.pojo.DistributorProduct;

public interface MouseClickOfChooseDistributorProductListener {
	public abstract void onMouseClick(DistributorProduct distributorProduct,boolean isSelected);
	public abstract void onMouseDoubleClick(DistributorProduct distributorProduct,boolean isSelected);
}
