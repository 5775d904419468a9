package com.altarex.shop.client.listener;

/**
 * 库存调整明细回调类
 * 
 */
public interface InventoryAlterationDetailListener {

	/**
	 * 点击"+"回调方法
	 * 
	 * @param alterationDetail
	 *            InventoryAlterationDetail,
	 *            InventoryAlterationDetailWarehouseInlay,
	 *            InventoryAlterationDetailPackageInlay
	 */
	public void onAddAndContinue(Object alterationDetail);
}
