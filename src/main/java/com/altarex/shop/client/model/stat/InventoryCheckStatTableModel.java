/*
 * Shows stock-check rows: the product name, the check time and six quantities covering last count,
 * claimed, take-out, actual stock, actual claim remainder and deviation. getValueAt returns 0 for
 * any null quantity, so missing numbers show as zero rather than as a blank cell. The check time
 * comes from the record's creation time and is formatted to the minute.
 */
package com.altarex.shop.client.model.stat;

import com.altarex.common.pojo.InventoryCheck;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;

import java.text.SimpleDateFormat;

public class InventoryCheckStatTableModel extends AbstractSimpleObjectTableModel<InventoryCheck>{
	/**
	 * 产品名称
	 */
	public static final int PRODUCT_NAME = 0;
	
	/**
	 * 本月盘库时间
	 */
	public static final int CHECK_TIME = 1;
	
	/**
	 * 上次盘库数量
	 */
	public static final int LASTCHECK_INVENTORYNUM = 2;
	
	/**
	 * 领用数量
	 */
	public static final int CLAIM_NUM = 3;
	
	/**
	 * 外卖产品数量
	 */
	public static final int TAKE_OUT_NUM = 4;
	
	/**
	 * 实际库存
	 */
	public static final int REALITYCHECK_INVENTORYNUM = 5;
	
	/**
	 * 实际领用剩余
	 */
	public static final int REALITYCLAIM_RESIDUENUM = 6;
	
	/**
	 * 盘点偏差
	 */
	public static final int CHECK_DEVIATION = 7;
	
	private static String[] columns = new String[] { "产品名称", "本月盘库时间", "上次盘库数量",
													"领用数量", "外卖产品数量", "实际库存",
													"实际领用剩余", "盘点偏差"};
	
	/**
	 * Minute precision with a 24-hour hour field.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	
	public InventoryCheckStatTableModel(){
		super(columns);
	}
	
	@Override
	public Object getValueAt(int rowIndex, int columnIndex){
		InventoryCheck inventoryCheck = dataList.get(rowIndex);

		switch (columnIndex) {
		//产品名称
		case PRODUCT_NAME:
			return inventoryCheck.getProductName();
		//盘库时间	
		case CHECK_TIME:	
			return dateFormat.format(inventoryCheck.getCreateTime());
		//上次盘库数量	
		case LASTCHECK_INVENTORYNUM:
			// Returns the literal 0 for a null value, so the cell shows 0 instead of a blank; the
			// five quantity columns below follow the same rule.
			if(inventoryCheck.getLastCheckInventoryNum() == null)
				return 0;
			return inventoryCheck.getLastCheckInventoryNum();
		//领用数量	
		case CLAIM_NUM:
			if(inventoryCheck.getClaimNum() == null)
				return 0;
			return inventoryCheck.getClaimNum();
		//外卖产品数量	
		case TAKE_OUT_NUM:
			if(inventoryCheck.getTake_out_num()== null)
				return 0;
			return inventoryCheck.getTake_out_num();
		//实际库存	
		case REALITYCHECK_INVENTORYNUM:
			if(inventoryCheck.getRealityCheckInventoryNum() == null)
				return 0;
			return inventoryCheck.getRealityCheckInventoryNum();
		//实际领用剩余	
		case REALITYCLAIM_RESIDUENUM:
			if(inventoryCheck.getRealityClaimResidueNum() == null)
				return 0;
			return inventoryCheck.getRealityClaimResidueNum();
		//盘点偏差	
		case CHECK_DEVIATION:
			if(inventoryCheck.getCheckDeviation() == null)
				return 0;
			return inventoryCheck.getCheckDeviation();
		}

		// Column indexes outside the eight fall through to an empty string.
		return "";
	}

}
