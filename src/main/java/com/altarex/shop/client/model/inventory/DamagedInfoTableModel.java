/*
 * Lists damage reports, one InventoryAlteration per row, showing reporter, kind count, total
 * amount, report time, operator and memo. Every value is computed per call in getValueAt.
 */
package com.altarex.shop.client.model.inventory;

import com.altarex.common.pojo.InventoryAlteration;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.altarex.shop.client.util.UserUtil;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;

import java.text.SimpleDateFormat;

public class DamagedInfoTableModel extends AbstractSimpleObjectTableModel<InventoryAlteration> {

	public static final int SALE_BAD_PERSON =0;
	public static final int TYPECOUNT = 1;
	public static final int TOTAL_MONEY = 2;
	public static final int SALE_BAD_TIME = 3;
	public static final int JOB_NUMBER = 4;
	public static final int MEMO = 5;
	private static String[] columns = { "报损人", "种类数", "总金额(元)", "报损时间","操作员","备注" };
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public DamagedInfoTableModel() {
		super(columns);
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		InventoryAlteration alteration = dataList.get(rowIndex);
		switch(columnIndex) {
		case SALE_BAD_PERSON:
			return alteration.getPrincipalName();
		case TYPECOUNT: return alteration.getKindNum();
		// The total amount is passed to FormatNumberUtil with precision 2.
		case TOTAL_MONEY: return FormatNumberUtil.formatDoubleNumber(alteration.getAmount(), 2);
		// A report without a time shows an empty cell instead of reaching the formatter.
		case SALE_BAD_TIME: return alteration.getAlterationTime() == null ? "" : sdf.format(alteration.getAlterationTime());
		case JOB_NUMBER:
			// The stored creator id is turned into a user name through UserUtil on every read of
			// this cell.
			return UserUtil.getUserNameById(alteration.getCreater());
		case MEMO:
			return alteration.getMemo();
		default: return "";
		}
	}

	

}
