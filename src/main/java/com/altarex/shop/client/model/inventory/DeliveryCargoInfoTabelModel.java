/*
 * Turns each outbound record into one table row: getValueAt takes the record at the row index from
 * dataList and picks a field by column index, formatting the amount and time.
 */
package com.altarex.shop.client.model.inventory;

import com.altarex.common.pojo.InventoryAlteration;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.altarex.shop.client.util.UserUtil;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;

import java.text.SimpleDateFormat;

/**
 * One row per outbound record, showing the recipient, kind count, total, time, operator and memo.
 */
public class DeliveryCargoInfoTabelModel extends AbstractSimpleObjectTableModel<InventoryAlteration>{

	public static final int PRINCIPAL = 0;
	public static final int KIND_NUM = 1;
	public static final int AMOUNT = 2;
	public static final int ALTERATION_TIME = 3;
	public static final int JOB_NUMBER = 4;
	public static final int MEMO = 5;
	
	/**
	 * Header order must match the index constants PRINCIPAL through MEMO.
	 */
	private static String[] columns = { "领用人", "种类数", "总金额(元)", "出库时间","操作员","备注" };
	/**
	 * One formatter shared by every cell read, giving times to the minute.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public DeliveryCargoInfoTabelModel() {
		super(columns);
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		InventoryAlteration ia = dataList.get(rowIndex);
		switch(columnIndex) {
		case PRINCIPAL:
			return ia.getPrincipalName();
		case KIND_NUM: return ia.getKindNum();
		// The total amount is shown with 2 decimals.
		case AMOUNT: return FormatNumberUtil.formatDoubleNumber(ia.getAmount(), 2);
		// A missing time shows as an empty cell rather than reaching format.
		case ALTERATION_TIME: return ia.getAlterationTime() == null ? "" : sdf.format(ia.getAlterationTime());
		case JOB_NUMBER: 
			// Shows the creator's user name, looked up by id.
			return UserUtil.getUserNameById(ia.getCreater());
		case MEMO: return ia.getMemo();
		// Any index past MEMO gives an empty cell.
		default: return "";
		}
	}
}
