/*
 * Shows MemberCard records in five columns; getValueAt reads the row's card from dataList and
 * returns each field, turning only the stored-value flag into yes/no text.
 */
package com.altarex.shop.client.model;

import com.altarex.common.pojo.MemberCard;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;

public class MemberCardTableModel extends AbstractSimpleObjectTableModel<MemberCard> {

	public final static int COL_NAME = 0;
	public final static int SELLPRICE = 1;
	public final static int STORED_VALUE = 2;
	public final static int MEMO = 3;
	public final static int STATE = 4;

	private static final String[] columns = { "名称", "售价", "是否储值", "备注", "状态" };

	public MemberCardTableModel() {
		super(columns);
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		MemberCard memberCard = dataList.get(rowIndex);
		switch (columnIndex) {
		case COL_NAME:
			return memberCard.getName();
		case SELLPRICE:
			// The sell price is returned as is, without the two-decimal formatting used for prices
			// in other models.
			return memberCard.getSellPrice();
		case STORED_VALUE:
			if(memberCard.isStoredValue()){
				return "是";
			}else{
				return "否";
			}
		case MEMO:
			return memberCard.getMemo();
		case STATE:
			// The record state object is returned as is rather than mapped to enabled/disabled
			// text.
			return memberCard.getRecordState();
		default:
			return "";
		}
	}

}
