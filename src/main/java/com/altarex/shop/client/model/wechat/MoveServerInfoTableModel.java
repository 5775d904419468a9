/*
 * Table model that shows ServerInfoMoveWrap rows as a service name and a shown-or-hidden label
 * taken from the wrapped ServerInfo's isShowInWechat flag.
 */
package com.altarex.shop.client.model.wechat;

import com.altarex.shop.common.model.ServerInfoMoveWrap;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;
import com.mitavio.util.StringUtil;

public class MoveServerInfoTableModel extends AbstractSimpleObjectTableModel<ServerInfoMoveWrap> {

	public static final int SER_NAME = 0;
	public static final int IS_SHOW = 1;
	private static  String []    columns                = { "服务名称", "显示状态"};
	
	public MoveServerInfoTableModel(){
		super(columns);
	}
	
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		ServerInfoMoveWrap data = dataList.get(rowIndex);
		switch (columnIndex) {
		case SER_NAME:
			// A null wrapper, a null ServerInfo or an empty name each renders as an empty string.
			return (data !=null && data.getServerInfo() != null && !StringUtil.isEmpty(data.getServerInfo().getName())) ? data.getServerInfo().getName() : "";
		case IS_SHOW:
			// Anything short of a present ServerInfo with the flag set reads "隐藏".
			return (data !=null && data.getServerInfo() != null && data.getServerInfo().isShowInWechat()) ? "显示" : "隐藏";
		default:
			return "";
		}
	}

}
