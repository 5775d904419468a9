/*
 * Table model listing service items, one ServerInfo per row, across six read-only display columns.
 */
package com.altarex.shop.client.model;

import com.altarex.common.pojo.ServerInfo;
import com.altarex.common.pojo.ServerType;
import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;

public class ServerProectTableModel extends
		AbstractSimpleObjectTableModel<ServerInfo> {
	
	/**
	 * 名称列号
	 */
	public static final int COL_NAME = 0;
	
	/**
	 * 服务分类列号
	 */
	public static final int SERVERTYPE = 1;
	
	/**
	 * 成本金额列号
	 */
	public static final int COST = 2;
	
	/**
	 * 售价列号
	 */
	public static final int SELLPRICE = 3;
	
	/**
	 * 预计时长列号
	 */
	public static final int ESTIMATETIME = 4;
	
	/**
	 * 备注列号
	 */
	public static final int MEMO = 5;

	private static final String[] columns = {
		"服务项目名称",
		"分类",
		"成本(元)",
		"标准售价(元)",
		"预计服务时长(分钟)",
		"备注"
	};

	/**
	 * Looked up on every getValueAt call for the type column to turn the service type code into a
	 * display name.
	 */
	private final BasicCodeDBHelper helper = new BasicCodeDBHelper();
	
	public ServerProectTableModel() {
		super(columns);
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		ServerInfo serverInfo = dataList.get(rowIndex);

		switch (columnIndex) {
		case COL_NAME:
			return serverInfo.getName();
		case SERVERTYPE:
			return helper.getBasicCodeName(ServerType.class, serverInfo.getServerTypeCode());
		case COST:
			// Cost and sell price go through FormatNumberUtil with two decimals. Estimated time
			// and memo are returned as stored, and any other column index shows an empty string.
			return FormatNumberUtil.formatDoubleNumber(serverInfo.getCost(),2);
		case SELLPRICE:
			return FormatNumberUtil.formatDoubleNumber(serverInfo.getSellPrice(),2);
		case ESTIMATETIME:
			return serverInfo.getEstimateTime();
		case MEMO:
			return serverInfo.getMemo();
		default:
			return "";
		}
	}

}
