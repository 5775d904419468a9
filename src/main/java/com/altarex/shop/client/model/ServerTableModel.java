/*
 * Adapts a list of checkable ServerInfo rows to a four-column table: a check box, then name, cost
 * and sell price. getValueAt reads each cell from the row's ServerInfo.
 */
package com.altarex.shop.client.model;

import com.altarex.common.pojo.ServerInfo;
import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.altarex.shop.client.util.FormatNumberUtil;

import java.text.SimpleDateFormat;

public class ServerTableModel extends AbstractCheckableListTableModel<ServerInfo> {

	private final BasicCodeDBHelper helper = new BasicCodeDBHelper();

	public static final int CHECK_BOX = 0;
	public static final int NAME = 1;
	public static final int COST = 2;
	public static final int SELL_PRICE = 3;

	private static final String[] columns = { "", "名称", "成本(元)", "售价(元)" };
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public ServerTableModel() {
		super(columns);
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		CheckableItem<ServerInfo> data = dataList.get(rowIndex);
		ServerInfo item = data.getItem();
		switch (columnIndex) {
		case CHECK_BOX:
			// The check state comes from the CheckableItem wrapper, not from ServerInfo.
			return data.isChecked();
		case NAME:
			return item.getName();
		case COST:
			// Cost and sell price may be null. A null value gives an empty cell and is never
			// passed to the formatter; any other value is formatted with precision 2.
			return item.getCost() != null ? FormatNumberUtil.formatDoubleNumber(item.getCost(), 2) : "";
		case SELL_PRICE:
			return item.getSellPrice() != null ? FormatNumberUtil.formatDoubleNumber(item.getSellPrice(), 2) : "";
		default:
			return "";
		}
	}
	
}
