/*
 * Shows one SMS package service per row, with its product name, remaining count and expiry date
 * read through getValueAt; setFixColumnWidth sets preferred widths for the three columns of a
 * given JTable.
 */
package com.altarex.shop.client.model.pay;

import com.altarex.aspi.common.pojo.ShopMsgService;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;
import com.mitavio.util.NazcaFormater;

import javax.swing.JTable;

/**
 * 短信服务 table model
 * 
 */
public class MessageListModel extends AbstractSimpleObjectTableModel<ShopMsgService>{

	public static final int NAME = 0;
	public static final int COUNT = 1;
	public static final int PAY_TIME = 2;
	
	
	private static String[] columns = new String[]{"短信包名称","剩余数量","到期时间"};
	
	public MessageListModel(){
		super(columns);
	}
	
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		ShopMsgService service = dataList.get(rowIndex);

		switch (columnIndex) {
		case NAME:
			return service.getProductName();
		case COUNT:
			return service.getMsgAvailableCount();
		case PAY_TIME:
			// The expiry is shown as a date only, without the time.
			return NazcaFormater.getSimpleDateString(service.getMsgExpireTime());
		default:
			break;
		}
		return "";
	}
	

	public void setFixColumnWidth(JTable table) {
		// Base widths in pixels are multiplied by the UI scale factor and truncated to int, so 120
		// at a scale of 1.5 gives 180.
		float scale = NazcaLAFTool.getScaleFact();
		UIUtilities.setTableColumnPreferSize(table,NAME , (int)(120*scale));
		UIUtilities.setTableColumnPreferSize(table,COUNT , (int)(100*scale));
		UIUtilities.setTableColumnPreferSize(table,PAY_TIME , (int)(150*scale));
	}

}
