/*
 * Checkable table model of ServerInfo rows. Column 0 is the wrapper's checked flag and column 1
 * the service's show flag. The remaining columns show name, category, price, estimated duration
 * and introduction, and the category and price are converted for display on every getValueAt call.
 */
package com.altarex.shop.client.model.wechat;

import com.altarex.common.pojo.ServerInfo;
import com.altarex.common.pojo.ServerType;
import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.altarex.shop.client.model.AbstractCheckableListTableModel;
import com.altarex.shop.client.model.CheckableItem;
import com.altarex.shop.client.util.FormatNumberUtil;

public class WeChatServerListTableModel extends AbstractCheckableListTableModel<ServerInfo> {

	public static final int CHECK_BOX = 0;
	public static final int IS_SHOW = 1;
	public static final int COL_NAME = 2;
	public static final int SERVERTYPE = 3;
	public static final int SELLPRICE = 4;
	public static final int ESTIMATETIME = 5;
	public static final int INTRODUCTION = 6;
	private static final String[] columns = { "", "", "服务项目名称", "分类", "标准售价(元)", "预计服务时长(分钟)", "简介"};
	
	private final BasicCodeDBHelper helper = new BasicCodeDBHelper();
	
	public WeChatServerListTableModel(){
		super(columns);
	}
	
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		CheckableItem<ServerInfo> item = dataList.get(rowIndex);
		ServerInfo serverInfo = item.getItem();
		switch (columnIndex) {
		case CHECK_BOX:
			return item.isChecked();
		case IS_SHOW:
			return serverInfo.isShowInWechat();
		case COL_NAME:
			// Returned as stored with no empty-string fallback, and the same holds for the
			// duration and introduction below.
			return serverInfo.getName();
		case SERVERTYPE:// 分类
			// The stored type code is turned into its display name through BasicCodeDBHelper's
			// ServerType lookup each time the cell is read.
			return helper.getBasicCodeName(ServerType.class, serverInfo.getServerTypeCode());
		case SELLPRICE:// 标准售价
			// The price goes through FormatNumberUtil with 2 as the digit argument rather than
			// being returned as a raw number.
			return FormatNumberUtil.formatDoubleNumber(serverInfo.getSellPrice(), 2);
		case ESTIMATETIME:// 预计服务时长
			return serverInfo.getEstimateTime();
		case INTRODUCTION:// 简介
			return serverInfo.getIntroduction();
		default:
			return "";
		}
	}
	
}
